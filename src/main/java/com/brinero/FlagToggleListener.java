/*
 * Sets the category adapter's flag when the toggle turns on; turning it off is ignored here, and
 * item clicks or dismissal clear the flag.
 */
package com.brinero;

final class FlagToggleListener implements com.brinero.view.ToggleListener {

    final SampleListFragment fragment;

    FlagToggleListener(SampleListFragment sampleListFragment) {
        fragment = sampleListFragment;
    }

    @Override
    public final void onToggled(boolean enabled) {
        if (enabled) {
            fragment.categoryAdapter.setFlagged(true);
        }
    }
}
