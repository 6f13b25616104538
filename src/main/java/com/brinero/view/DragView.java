/*
 * Shows a draggable icon resting near the bottom left and, while it is pressed, two larger target
 * icons docked in the upper left and upper right over a translucent white overlay. onTouchEvent
 * turns touches into state: it moves the icon, decides which of two zones the finger is in, and
 * stamps start times for the reveal, return and zone enter and exit animations. onDraw reads those
 * timestamps, derives every position, scale and alpha from elapsed time, and sets each timestamp
 * to -1 when its animation ends. tickRunnable is reposted on the shared handler whenever an
 * animation starts, and its pending posts are removed once none is running. Releasing outside a
 * zone springs the icon home; releasing over a zone waits for the enter animation, hides the icons
 * and posts a DragActionTask, after which reset() restores the resting state.
 */
package com.brinero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import com.brinero.AppState;
import com.brinero.DisplayUtils;
import com.brinero.PerformanceTimer;
import com.brinero.R;

public class DragView extends View {

    /**
     * All three constants equal 0. The zone logic compares against zoneLeft, so 0 means the left
     * zone, while the right zone is the literal 1 and no zone is -1.
     */
    final int zoneLeft = 0;
    final int zoneNone = 0;
    final int zoneRight = 0;

    private float touchX;
    private float touchY;
    private float dragX;
    private float dragY;
    /**
     * Zone under the finger after the latest move: -1 for none, 0 for the left zone, 1 for the
     * right zone.
     */
    private int currentZone = -1;

    /**
     * This value is the id of the pointer. This value
     * is -1 if there is no pointer.
     */
    private int pointerId = -1;

    /**
     * Zone from before the latest move, compared with currentZone to detect entering and leaving.
     */
    private int prevTarget;
    /**
     * Zone recorded when the gesture ends by release or cancel.
     */
    private int lastTarget;

    private OvershootInterpolator overshoot = new OvershootInterpolator();
    private LinearInterpolator linear = new LinearInterpolator();
    private AccelerateInterpolator accelerate = new AccelerateInterpolator();

    /**
     * Resting position of the drag icon, set in onSizeChanged; the return animation and reset()
     * bring dragX and dragY back here.
     */
    private float homeX;
    private float homeY;

    private int leftHomeX;
    private float leftHomeY;

    /**
     * Together with dockY, the docked top-left corner of the right big icon; dockY equals
     * leftHomeY, so both big icons sit on one row.
     */
    private int rightHomeX;
    private float dockY;

    /**
     * Integer copy of the home position that the big icons shrink toward during the return
     * animation.
     */
    private int anchorX;
    private int anchorY;

    /**
     * Hit regions tested in onTouchEvent against the raw finger position; they stay null until
     * onSizeChanged runs.
     */
    private Rect rightZone;
    private Rect leftZone;
    private Rect rightHalf;
    private Rect leftHalf;
    /**
     * Area covered by the white overlay, from just below the top line down to the top of the bar
     * area.
     */
    private Rect indicatorRect;

    private int lineWidth;
    private float padHeight;

    private Drawable iconNormal;
    private Drawable iconEmpty;
    private Drawable iconLeftBig;
    private Drawable iconBig;

    private Paint linePaint;

    /**
     * Animation start times from SystemClock.uptimeMillis, where -1 marks an animation as not
     * running. pressTime and the four zone times start at 0, so the first onDraw treats them as
     * long expired and sets them to -1.
     */
    private long pressTime;
    private long zeroEnterTime;
    private long zeroExitTime;
    private long oneEnterTime;
    private long oneExitTime;
    private long releaseTime = -1;
    private long settleTime;

    /**
     * Offset of the drag icon from home at the moment of return, which onDraw shrinks to zero.
     */
    private float releaseDx;
    private float releaseDy;
    /**
     * Big-icon positions from the last drawn frame, so a return animation starts from where the
     * icons were actually shown.
     */
    private float lastLeftX;
    private float lastLeftY;
    private float lastRightX;
    private float lastRightY;

    boolean enabled = true;
    /**
     * Zone the icon was released over (0 or 1), or -1. While it is set, onDraw keeps the overlay
     * and big icons and schedules the drop action.
     */
    int dropTarget = -1;

    private int iconWidth;
    private int iconHeight;
    private int bigWidth;
    private int bigHeight;

    /**
     * Set on a press of the icon; cleared when onDraw finds that every animation has finished.
     */
    private boolean dragging;

    private int offsetPx;

    Handler handler;

    /**
     * Each animation start removes pending posts of this runnable before posting it, so at most
     * one post is queued.
     */
    private Runnable tickRunnable;

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context) {
        this(context, null, 0);

        iconNormal = getResources().getDrawable(R.drawable.icon_drag);
        iconNormal.setBounds(0, 0, iconWidth, iconHeight);
    }

    /**
     * The drag and big icons both use the base44 size, and the heights copy the widths, so every
     * icon is square.
     */
    public DragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        iconNormal = getResources().getDrawable(R.drawable.icon_drag);
        iconEmpty = getResources().getDrawable(R.drawable.icon_drag_empty);

        iconWidth = (int) context.getResources().getDimension(R.dimen.base44);
        iconHeight = iconWidth;

        bigWidth = (int) context.getResources().getDimension(R.dimen.base44);
        bigHeight = bigWidth;

        iconNormal.setBounds(0, 0, iconWidth, iconHeight);
        iconEmpty.setBounds(0, 0, iconWidth, iconHeight);

        iconLeftBig = getResources().getDrawable(R.drawable.icon_drag_big_left);
        iconLeftBig.setBounds(0, 0, bigWidth, bigHeight);

        iconBig = getResources().getDrawable(R.drawable.icon_drag_big);
        iconBig.setBounds(0, 0, bigWidth, bigHeight);

        offsetPx = DisplayUtils.dpToPx(getContext(), 22);

        handler = new Handler();

        tickRunnable = new DragInvalidateTask(this);

        linePaint = new Paint();
        linePaint.setColor(this.getContext().getResources()
                .getColor(R.color.theme_light_blue));
        linePaint.setStrokeWidth(this.getContext().getResources()
                .getDimension(R.dimen.thin_line_width));
        linePaint.setPathEffect(new DashPathEffect(
                new float[] { 5, 10, 15, 20 }, 0));
    }

    /**
     * Recomputes every position and region from the new size; touches and drawing depend on these
     * values being set first.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float barSize = getContext().getResources().getDimension(R.dimen.base44_5);

        // Places the icon in the second bar-sized slot from the left, centred: with barSize 90 and
        // an 88 px icon, dragX = 90 + 1 = 91.
        dragX = barSize + (barSize - iconWidth) / 2f;

        double space = DisplayUtils.dpToPx(getContext(), 40d);

        // Because iconWidth is the base44 size itself, the bracketed term is 0, so the icon's
        // bottom sits on the view's bottom until padHeight lifts it.
        dragY = getHeight() - iconWidth
                - (getContext().getResources().getDimension(R.dimen.base44) - iconWidth) / 2f;

        padHeight = getContext().getResources().getDimension(R.dimen.pad_container_height);

        dragY -= padHeight;

        homeX = dragX;
        homeY = dragY;

        // Big icons are centred a fifth in from each side and a quarter down: for w 1000, h 1600
        // and bigWidth 88, the left corner is (156, 356) and the right corner (756, 356).
        leftHomeX = w / 5 - bigWidth / 2;
        leftHomeY = h / 4 - bigHeight / 2;

        rightHomeX = w - w / 5 - bigWidth / 2;
        dockY = leftHomeY;

        anchorX = (int) dragX;
        anchorY = (int) dragY;

        // The zones leave a gap of space (40 dp) centred at 40% of the width, and the left zone
        // ends 1.3 × space higher than the right. For w 1000 and space 80 px, the left zone spans
        // x 0 to 360 and the right x 440 to 1000.
        leftZone = new Rect(0, 0, (int) (w * 0.4f - space / 2), (int) (h
                - barSize - padHeight - 1.3 * space));
        rightZone = new Rect((int) (w * 0.4f + space / 2), 0, w, (int) (h
                - barSize - padHeight));

        leftHalf = new Rect(0, 0, w / 2, (int) (h - barSize - padHeight));
        rightHalf = new Rect(w / 2, 0, w, (int) (h - barSize - padHeight));

        lineWidth = (int) getContext().getResources().getDimension(R.dimen.thin_line_width);
        indicatorRect = new Rect(0, lineWidth, w, (int) ((h - barSize - padHeight)));

        // Starts the last-drawn positions at the docks, so a return before any frame has a valid
        // origin.
        lastLeftX = leftHomeX;
        lastLeftY = leftHomeY;

        lastRightX = rightHomeX;
        lastRightY = dockY;
    }

    /**
     * Tracks a single pointer by id and returns true only for a gesture that began on the drag
     * icon. A down elsewhere returns false, so the view receives nothing more from that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean consumed = false;

        if (AppState.INSTANCE.debugEnabled) {
            PerformanceTimer.startTiming(this.getClass(), "onTouchEvent");
        }

        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                float x = e.getX();
                float y = e.getY();

                // Hit test uses the icon's current position, which may be partway through a return
                // rather than at home.
                Rect touchArea = new Rect((int) dragX, (int) dragY,
                        (int) (dragX + iconWidth), (int) (dragY + iconHeight));

                if (touchArea.contains((int) x, (int) y)) {
                    consumed = true;

                    dragging = true;

                    touchX = x;
                    touchY = y;

                    // Only the first pointer of the down is tracked; later events look it up by
                    // this id.
                    pointerId = e.getPointerId(0);

                    invalidate();

                    if (listener != null) {
                        listener.onDragBegin();
                    }

                    // A press cancels any return in progress and starts the 450 ms reveal from
                    // now.
                    releaseTime = -1;

                    pressTime = SystemClock.uptimeMillis();

                    handler.removeCallbacks(tickRunnable);
                    handler.post(tickRunnable);

                    // Also restarts the right-zone enter timer; onDraw only pulls the right icon
                    // toward the finger while currentZone is 1.
                    this.startZoneEnter();
                } else {
                    pointerId = -1;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (this.hasPointer()) {
                    consumed = true;
                    // Moves by the change since the previous event, so the icon keeps its offset
                    // from the finger instead of jumping under it.
                    int index = e.findPointerIndex(pointerId);

                    float currentX = e.getX(index);
                    float currentY = e.getY(index);

                    float deltaX = currentX - touchX;
                    float deltaY = currentY - touchY;

                    dragX += deltaX;
                    dragY += deltaY;

                    // Zones are tested with the finger position, not the icon's.
                    prevTarget = currentZone;
                    currentZone = -1;

                    if (leftZone.contains((int) currentX, (int) currentY)) {
                        currentZone = zoneLeft;
                    } else if (rightZone.contains((int) currentX,
                            (int) currentY)) {
                        currentZone = 1;
                    }

                    // On a change, leaving a zone starts its 300 ms exit timer and clears its
                    // enter timer, and entering a zone starts its 150 ms enter timer and clears
                    // its exit timer. Sliding from left to right, for example, starts zeroExitTime
                    // and oneEnterTime.
                    if (prevTarget != currentZone) {
                        if (prevTarget == 1) {
                            this.oneEnterTime = -1;
                            this.oneExitTime = SystemClock.uptimeMillis();

                            handler.removeCallbacks(tickRunnable);
                            handler.post(tickRunnable);
                        }

                        if (currentZone == 1) {
                            this.startZoneEnter();
                        }

                        if (prevTarget == zoneLeft) {
                            this.zeroEnterTime = -1;
                            this.zeroExitTime = SystemClock.uptimeMillis();

                            handler.removeCallbacks(tickRunnable);
                            handler.post(tickRunnable);
                        }

                        if (currentZone == zoneLeft) {
                            this.zeroExitTime = -1;
                            this.zeroEnterTime = SystemClock.uptimeMillis();

                            handler.removeCallbacks(tickRunnable);
                            handler.post(tickRunnable);
                        }
                    }

                    invalidate();

                    // Rebases the touch point so the next move adds only new movement.
                    touchX = currentX;
                    touchY = currentY;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                    MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                // If the tracked pointer lifted, tracking switches to whichever of indices 0 and 1
                // remains, and the touch point is rebased there so the icon does not jump.
                if (e.getPointerId(pointerIndex) == pointerId) {
                    int newPointerIndex = pointerIndex == 0? 1 : 0;
                    touchX = e.getX(newPointerIndex);
                    touchY = e.getY(newPointerIndex);
                    pointerId = e.getPointerId(newPointerIndex);
                }

                break;
            case MotionEvent.ACTION_UP:
                if (this.hasPointer()) {
                    consumed = true;

                    // A release over a zone leaves the icon in place and lets onDraw run the drop;
                    // anywhere else, the icon springs home.
                    dropTarget = -1;
                    
                    if (currentZone == 1) {
                        dropTarget = 1;
                    } else if (currentZone == zoneLeft) {
                        dropTarget = zoneLeft;
                    } else {
                        currentZone = -1;
                    }

                    lastTarget = currentZone;

                    if (dropTarget == -1) {
                        this.startReturn();
                    } else {
                        invalidate();
                    }

                    // The listener hears of the finish in both cases, before any drop action runs.
                    this.notifyRelease();
                }

                // Cleared on every up, so a stale id never carries into the next gesture.
                pointerId = -1;

                break;
            // Cancel always counts as no drop: the zone is cleared and the icon returns home,
            // while dropTarget is left as it was.
            case MotionEvent.ACTION_CANCEL:
                if (this.hasPointer()) {
                    consumed = true;

                    lastTarget = currentZone;

                    currentZone = -1;
                    this.startReturn();
                    this.notifyRelease();

                    this.startZoneEnter();
                }

                pointerId = -1;

                break;
        }

        if (AppState.INSTANCE.debugEnabled) {
            PerformanceTimer.logElapsed(this.getClass(), "onTouchEvent");
        }

        return consumed;
    }

    /**
     * Returns the view to rest after a drop. Alpha 255 shows the hidden drawables again, and
     * clearing resetPending lets the next drop schedule its action; the timestamps are left as
     * they are.
     */
    public final void reset() {
        currentZone = -1;

        dropTarget = -1;

        lastLeftX = leftHomeX;
        lastLeftY = leftHomeY;

        lastRightX = rightHomeX;
        lastRightY = dockY;

        dragX = homeX;
        dragY = homeY;

        alpha = 255;

        resetPending = false;

        invalidate();
    }

    private void notifyRelease() {
        if (listener != null) {
            listener.onDragFinish();
        }
    }

    /**
     * Stops the reveal and starts the 300 ms return, saving the offset from home that onDraw then
     * shrinks.
     */
    private void startReturn() {
        pressTime = -1;

        releaseTime = SystemClock.uptimeMillis();

        releaseDx = dragX - homeX;
        releaseDy = dragY - homeY;

        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    /**
     * Starts the 150 ms right-zone enter timer and cancels that zone's exit timer.
     */
    private void startZoneEnter() {
        this.oneExitTime = -1;
        this.oneEnterTime = SystemClock.uptimeMillis();

        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    /**
     * Builds each frame from elapsed time in a fixed order: return or reveal, overlay, right and
     * left enter and exit, big icons, drag icon, then the drop and stop checks. Later steps
     * override positions and scales set by earlier ones.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float zoneScaleRight = 1f;
        float zoneScaleLeft = 1f;
        float screenAlpha = 180;

        float leftBigX = leftHomeX;
        float leftBigY = leftHomeY;

        float rightBigX = rightHomeX;
        float rightBigY = dockY;

        Drawable dragIcon = iconEmpty;

        if (releaseTime > -1) {
            // Progress over 300 ms. Past 1, the icon is set exactly to home, so the equality test
            // for the resting icon holds.
            float elapsed = (SystemClock.uptimeMillis() - releaseTime) / 300f;

            if (elapsed > 1) {
                releaseTime = -1;

                dragX = homeX;
                dragY = homeY;
            } else {
                // OvershootInterpolator goes past 1 before settling, so the icon briefly passes
                // home and comes back.
                float interpolated = 1f - overshoot.getInterpolation(elapsed);

                dragX = homeX + releaseDx * interpolated;
                dragY = homeY + releaseDy * interpolated;

                // At elapsed 0.5, overlay alpha is 90 of 180 and big-icon scale is 0.75.
                // AccelerateInterpolator gives t² = 0.25, so fadeInterp is 0.75 and the big icons
                // are still three quarters of their distance from the anchor.
                float alphaElapsed = 1f - linear.getInterpolation(elapsed);

                screenAlpha = 180f * alphaElapsed;

                float fadeInterp = 1f - accelerate.getInterpolation(elapsed);

                rightBigX = anchorX + (lastRightX - anchorX) * fadeInterp;
                rightBigY = anchorY + (lastRightY - anchorY) * fadeInterp;

                leftBigX = anchorX + (lastLeftX - anchorX) * fadeInterp;
                leftBigY = anchorY + (lastLeftY - anchorY) * fadeInterp;

                zoneScaleRight = (float) (0.5 + 0.5 * (1f - linear.getInterpolation(elapsed)));
                zoneScaleLeft = zoneScaleRight;
            }
        } else if (pressTime != -1) {
            float beginTotal = SystemClock.uptimeMillis()
                    - pressTime;

            // The reveal runs 450 ms: big icons overshoot from home out to their docks, while
            // scale grows from 0.7 to 1 and overlay alpha from 0 to 180 over the first 300 ms. At
            // 150 ms both are halfway, with scale 0.85 and alpha 90.
            float beginElapsed = beginTotal / 450f;

            if (beginElapsed > 1f) {
                pressTime = -1;
                settleTime = SystemClock.uptimeMillis();
            } else {
                float linearTotal = beginTotal / 300f;

                if (linearTotal > 1f) {
                    linearTotal = 1f;
                }

                float fromLeftX = homeX - leftHomeX;
                float fromLeftY = homeY - leftHomeY;

                float fromRightX = homeX - rightHomeX;
                float fromRightY = homeY - dockY;

                float interpValue = 1f - overshoot.getInterpolation(beginElapsed);

                leftBigX = leftHomeX + fromLeftX * interpValue;
                leftBigY = leftHomeY + fromLeftY * interpValue;
                rightBigX = rightHomeX + fromRightX * interpValue;
                rightBigY = dockY + fromRightY * interpValue;

                zoneScaleLeft = (float) (0.7f + 0.3 * linear.getInterpolation(linearTotal));
                screenAlpha = 180f * linear.getInterpolation(linearTotal);
                zoneScaleRight = zoneScaleLeft;
            }
        }

        // The overlay is drawn while the icon is held, returning or awaiting a drop; screenAlpha
        // stays 180 outside animations.
        if (this.hasPointer()
                || (releaseTime != -1)
                || dropTarget != -1) {
            Paint screen = new Paint();
            screen.setColor(Color.argb((int) screenAlpha, 255, 255, 255));
            canvas.drawRect(indicatorRect, screen);
        }

        if (oneEnterTime != -1) {
            // Over 150 ms, while the finger stays in the right zone, the big icon slides into the
            // drag icon and shrinks toward 0.7. At 75 ms, point = 1 − 0.25 = 0.75 and scale is
            // 0.925; the comparison keeps any smaller scale from the earlier step.
            float zoomin = (SystemClock.uptimeMillis() - oneEnterTime) / 150f;

            if (zoomin > 1) {
                oneEnterTime = -1;
            } else {
                if (currentZone == 1) {
                    float point = 1f - accelerate.getInterpolation(zoomin);

                    rightBigX = dragX + (rightBigX - dragX) * point;
                    rightBigY = dragY + (rightBigY - dragY) * point;

                    float localZoom = (float) (point * 0.3) + 0.7f;

                    if (localZoom < zoneScaleRight) {
                        zoneScaleRight = localZoom;
                    }
                }
            }
        }
        
        // Over 300 ms, the big icon overshoots from the drag icon's position back to its dock as
        // scale grows from 0.7 to 1; this overrides positions computed above.
        if (oneExitTime != -1) {
            float zoomout = (SystemClock.uptimeMillis() - oneExitTime) / 300f;

            if (zoomout > 1) {
                oneExitTime = -1;
            } else {
                float fromRight = dragX - rightHomeX;
                float fromBottom = dragY - dockY;

                float point = 1 - overshoot.getInterpolation(zoomout);
                rightBigX = rightHomeX + fromRight * point;
                rightBigY = dockY + fromBottom * point;

                zoneScaleRight = (float) (accelerate
                        .getInterpolation(zoomout) * 0.3) + 0.7f;
            }
        }

        // Same pull-in as the right zone, applied to the left big icon while the finger is in the
        // left zone.
        if (zeroEnterTime != -1) {
            float zoomin = (SystemClock.uptimeMillis() - zeroEnterTime) / 150f;
            
            if (zoomin > 1) {
                zeroEnterTime = -1;
            } else {
                if (currentZone == zoneLeft) {
                    float point = 1f - accelerate.getInterpolation(zoomin);

                    leftBigX = dragX + (leftBigX - dragX) * point;
                    leftBigY = dragY + (leftBigY - dragY) * point;

                    float localZoom = (float) (point * 0.3) + 0.7f;

                    if (localZoom < zoneScaleLeft) {
                        zoneScaleLeft = localZoom;
                    }
                }
            }
        }

        // Same overshoot back to the dock as the right exit, applied to the left big icon.
        if (zeroExitTime != -1) {
            float zoomout = (SystemClock.uptimeMillis() - zeroExitTime) / 300f;

            if (zoomout > 1) {
                zeroExitTime = -1;
            } else {
                float fromLeft = dragX - leftHomeX;
                float fromTop = dragY - leftHomeY;

                float point = 1 - overshoot.getInterpolation(zoomout);
                leftBigX = leftHomeX + fromLeft * point;
                leftBigY = leftHomeY + fromTop * point;

                zoneScaleLeft = (float) (accelerate
                        .getInterpolation(zoomout) * 0.3) + 0.7f;
            }
        }

        if (this.hasPointer()
                || (pressTime != -1)
                || (releaseTime != -1)
                || dropTarget != -1) {

            // A big icon is skipped once the finger is in its zone and the enter animation has
            // finished, so it looks absorbed into the drag icon.
            if (currentZone != zoneLeft || zeroEnterTime != -1) {
                canvas.save();

                canvas.translate(leftBigX, leftBigY);
                canvas.scale(zoneScaleLeft, zoneScaleLeft, bigWidth / 2, bigHeight / 2);
                this.iconLeftBig.setAlpha(alpha);
                this.iconLeftBig.draw(canvas);

                canvas.restore();
            }

            if (currentZone != 1 || oneEnterTime != -1) {
                canvas.save();

                canvas.translate(rightBigX, rightBigY);
                canvas.scale(zoneScaleRight, zoneScaleRight, bigWidth / 2,
                        bigHeight / 2);
                this.iconBig.setAlpha(alpha);
                this.iconBig.draw(canvas);

                canvas.restore();
            }
        }

        // The full icon is drawn only at rest at home with no pointer; otherwise the empty variant
        // is drawn.
        if (dragX == homeX && dragY == homeY && !this.hasPointer()) {
            dragIcon = iconNormal;
        }

        canvas.save();

        canvas.translate(dragX, dragY);
        dragIcon.setAlpha(alpha);
        dragIcon.draw(canvas);

        canvas.restore();

        // Kept for the next return animation.
        this.lastLeftX = leftBigX;
        this.lastLeftY = leftBigY;

        this.lastRightX = rightBigX;
        this.lastRightY = rightBigY;

        // The drop action waits until both enter animations finish. resetPending makes it schedule
        // once per drop, and alpha 0 hides every drawable until reset().
        if (dropTarget != -1 && (zeroEnterTime == -1)
                && (oneEnterTime == -1)) {

            if (!resetPending) {
                resetPending = true;
                alpha = 0;

                // DragActionTask runs about 20 ms later on a newly created Handler.
                Handler actionHandler = new Handler();
                actionHandler.postDelayed(new DragActionTask(this), 20);

                invalidate();

                hideStartTime = SystemClock.uptimeMillis();
            }
        }

        // With no timer running, pending tickRunnable posts are removed and the drag counts as
        // over.
        if ((oneExitTime == -1)
                && (oneEnterTime == -1)
                && (zeroExitTime == -1)
                && (zeroEnterTime == -1)
                && (pressTime == -1)
                && (releaseTime == -1)) {
            handler.removeCallbacks(tickRunnable);
            dragging = false;
        }
    }

    private boolean hasPointer() {
        return pointerId != -1;
    }

    /**
     * Applied to every drawn icon; 0 hides them after a drop until reset().
     */
    private int alpha = 255;
    /**
     * Time the icons were hidden for a drop.
     */
    private long hideStartTime = -1;
    /**
     * True from scheduling a drop action until reset().
     */
    private boolean resetPending;
    /**
     * Gets onDragBegin on a press of the icon and onDragFinish on release or cancel; null means no
     * one is notified.
     */
    DragListener listener;

    public final void setListener(DragListener listener) {
        this.listener = listener;
    }
}
