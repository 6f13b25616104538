/*
 * Hands a FadeInRunnable to SearchActivity's runOnUiThread, which runs it at once on the UI thread
 * or queues it there otherwise.
 */
package com.brinero;

final class SearchPostRunnable implements Runnable {
    final SearchActivity activity;

    SearchPostRunnable(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new FadeInRunnable(this));
    }
}
