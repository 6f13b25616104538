/*
 * Adapts android.widget.OverScroller to the ScrollerImpl interface. Each method casts the untyped
 * scroller argument to OverScroller and passes the call on unchanged.
 */
package com.brinero.view;

import android.widget.OverScroller;

/**
 * The class is not final, so OverScrollerImplLegacy can extend it. Its methods are final, so no
 * subclass can change how calls are passed on.
 */
class OverScrollerImpl implements ScrollerImpl {
    @Override
    public final boolean isFinished(final Object scroller) {
        // Any object that is not an OverScroller throws ClassCastException here and in every other
        // method.
        return ((OverScroller) scroller).isFinished();
    }

    @Override
    public final int getCurrX(final Object scroller) {
        return ((OverScroller) scroller).getCurrX();
    }

    @Override
    public final int getCurrY(final Object scroller) {
        return ((OverScroller) scroller).getCurrY();
    }

    @Override
    public final boolean computeScrollOffset(final Object scroller) {
        return ((OverScroller) scroller).computeScrollOffset();
    }

    @Override
    public final void startScroll(final Object scroller, final int startX, final int startY, final int dx, final int dy, final int duration) {
        ((OverScroller) scroller).startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public final void abortAnimation(final Object scroller) {
        ((OverScroller) scroller).abortAnimation();
    }

    @Override
    public final int getFinalX(final Object scroller) {
        return ((OverScroller) scroller).getFinalX();
    }

    @Override
    public final int getFinalY(final Object scroller) {
        return ((OverScroller) scroller).getFinalY();
    }
}
