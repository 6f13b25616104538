/*
 * Adapts android.widget.Scroller to ScrollerImpl the same way OverScrollerImpl does for
 * OverScroller. Each method casts the scroller argument to Scroller and passes the call on.
 */
package com.brinero.view;

import android.widget.Scroller;

/**
 * Final, unlike OverScrollerImpl, so it can have no subclasses.
 */
final class ScrollerImplBase implements ScrollerImpl {
    @Override
    public final boolean isFinished(final Object scroller) {
        // A scroller that is not a Scroller throws ClassCastException here and in every other
        // method, so this class must be paired with scrollers of that type.
        return ((Scroller) scroller).isFinished();
    }

    @Override
    public final int getCurrX(final Object scroller) {
        return ((Scroller) scroller).getCurrX();
    }

    @Override
    public final int getCurrY(final Object scroller) {
        return ((Scroller) scroller).getCurrY();
    }

    @Override
    public final boolean computeScrollOffset(final Object scroller) {
        return ((Scroller) scroller).computeScrollOffset();
    }

    @Override
    public final void startScroll(final Object scroller, final int startX, final int startY, final int dx, final int dy, final int duration) {
        ((Scroller) scroller).startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public final void abortAnimation(final Object scroller) {
        ((Scroller) scroller).abortAnimation();
    }

    @Override
    public final int getFinalX(final Object scroller) {
        return ((Scroller) scroller).getFinalX();
    }

    @Override
    public final int getFinalY(final Object scroller) {
        return ((Scroller) scroller).getFinalY();
    }
}
