package com.brinero.view;

/**
 * Each implementation casts the scroller to its own type; passing another type throws
 * ClassCastException.
 */
interface ScrollerImpl {
    boolean isFinished2(Object scroller);

    int getCurrX2(Object scroller);

    int getCurrY2(Object scroller);

    boolean computeScrollOffset2(Object scroller);

    void startScroll2(Object scroller, int startX, int startY, int dx, int dy, int duration);

    void abortAnimation2(Object scroller);

    int getFinalX2(Object scroller);

    int getFinalY2(Object scroller);
}
