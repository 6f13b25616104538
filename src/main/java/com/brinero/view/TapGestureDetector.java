package com.brinero.view;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Tap gesture detector. It's not proper gesture detector (it lacks many  features). But it allows
 * detecting single and double tap actions.
 */
public final class TapGestureDetector {

    /**
     * Read once when the class loads; these are platform defaults and are not scaled for the
     * display.
     */
    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    private static final int tapTimeout = ViewConfiguration.getTapTimeout();
    private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    /**
     * Handler message ids
     */
    static final int SHOW_PRESS = 1;
    static final int LONGPRESS = 2;
    static final int TAP = 3;

    /**
     * Handler temporary callbacks (for show press, long press and tap)
     */
    final Handler handler = new GestureHandler(this);

    /**
     * Gesture listener
     */
    final GestureListener listener;
    /**
     * Gesture listener (double tap)
     */
    DoubleTapListener doubleTapListener;

    /**
     * Are we currently down?
     */
    boolean isDown;

    /**
     * Set when a long press fires; while it is set, moves are ignored and the next up only drops a
     * pending tap.
     */
    boolean inLongPress;
    /**
     * Set by the TAP message while the finger is still down; cleared on long press, up, cancel and
     * every new down.
     */
    boolean tapWindowEnded;
    private boolean inDoubleTap;

    /**
     * Possible (but not yet sure about) tap
     */
    private boolean mightBeTap;
    /**
     * Possible (but not yet sure about) double tap
     */
    private boolean doubleTapCandidate;

    /**
     * If long press is supported (by app)
     */
    private boolean longpressEnabled;

    /**
     * Velocity tracker (for release animation velocity calculation)
     */
    private VelocityTracker velocityTracker;

    /**
     * Last focus point used for scrolling
     */
    private float lastX;
    private float lastY;

    /**
     * Focus point where the finger went down
     */
    private float downX;
    private float downY;

    /**
     * Last down event
     */
    MotionEvent currentDownEvent;

    /**
     * Previous up event
     */
    private MotionEvent previousUpEvent;

    /**
     * Touch slop square
     */
    private int touchSlopSquare;
    /**
     * Touch slop
     */
    private int touchSlop;
    /**
     * Tap square
     */
    private int maxTapSquare;
    /**
     * Double tap slop square
     */
    private int doubleTapSlopSquare;
    /**
     * Minimal velocity for fling action
     */
    private int minFlingVelocity;
    /**
     * Maximum velocity for fling action
     */
    private int maxFlingVelocity;

    /**
     * New gesture detector instance
     */
    public TapGestureDetector(Context context, GestureListener listener) {
        // The byte argument only selects the private constructor; its value is never read.
        this(context, listener, (byte) 0);
    }

    private TapGestureDetector(Context context, GestureListener listener, byte legacy) {
        this.listener = listener;

        // Double-tap handling is active only when the same listener also implements
        // DoubleTapListener.
        if (listener instanceof DoubleTapListener) {
            doubleTapListener = (DoubleTapListener) listener;
        }

        // Null is rejected here; instanceof is false for null, so the check above cannot fail
        // first.
        if (this.listener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }

        longpressEnabled = true;

        int touchSlop, doubleTapSlop, doubleTapTouchSlop;
        // Without a context, unscaled defaults are used and the double-tap slop is fixed at 2000.
        if (context == null) {
            touchSlop = ViewConfiguration.getTouchSlop();
            doubleTapTouchSlop = touchSlop;
            doubleTapSlop = 2000;
            //noinspection deprecation
            minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
            //noinspection deprecation
            maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        } else {
            // With a context, the scaled double-tap slop applies, while the limit that ends
            // double-tap candidacy is fixed at 2000.
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            doubleTapTouchSlop = 2000;
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        }
        // Squares are stored so moves compare squared distances without a square root; 2000
        // squared is 4,000,000, well within int range.
        this.touchSlopSquare = touchSlop * touchSlop;
        this.touchSlop = touchSlop;
        this.maxTapSquare = doubleTapTouchSlop * doubleTapTouchSlop;
        this.doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    public final void disableLongpress() {
        longpressEnabled = false;
    }

    public final boolean onTouchEvent(final MotionEvent ev) {
        int action = ev.getAction();
        boolean handled = false;

        // Created lazily and released on up or cancel, so every event of one gesture feeds the
        // same tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        // A lifting pointer is left out of the focus so the focus does not jump on the next move.
        final boolean pointerUp = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        final int skipIndex = pointerUp ? ev.getActionIndex() : -1;

        // get coords without lifted finger
        float sumX = 0;
        float sumY = 0;
        final int count = ev.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) {
                continue;
            }
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }
        // Example: pointers at x 100 and 300 with the second one lifting give a focus x of 100. A
        // pointer-up always leaves at least one pointer, so div is never zero.
        final int div = pointerUp ? count - 1 : count;
        final float focusX = sumX / div;
        final float focusY = sumY / div;

        switch (action & MotionEvent.ACTION_MASK) {

            // A second finger ends any tap, double tap or long press and re-anchors scrolling at
            // the new focus.
            case MotionEvent.ACTION_POINTER_DOWN:
                lastX = focusX;
                downX = focusX;
                lastY = focusY;
                downY = focusY;
                // Cancel long press and taps
                this.handler.removeMessages(SHOW_PRESS);
                this.handler.removeMessages(LONGPRESS);
                this.handler.removeMessages(TAP);
                inDoubleTap = false;
                mightBeTap = false;
                doubleTapCandidate = false;
                tapWindowEnded = false;
                if (inLongPress) {
                    inLongPress = false;
                }
                break;

            // Re-anchors on the remaining pointers so the next move is measured from here.
            case MotionEvent.ACTION_POINTER_UP:
                lastX = focusX;
                downX = focusX;
                lastY = focusY;
                downY = focusY;

                // Check the dot product of current velocities.
                // If the pointer that left was opposing another velocity vector, clear.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final int upIndex = ev.getActionIndex();
                final int id1 = ev.getPointerId(upIndex);
                final float x1 = velocityTracker.getXVelocity(id1);
                final float y1 = velocityTracker.getYVelocity(id1);
                for (int i = 0; i < count; i++) {
                    if (i == upIndex) {
                        continue;
                    }

                    final int id2 = ev.getPointerId(i);
                    final float x = x1 * velocityTracker.getXVelocity(id2);
                    final float y = y1 * velocityTracker.getYVelocity(id2);

                    // Example: x velocities of 100 and -50 with no y give -5000, so the tracker is
                    // cleared and no stale fling follows.
                    final float dot = x + y;
                    if (dot < 0) {
                        velocityTracker.clear();
                        break;
                    }
                }
                break;

            // The double-tap check has to run before currentDownEvent is replaced below, because
            // it compares against the previous down.
            case MotionEvent.ACTION_DOWN:
                boolean hadTapMessage = false;

                int deltaX;
                int deltaY;

                // Has doubletap listener?
                if (doubleTapListener != null) {
                    // TAP is posted on every down with a doubleTapTimeout delay, so a pending one
                    // means the previous down was that recent.
                    hadTapMessage = this.handler.hasMessages(TAP);

                    // Pending tap? Cancel it
                    if (hadTapMessage) {
                        this.handler.removeMessages(TAP);
                    }

                    // If we have a previous action, and it's a candidate (ie is inside the tap distance), then that's
                    // a double-tap!
                    if ((currentDownEvent != null) && (previousUpEvent != null) && hadTapMessage) {
                        // Check if this a double tap
                        boolean isDoubleTap = false;

                        if (doubleTapCandidate) {
                            // A double tap needs a gap since the previous up of at least 40 ms
                            // (the platform's minimum) and at most doubleTapTimeout, and the two
                            // downs within the double-tap slop.
                            long timeDelta = ev.getEventTime() - previousUpEvent.getEventTime();

                            // if time between two taps is out of range, then it is not a double tap
                            if (timeDelta > doubleTapTimeout || timeDelta < 40) {
                                isDoubleTap = false;
                            } else {
                                // time between taps is small enough, so check the distance
                                deltaX = (int) currentDownEvent.getX() - (int) ev.getX();
                                // Coordinates are truncated to int before subtracting, so the
                                // distance is in whole pixels.
                                deltaY = (int) currentDownEvent.getY() - (int) ev.getY();
                                isDoubleTap = (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare);
                            }
                        }

                        if (isDoubleTap) {
                            // While this is set, moves and the final up go only to
                            // onDoubleTapEvent.
                            inDoubleTap = true;
                            // we done
                            handled |= doubleTapListener.onDoubleTap();
                            handled |= doubleTapListener.onDoubleTapEvent();
                        } else {
                            // start listening for new taps
                            this.handler.sendEmptyMessageDelayed(TAP, doubleTapTimeout);
                        }

                    } else {// There was no previous tap or its not a candidate, so start listening for new taps
                        this.handler.sendEmptyMessageDelayed(TAP, doubleTapTimeout);
                    }
                }

                // save coords
                lastX = focusX;
                downX = focusX;
                lastY = focusY;
                downY = focusY;
                // release previous downEvent
                if (currentDownEvent != null) {
                    // A copy is kept across events because the caller may recycle the event passed
                    // in; the old copy is recycled first.
                    currentDownEvent.recycle();
                }
                // clone downEvent
                currentDownEvent = MotionEvent.obtain(ev);
                // Flags (assume this is first touch of this pointer)
                mightBeTap = true;
                doubleTapCandidate = true;
                isDown = true;
                inLongPress = false;
                tapWindowEnded = false;

                // longpress enabled? Init long-press callback
                if (longpressEnabled) {
                    this.handler.removeMessages(LONGPRESS);
                    // Handler times and event down times share the uptime clock, so these are
                    // absolute deadlines: long press fires after tapTimeout plus longPressTimeout.
                    this.handler.sendEmptyMessageAtTime(LONGPRESS, currentDownEvent.getDownTime() + tapTimeout + longPressTimeout);
                }

                // SHOW_PRESS is scheduled, but its handler does nothing.
                this.handler.sendEmptyMessageAtTime(SHOW_PRESS, currentDownEvent.getDownTime() + tapTimeout);

                // onDown is called on double taps too; its result is ORed with the double-tap
                // results.
                handled |= this.listener.onDown(ev);

                break;

            case MotionEvent.ACTION_MOVE:

                if (inLongPress) {
                    // A gesture is in progress. It should not interact with anything else.
                    return false;
                }

                // Scroll deltas are the previous focus minus the current one, so moving the finger
                // up gives positive values.
                final float scrollX = lastX - focusX;
                final float scrollY = lastY - focusY;

                // Distance from the down point in whole pixels, squared below to compare with the
                // squared slops.
                deltaX = (int) (focusX - downX);
                deltaY = (int) (focusY - downY);

                final int distance = (deltaX * deltaX) + (deltaY * deltaY);

                if (inDoubleTap) {
                    // in double-tap. Should not change anything here
                    handled |= doubleTapListener.onDoubleTapEvent();

                } else if (mightBeTap) {
                    // moved vertically beyond the touch slop: start scrolling, less the slop itself
                    if (deltaY * deltaY > this.touchSlop * this.touchSlop) {

                        // Only vertical movement ends the tap phase. The slop is subtracted so
                        // scrolling starts from zero: slop 8 turns scrollY 20 into 12 and -20 into
                        // -12.
                        float distanceY = scrollY;
                        if (distanceY < 0) {
                            distanceY += this.touchSlop;
                        } else {
                            distanceY -= this.touchSlop;
                        }

                        // Only Y is reported; the listener never receives an X distance.
                        handled = listener.onScroll(distanceY);

                        lastX = focusX;
                        lastY = focusY;

                        // if moved too much - cancel the tap
                        mightBeTap = false;
                        // disable tap, show-press and long-press
                        this.handler.removeMessages(TAP);
                        this.handler.removeMessages(SHOW_PRESS);
                        this.handler.removeMessages(LONGPRESS);
                    }

                    // Moving past maxTapSquare leaves a possible single tap but ends double-tap
                    // candidacy.
                    if (distance > maxTapSquare) {
                        doubleTapCandidate = false;
                    }
                } else if (Math.abs(scrollX) >= 1 || Math.abs(scrollY) >= 1) {
                    // After the tap phase, any move of one pixel or more on either axis scrolls.
                    // Smaller moves add up, because the anchor moves only when a scroll is
                    // reported.
                    handled = listener.onScroll(scrollY);

                    lastX = focusX;
                    lastY = focusY;
                }
                break;

            case MotionEvent.ACTION_UP:

                isDown = false;
                final MotionEvent currentUpEvent = MotionEvent.obtain(ev);
                if (inDoubleTap) {
                    // in double-tap. Notify-end

                    handled |= doubleTapListener.onDoubleTapEvent();

                } else if (inLongPress) {
                    // drop the pending tap
                    this.handler.removeMessages(TAP);
                    inLongPress = false;
                } else if (mightBeTap) {

                    // onSingleTapUp fires on up without waiting out the double-tap window, so a
                    // second tap may still follow.
                    handled = listener.onSingleTapUp();

                } else {
                    // not tapping? Can be fling!
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    final int pointerId = ev.getPointerId(0);
                    // Velocity is in pixels per second, capped at maxFlingVelocity. Either axis
                    // can start the fling, but only Y is passed on.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    final float velocityY = velocityTracker.getYVelocity(pointerId);
                    final float velocityX = velocityTracker.getXVelocity(pointerId);

                    if ((Math.abs(velocityY) > minFlingVelocity) || (Math.abs(velocityX) > minFlingVelocity)) {
                        handled = listener.onFling(velocityY);
                    }
                }

                if (previousUpEvent != null) {
                    previousUpEvent.recycle();
                }

                // Hold the event we obtained above - listeners may have changed the original.
                previousUpEvent = currentUpEvent;
                // Recycled here so the next down starts a fresh tracker.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                // TAP is not removed here, so a following down inside the window can form a double
                // tap.
                inDoubleTap = false;
                tapWindowEnded = false;
                this.handler.removeMessages(SHOW_PRESS);
                this.handler.removeMessages(LONGPRESS);
                break;

            case MotionEvent.ACTION_CANCEL:
                this.handler.removeMessages(SHOW_PRESS);
                this.handler.removeMessages(LONGPRESS);
                this.handler.removeMessages(TAP);
                // The tracker is never null here because it is created at the start of every call.
                velocityTracker.recycle();
                velocityTracker = null;
                inDoubleTap = false;
                isDown = false;
                mightBeTap = false;
                doubleTapCandidate = false;
                tapWindowEnded = false;
                if (inLongPress) {
                    inLongPress = false;
                }
                break;
        }

        return handled;
    }
}
