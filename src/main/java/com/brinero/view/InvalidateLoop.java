/*
 * Redraws a BorderedButton and reposts itself on the button's handler every 10 ms until its
 * callbacks are removed.
 */
package com.brinero.view;

final class InvalidateLoop implements Runnable {

    final BorderedButton button;

    InvalidateLoop(BorderedButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        button.invalidate();
        button.handler.postDelayed(this, 10);
    }

}
