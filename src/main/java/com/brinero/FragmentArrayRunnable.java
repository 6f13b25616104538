package com.brinero;

/**
 * Pushes the stored names array (not a copy) to the fragment's category grid when run.
 */
final class FragmentArrayRunnable implements Runnable {
    private final String[] names;
    final SampleListFragment fragment;

    FragmentArrayRunnable(SampleListFragment sampleListFragment,
                          String[] strArr) {
        this.fragment = sampleListFragment;
        this.names = strArr;
    }

    @Override
    public final void run() {
        this.fragment.categoryGrid.setCategories(this.names);
    }
}
