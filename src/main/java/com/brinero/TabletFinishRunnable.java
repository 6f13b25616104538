/*
 * Saves the activity's changes before finishing it, and passes zero animation resources so the
 * exit plays no transition.
 */
package com.brinero;

final class TabletFinishRunnable implements Runnable {
    final CategoryListActivitySW720 activity;

    TabletFinishRunnable(CategoryListActivitySW720 activity) {
		this.activity = activity;
    }

    public final void run() {
		activity.saveChanges();
		activity.finish();
		activity.overridePendingTransition(0, 0);
    }
}
