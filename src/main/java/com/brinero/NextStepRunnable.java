package com.brinero;

final class NextStepRunnable implements Runnable {

    final DelayedStepRunnable step;

    NextStepRunnable(DelayedStepRunnable delayedStepRunnable) {
        step = delayedStepRunnable;
    }

    @Override
    public final void run() {
        // Saves the adapter's current order as the category list.
        AppPreferences.INSTANCE.saveCategoryIds(step.owner.fragment.getActivity(), step.owner.fragment.categoryAdapter.getItems());
    }
}
