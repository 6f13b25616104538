package com.brinero;

final class SaveCategoryOrderRunnable implements Runnable {

    final FinishCategoryDragRunnable owner;

    SaveCategoryOrderRunnable(FinishCategoryDragRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Saves the adapter's current order as the category list.
        AppPreferences.INSTANCE.saveCategoryIds(owner.owner.fragment.getActivity(), owner.owner.fragment.categoryAdapter.getItems());
    }
}
