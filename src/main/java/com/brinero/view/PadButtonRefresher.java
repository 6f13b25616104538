/*
 * Redraws the button, then reposts itself every 10 ms until its callbacks are removed.
 */
package com.brinero.view;

final class PadButtonRefresher implements Runnable {

    final PadButton button;

    PadButtonRefresher(final PadButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        button.invalidate();
        button.handler.postDelayed(this, 10);
    }
}
