package com.brinero;

final class OpenCategoryRunnable implements Runnable {

    final CategoryItemClickListener owner;

    OpenCategoryRunnable(CategoryItemClickListener categoryItemClickListener) {
        owner = categoryItemClickListener;
    }

    /**
     * Reads fragment.title when run, not when clicked.
     */
    @Override
    public final void run() {
        ((MainActivity) owner.fragment.getActivity()).selectCategory(owner.fragment.title);
    }
}
