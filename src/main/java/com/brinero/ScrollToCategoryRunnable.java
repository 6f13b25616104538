/*
 * Smooth-scrolls the category grid to the adapter position of the last id in the given array. If
 * no category has that id, the grid does not move.
 */
package com.brinero;

import com.brinero.model.Category;

import java.util.List;

final class ScrollToCategoryRunnable implements Runnable {

    private final String[] categoryIds;
    final SampleListFragment fragment;

    ScrollToCategoryRunnable(SampleListFragment sampleListFragment, String[] selectedCategoryIds) {
        fragment = sampleListFragment;
        categoryIds = selectedCategoryIds;
    }

    @Override
    public final void run() {

        int activeCategoryPosition = -1;
        List<Category> categories = fragment.categoryAdapter.getItems();

        for (int i = 0; i < categories.size(); i++) {
            // Expects at least one id. Example: ids {da, we} with items [cu, we, da] match
            // position 1.
            if (categories.get(i).getCategoryId().equals(categoryIds[categoryIds.length-1])) {
                activeCategoryPosition = i;
                break;
            }
        }

        if (activeCategoryPosition != -1) {
            fragment.categoryGrid.smoothScrollToPosition(activeCategoryPosition);
        }
    }
}
