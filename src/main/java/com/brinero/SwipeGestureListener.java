/*
 * Watches gestures for SampleListFragment only for an upward fling, which shakes the fragment's
 * add button. Every callback returns false, so no gesture is reported as consumed.
 */
package com.brinero;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener implements GestureDetector.OnGestureListener {

    final SampleListFragment fragment;

    SwipeGestureListener(SampleListFragment sampleListFragment) {
        fragment = sampleListFragment;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Ignore large horizontal scrolls
        if (Math.abs(e1.getX() - e2.getX()) > 250) {
            return false;
        }

        // Example: with columnWidth 120, a fling from y 500 to y 300, with x moving 40 and
        // velocityY -900, travels 200 upward, so the button shakes.
        if (e1.getY() - e2.getY() > fragment.columnWidth && Math.abs(velocityY) > 100) {
            // Flung upwards quickly enough
            fragment.shakeAddButton();
        } else if (e2.getY() - e1.getY() > fragment.columnWidth) {
            // Downward flings are ignored
        }

        // Always false, so GestureTouchListener reports the touch as not consumed.
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
