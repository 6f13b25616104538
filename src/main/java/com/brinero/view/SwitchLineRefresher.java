/*
 * Redraws the view about every 10 ms by reposting itself before each invalidate, until it is
 * removed from the handler.
 */
package com.brinero.view;

final class SwitchLineRefresher implements Runnable {

    final SwitchLineView view;

    SwitchLineRefresher(SwitchLineView view) {
        this.view = view;
    }


    @Override
    public final void run() {
        view.handler.postDelayed(this, 10);
        view.invalidate();
    }
}
