/*
 * On dismissal, clears the category adapter's flag set by FlagToggleListener and redraws the grid.
 */
package com.brinero;

import com.brinero.view.OnDismissListener;

final class ResetListener implements OnDismissListener {

    final SampleListFragment fragment;

    ResetListener(SampleListFragment sampleListFragment) {
        fragment = sampleListFragment;
    }

    @Override
    public final void onDismissed() {

        // Set to original state
        fragment.categoryAdapter.setFlagged(false);
        fragment.categoryAdapter.notifyDataSetChanged();
    }
}
