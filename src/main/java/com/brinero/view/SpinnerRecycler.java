/*
 * Holds views of an AbsSpinner keyed by position so they can be taken back for reuse. takeView
 * hands out a stored view once and then forgets it. putView replaces any view already stored at
 * that position. recycleAllViews removes every remaining view from the spinner and empties the
 * map.
 */
package com.brinero.view;

import android.util.SparseArray;
import android.view.View;

final class SpinnerRecycler {

    final AbsSpinner spinner;
    private SparseArray<View> views;

    SpinnerRecycler(AbsSpinner spinner) {
        this.spinner = spinner;
        views = new SparseArray<View>();
    }

    public final void putView(int position, View v) {
        views.put(position, v);
    }

    final View takeView(int position) {
        View v = views.get(position);
        if (v != null) {
            // Deleted on take, so the same view is never handed out twice.
            views.delete(position);
        }

        return v;
    }

    /**
     * Removes every stored view from the spinner for good, then empties the map.
     */
    final void recycleAllViews() {
        SparseArray<View> views = this.views;

        // All views go in recycler
        for (int i = 0, size = views.size(); i < size; i++) {
            final View v = views.valueAt(i);
            if (v != null) {
                spinner.removeDetachedView(v, true);
            }
        }

        views.clear();
    }

}
