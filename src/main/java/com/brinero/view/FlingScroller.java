/*
 * Wraps Scroller to record whether the latest motion came from fling or from startScroll.
 * computeScrollOffset passes that flag to the callback whenever the scroller reports that it has
 * finished.
 */
package com.brinero.view;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that tells its callback, once finished, whether the last motion
 * was a fling.
 */
public final class FlingScroller extends Scroller {

    private static final int FLING = 1;
    private OnScrollFinishedListener callback;
    private int flingMode;

    public FlingScroller(final Context context, final OnScrollFinishedListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public final boolean computeScrollOffset() {
        final boolean more = super.computeScrollOffset();

        // Runs on each call made while finished, so a caller that keeps polling after the end
        // receives the callback again every time.
        if (isFinished()) {
            callback.onScrollFinished(flingMode == FLING);
        }
        return more;
    }

    @Override
    public final void startScroll(final int startX, final int startY, final int dx, final int dy, final int duration) {
        super.startScroll(startX, startY, dx, dy, duration);
        // Zero marks a plain scroll, so a later finish reports false.
        flingMode = 0;
    }

    @Override
    public final void fling(final int startX, final int startY, final int velocityX, final int velocityY, final int minX, final int maxX,
                            final int minY, final int maxY) {
        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        flingMode = FLING;
    }

}
