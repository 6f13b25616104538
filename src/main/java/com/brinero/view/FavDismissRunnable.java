/*
 * Final step of a favorite animation: clears the view's holder, stops its repeating refresh task,
 * redraws once, then notifies any listener.
 */
package com.brinero.view;

final class FavDismissRunnable implements Runnable {

    final FavAnimationViewAPI10 view;

    FavDismissRunnable(final FavAnimationViewAPI10 view) {
        this.view = view;
    }

    @Override
    public final void run() {
        FavAnimationViewAPI10.clearHolder(view);
        view.handler.removeCallbacks(view.refreshTask);
        view.invalidate();

        if (view.getListener() != null) view.getListener().onFinished();
    }
}
