package com.brinero;

/**
 * Hands the stored ids of the added categories (not a copy) to the fragment's category grid when
 * run, which flashes their cells.
 */
final class FlashAddedCategoriesRunnable implements Runnable {
    private final String[] categoryIds;
    final SampleListFragment fragment;

    FlashAddedCategoriesRunnable(SampleListFragment sampleListFragment,
                          String[] categoryIds) {
        this.fragment = sampleListFragment;
        this.categoryIds = categoryIds;
    }

    @Override
    public final void run() {
        this.fragment.categoryGrid.setCategories(this.categoryIds);
    }
}
