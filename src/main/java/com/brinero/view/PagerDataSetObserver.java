/*
 * Sends both change and invalidation notifications from an adapter to the pager's dataSetChanged,
 * so the pager reacts the same way to either.
 */
package com.brinero.view;

import android.database.DataSetObserver;

final class PagerDataSetObserver extends DataSetObserver {

    final Pager pager;

    private PagerDataSetObserver(Pager pager) {
        this.pager = pager;
    }

    PagerDataSetObserver(Pager pager, byte unused) {
        this(pager);
    }


    @Override
    public final void onChanged() {
        pager.dataSetChanged();
    }


    @Override
    public final void onInvalidated() {
        pager.dataSetChanged();
    }
}
