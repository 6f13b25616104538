/*
 * Scroller operations on an untyped scroller object, so that OverScroller and Scroller wrappers
 * can be swapped behind one interface.
 */
package com.brinero.view;

interface ScrollerImpl {
    boolean isFinished(Object scroller);

    int getCurrX(Object scroller);

    int getCurrY(Object scroller);

    boolean computeScrollOffset(Object scroller);

    void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration);

    void abortAnimation(Object scroller);

    int getFinalX(Object scroller);

    int getFinalY(Object scroller);
}
