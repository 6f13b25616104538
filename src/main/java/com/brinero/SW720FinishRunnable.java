/*
 * Closes SearchActivitySW720 when run; passing 0 for both animations right after finish turns off
 * the window transition for the close.
 */
package com.brinero;

final class SW720FinishRunnable implements Runnable {
    final SearchActivitySW720 activity;

    SW720FinishRunnable(SearchActivitySW720 searchActivitySW720) {
        super();
        this.activity = searchActivitySW720;
    }

    @Override
    public final void run() {
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }
}
