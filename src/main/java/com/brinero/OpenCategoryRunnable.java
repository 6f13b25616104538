/*
 * Posted by CategoryItemClickListener. When run, it asks the hosting activity to select the stored
 * category; that activity must be a MainActivity for the cast to succeed.
 */
package com.brinero;

final class OpenCategoryRunnable implements Runnable {

    final CategoryItemClickListener owner;

    OpenCategoryRunnable(CategoryItemClickListener categoryItemClickListener) {
        owner = categoryItemClickListener;
    }

    /**
     * Reads fragment.clickedCategoryId when run, not when clicked.
     */
    @Override
    public final void run() {
        ((MainActivity) owner.fragment.getActivity()).selectCategory(owner.fragment.clickedCategoryId);
    }
}
