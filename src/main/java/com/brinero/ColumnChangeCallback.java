/*
 * Answers each column-change callback from the adapter by calling the static
 * SampleListFragment.doNothing method.
 */
package com.brinero;

import com.brinero.adapter.ColumnChangeListener;

final class ColumnChangeCallback implements ColumnChangeListener {

    final SampleListFragment fragment;

    ColumnChangeCallback(SampleListFragment sampleListFragment) {
        fragment = sampleListFragment;
    }

    @Override
    public final void onColumnChanged() {
        SampleListFragment.doNothing();
    }
}
