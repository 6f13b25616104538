package com.brinero.view;

import android.view.MotionEvent;

/**
 * distanceY is positive when the finger moves up; velocityY is in pixels per second.
 */
public interface GestureListener {

    /**
     * Called on tap action.
     *
     * @return true to consume
     */
    public boolean onSingleTapUp();

    /**
     * Called on long press.
     */
    public void onLongPress();

    /**
     * Called when user drags around.
     *
     * @return true to consume
     */
    public boolean onScroll(final float distanceY);

    /**
     * Called when fling motion triggered.
     *
     * @return true to consume
     */
    public boolean onFling(final float velocityY);

    /**
     * Called on every first-finger down; its result is ORed into the detector's return value.
     */
    public boolean onDown(final MotionEvent event);
}
