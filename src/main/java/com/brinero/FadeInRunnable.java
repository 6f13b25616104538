/*
 * Runs on the UI thread once SearchPostRunnable hands it over, and builds a 200 ms alpha animation
 * from fully transparent to opaque.
 */
package com.brinero;

import android.view.animation.AlphaAnimation;

final class FadeInRunnable implements Runnable {
    final SearchPostRunnable parent;

    FadeInRunnable(SearchPostRunnable searchPostRunnable) {
        super();
        this.parent = searchPostRunnable;
    }

    @Override
    public final void run() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillBefore(true);
    }
}
