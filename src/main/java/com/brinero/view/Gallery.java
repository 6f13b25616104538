/*
 * Lays out adapter items as a vertical column inside an AbsSpinner, keeps the selected item at the
 * vertical center, and moves the column by drag, fling, tap and D-pad. Touch events go through
 * gestureTracker to onDown, onScroll, onFling and onSingleTapUp. Drags shift children through
 * scrollByOffset, flinger is handed flings and centering scrolls, and touch up or a finished fling
 * reported to onScrollFinished runs releaseOverscroll. scrollByOffset puts children that leave the
 * padded area into recycler, refills the opposite side with fillAbove or fillBelow, and moves the
 * selection to the child at the center. Dragging past the last item builds overscrollOffset up to
 * overscrollLimit, and scrollListener gets onStart, onScroll offsets and onEnd around each scroll.
 */
package com.brinero.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.brinero.R;

public class Gallery extends AbsSpinner
        implements GestureListener, OnScrollFinishedListener {

    /**
     * Handler created on the constructing thread that runs snapRunnable; startSnapAnimation and
     * releaseOverscroll remove any pending copy before posting, so at most one is queued.
     */
    android.os.Handler handler;
    Runnable snapRunnable;
    /**
     * Scroll distance held back by the pre-Jelly Bean throttle in onScroll; it is added to the
     * next processed event and cleared by alignSelectedToCenter.
     */
    private int accumulatedScroll;
    private View selectedView;
    /**
     * Set by dispatchLongClick just before a context menu is requested, and returned by
     * getContextMenuInfo.
     */
    private ItemContextMenuInfo menuInfo;
    private TapGestureDetector gestureTracker;
    /**
     * Time in milliseconds of the last processed onScroll event before Jelly Bean; 0 means none,
     * so the next event is processed at once.
     */
    private long lastScrollTime;
    protected boolean overscrolling;
    /**
     * True while selection-change callbacks are deferred: selectionChanged skips the superclass
     * call, and endScroll clears the flag and delivers the call once.
     */
    boolean isFlinging;
    /**
     * Set true by startSnapAnimation and finishScroll, and false by releaseOverscroll just before
     * it posts snapRunnable for a deep overscroll on the last item.
     */
    boolean snapToCenter;
    /**
     * Distance dragged past the last item, kept between 0 and overscrollLimit by scrollByOffset;
     * upward drags raise it and downward drags lower it.
     */
    int overscrollOffset;
    /**
     * Cap for overscrollOffset and the snap offset, read from a dimension resource in the
     * constructor and truncated to int.
     */
    int overscrollLimit;
    /**
     * With snapping on, scrollByOffset reports an offset derived from the last child's position
     * and releaseOverscroll only zeroes the overscroll. finishScroll turns it off when the next
     * selection is the last item, and selectionChanged turns it back on once the selection is more
     * than two from the end.
     */
    boolean snapEnabled;
    /**
     * True from the first scrollByOffset until endScroll(true) delivers onEnd; isScrolling returns
     * it.
     */
    private boolean scrollStarted = false;
    private int spacing = 0;
    int animationDuration = 400;
    private GalleryFlingRunner flinger;
    private Runnable dismissRunnable;
    /**
     * When false, drags and flings set isFlinging so selection callbacks wait, and dismissRunnable
     * is posted after a drag starts; disableFling turns it off.
     */
    private boolean allowFling;
    /**
     * When true, a tap clicks any pressed item, not only the selected one.
     */
    private boolean reselectOnPress;
    /**
     * Last snap offset passed to onScroll; starting at -1 lets the first computed value be
     * reported unless it is also -1, and finishScroll resets it to 0.
     */
    private int lastOffset;
    private int pendingSelection;
    private long scheduledTime;
    GalleryScrollListener scrollListener;
    private boolean needsLayout;
    private Drawable arrowDrawable;
    private float unselectedAlpha;
    /**
     * Span covered by recycled views reused in obtainView; layoutItems resets both bounds to 0.
     */
    private int extentTop;
    private int extentBottom;
    /**
     * Horizontal placement for setupChild: LEFT, CENTER_VERTICAL or RIGHT; any other value puts
     * children at x = 0.
     */
    private int gravity;

    /**
     * Set when fillAbove or fillBelow starts from a gallery with no children.
     */
    boolean hitBoundary;

    /**
     * Flag set to true when pointer goes down on the view.
     */
    private boolean touchStarted;
    /**
     * Held while the user is touching the screen to indicate the touch is still in progress.
     */
    private boolean touchDown;

    /**
     * Set by an ENTER or DPAD_CENTER key down so the matching key up clicks only when the press
     * started on this view.
     */
    private boolean centerKeyDown;
    /**
     * Index of the item that was pressed.
     */
    int pressedPosition;
    /**
     * Pressed view for callbacks.
     */
    private View pressedView;

    public Gallery(Context context) {
        this(context, null);
    }

    public Gallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the fling and gesture helpers bound to this gallery, the overscroll cap and the snap
     * handler; snapping, flinging and tap reselection start enabled.
     */
    public Gallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.flinger = new GalleryFlingRunner(this);
        this.dismissRunnable = new GalleryStopRunnable(this);
        this.reselectOnPress = true;
        this.lastOffset = -1;
        this.pendingSelection = -1;
        this.scheduledTime = Long.MAX_VALUE;
        this.allowFling = true;
        this.snapEnabled = true;
        this.gestureTracker = new TapGestureDetector(context, this);
        this.gestureTracker.disableLongpress();
        this.overscrollLimit = (int) context.getResources().getDimension(R.dimen.base50);
        handler = new Handler();
        snapRunnable = new GalleryAnimRunnable(this);
        this.arrowDrawable = getResources().getDrawable(R.drawable.icon_up_arrow);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
    }

    /**
     * With the next selection on the last item, snapping is turned off and a positive lastOffset
     * becomes a full overscroll (overscrollOffset = overscrollLimit) with lastOffset reset to 0;
     * otherwise snapping is turned back on. Without force the overscroll is cleared and 0 is
     * reported, so scrollListener must be set since it is called without a null check; with force
     * a nonzero overscroll is animated back through startSnapAnimation.
     */
    public final void finishScroll(boolean force) {
        scheduledTime = Long.MAX_VALUE;
        if (nextSelectedPosition == adapter.getCount() - 1) {
            this.snapEnabled = false;
            if (lastOffset > 0) {
                overscrollOffset = overscrollLimit;
                lastOffset = 0;
            }
        } else {
            snapEnabled = true;
        }
        snapToCenter = true;
        if (!force) {
            overscrollOffset = 0;
            scrollListener.onScroll(this, overscrollOffset);
        } else {
            if (overscrollOffset != 0) {
                startSnapAnimation();
            }
        }
    }

    public final void disableFling() {
        allowFling = false;
    }

    /**
     * Draws the selected child fully opaque and every other child at unselectedAlpha; returning
     * true makes the transformation take effect.
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setAlpha(child == selectedView ? 1.0f : unselectedAlpha);
        return true;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return 1;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return selectedPosition;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return itemCount;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof GalleryLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new GalleryLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GalleryLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new GalleryLayoutParams();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        inLayout = true;
        layoutItems();
        inLayout = false;
    }

    @Override
    final int getChildHeight(View child) {
        return child.getMeasuredHeight();
    }

    /**
     * Moves every child by one drag or fling step in pixels; a negative offset moves content up.
     * The step is clipped so the last item (moving up) or the first item (moving down) stops at
     * the center; then children leaving the padded area are recycled, the opposite side is
     * refilled, the selection follows the center, and the overscroll or snap offset is reported.
     */
    final void scrollByOffset(int offset) {
        boolean scrollingUp;
        if (getChildCount() == 0) {
            return;
        }
        // The first step of a scroll fires onStart and clears the highlight that
        // notifySelectedChanged puts on DualLineTextView children.
        if (!scrollStarted && scrollListener != null) {
            scrollStarted = true;
            scrollListener.onStart(this);
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (child instanceof DualLineTextView) {
                    if (((DualLineTextView) child).isHighlighted()) {
                        ((DualLineTextView) child).setHighlighted(false);
                    }
                }
            }
        }
        if (offset < 0) {
            scrollingUp = true;
        } else {
            scrollingUp = false;
        }
        int effectiveOffset = offset;
        // Index of the end item this scroll runs toward, relative to the first attached child;
        // getChildAt gives null when that item is not attached, and the step then stays unclipped.
        View referenceChild = getChildAt((scrollingUp ? itemCount - 1 : 0) - this.firstPosition);
        if (referenceChild != null) {
            int childCenter = getViewCenter(referenceChild);
            int centerY = getCenterY();
            // Example: moving up with offset -30, the last item's center at 520 and centerY 500
            // gives distance -20, so max(-20, -30) moves by -20 and the item stops at the center;
            // if it is already at or above the center the step is 0.
            if (scrollingUp && childCenter <= centerY || !scrollingUp && childCenter >= centerY) {
                effectiveOffset = 0;
            } else {
                int distance = centerY - childCenter;
                if (scrollingUp) {
                    effectiveOffset = Math.max(distance, offset);
                } else {
                    effectiveOffset = Math.min(distance, offset);
                }
            }
        }
        // A clipped step means the end was reached: the fling stops, the scroll ends without
        // onEnd, and on an upward move the whole offset magnitude is added to overscrollOffset and
        // capped, e.g. 90 plus 30 with limit 100 gives 100.
        if (effectiveOffset != offset) {
            flinger.stop();
            endScroll(false);
            if (offset < 0) {
                overscrollOffset += offset * -1;
                if (overscrollOffset > overscrollLimit) {
                    overscrollOffset = overscrollLimit;
                }
            }
        }
        // An unclipped upward step adds to the overscroll only when one is already under way.
        if (effectiveOffset == offset) {
            if (offset < 0) {
                if (overscrollOffset > 0) {
                    overscrollOffset += offset * -1;
                    if (overscrollOffset > overscrollLimit) {
                        overscrollOffset = overscrollLimit;
                    }
                }
            }
        }
        // Downward steps pay the overscroll back but never below 0: 40 minus 60 ends at 0.
        if (offset > 0) {
            if (overscrollOffset > 0) {
                overscrollOffset -= offset;
            }
            if (overscrollOffset < 0) {
                overscrollOffset = 0;
            }
        }
        // Children move by the clipped step, which can be 0 while the overscroll still changes.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).offsetTopAndBottom(effectiveOffset);
        }
        int count = getChildCount();
        int firstPosition = this.firstPosition;
        int removeCount = 0;
        int firstRemoved = 0;
        // Moving up, children whose bottom is above the padding are recycled under their adapter
        // position, scanning from the top and stopping at the first visible one. Moving down, the
        // scan runs from the bottom, and firstRemoved ends at the lowest removed index so one
        // detach call covers the run.
        if (scrollingUp) {
            int topEdge = getPaddingTop();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getBottom() >= topEdge) {
                    break;
                }
                removeCount++;
                this.recycler.putView(firstPosition + i, child);
            }
        } else {
            int bottomEdge = getHeight() - getPaddingBottom();
            int i = count - 1;
            while (i >= 0) {
                View child = getChildAt(i);
                if (child.getTop() <= bottomEdge) {
                    break;
                }
                removeCount++;
                firstRemoved = i;
                this.recycler.putView(firstPosition + i, child);
                i--;
            }
        }
        detachViewsFromParent(firstRemoved, removeCount);
        // Dropping children from the top raises the position of the new index 0 by removeCount;
        // removals at the bottom leave it unchanged.
        if (scrollingUp) {
            this.firstPosition = removeCount + this.firstPosition;
        }
        // Space opened by the move is filled on the side it opened: below when moving up, above
        // when moving down.
        if (scrollingUp) {
            fillBelow();
        } else {
            fillAbove();
        }
        // Views put in the recycler and not taken back by the fill are handed to recycleAllViews.
        this.recycler.recycleAllViews();
        View child = selectedView;
        if (selectedView != null) {
            int centerY = getCenterY();
            // The selection moves only when the selected view no longer spans centerY.
            if (child.getTop() > centerY || child.getBottom() < centerY) {
                // Find the child that covers the center, or else the one closest to it
                int minDistance = Integer.MAX_VALUE;
                int closestIndex = 0;
                // If no child spans the center, the loop ends with i at the child whose nearer
                // edge is closest; ties keep the higher index, since the scan runs downward and
                // needs a strictly smaller distance.
                int i = getChildCount() - 1;
                while (true) {
                    if (i < 0) {
                        i = closestIndex;
                        break;
                    }
                    View childView = getChildAt(i);
                    if (childView.getTop() <= centerY && childView.getBottom() >= centerY) {
                        break;
                    }
                    int distance = Math.min(Math.abs(childView.getTop() - centerY), Math.abs(childView.getBottom() - centerY));
                    if (distance < minDistance) {
                        closestIndex = i;
                        minDistance = distance;
                    }
                    i--;
                }
                int newPosition = this.firstPosition + i;
                // Selection callbacks fire only when the position actually changes.
                if (newPosition != selectedPosition) {
                    setSelectedPosition(newPosition);
                    setNextSelectedPosition(newPosition);
                    checkSelectionChanged();
                }
            }
        }
        // Snap offset from the last child: with height 1000, a last child 100 tall and limit 100,
        // value = bottom - 550 - 100, so a bottom of 600 reports 50, a bottom of 550 (child
        // centered at 500) reports 100, and 650 reports 0. Larger bottoms give negative values,
        // and anything above the limit is capped.
        if (snapEnabled) {
            if (getChildCount() > 0) {
                View lastChild = getChildAt(getChildCount() - 1);
                if (lastChild != null) {
                    int lastBottom = lastChild.getBottom();
                    final float viewMid = ((float) getHeight()) / 2.0f;
                    final int childMid = Math.round(((float) lastChild.getHeight()) / 2.0f);
                    final int value = Math.round(lastBottom - Math.round(childMid + viewMid) - overscrollLimit);
                    int offCorrect = value * -1;
                    if (offCorrect > overscrollLimit) {
                        offCorrect = overscrollLimit;
                    }
                    // Reported only when it differs from lastOffset.
                    if (offCorrect != this.lastOffset) {
                        if (scrollListener != null) {
                            scrollListener.onScroll(this, offCorrect);
                        }
                        this.lastOffset = offCorrect;
                    }
                }
            }
        } else {
            // With snapping off the raw overscrollOffset is reported on every step.
            if (scrollListener != null) {
                scrollListener.onScroll(this, overscrollOffset);
            }
        }
        invalidate();
    }

    /**
     * Runs on touch up or cancel and when a fling has finished. With snapping on, it just
     * drops the overscroll. Otherwise, once the finger is up and the overscroll is partial, it
     * animates back. On the last item, an offset above 70% of the limit (e.g. 75 of 100) posts
     * snapRunnable with snapToCenter false, and a smaller one snaps with snapToCenter true. An
     * offset already at the limit is left as is.
     */
    @Override
    protected final void releaseOverscroll() {
        if (snapEnabled) {
            overscrollOffset = 0;
        } else {
            scheduledTime = Long.MAX_VALUE;
            if (!touchDown && overscrollOffset > 0) {
                overscrolling = true;
                if (overscrollOffset < overscrollLimit) {
                    if (nextSelectedPosition == adapter.getCount() - 1) {
                        if (overscrollOffset > overscrollLimit * 0.7F) {
                            scheduledTime = Long.MAX_VALUE;
                            snapToCenter = false;
                            handler.removeCallbacks(snapRunnable);
                            handler.post(snapRunnable);
                        } else {
                            startSnapAnimation();
                        }
                    } else {
                        startSnapAnimation();
                    }
                }
                // The current overscroll is reported even when it sits at the limit and no
                // animation starts.
                if (scrollListener != null) {
                    scrollListener.onScroll(this, overscrollOffset);
                }
            }
        }
    }

    /**
     * Queues snapRunnable with snapToCenter set true, dropping any pending post first.
     */
    private void startSnapAnimation() {
        scheduledTime = Long.MAX_VALUE;
        snapToCenter = true;
        handler.removeCallbacks(snapRunnable);
        handler.post(snapRunnable);
    }

    /**
     * Vertical middle of the padded area: height 1000 with padding 100 top and 50 bottom gives
     * (1000 - 150) / 2 + 100 = 525.
     */
    private int getCenterY() {
        return (getHeight() - getPaddingTop() -
                getPaddingBottom()) / 2 + getPaddingTop();
    }

    /**
     * Integer division rounds the half height down, so a child at top 0 and 25 tall has center 12.
     */
    private static int getViewCenter(View v) {
        return v.getTop() + v.getHeight() / 2;
    }

    /**
     * Centers the selected child after a touch ends: centerY 500 and a selected center of 460 hand
     * flinger a scroll of 40, and a distance of 0 ends the scroll at once with onEnd. Resetting
     * lastScrollTime and accumulatedScroll restarts the onScroll throttle for the next gesture.
     */
    final void alignSelectedToCenter() {
            lastScrollTime = 0;
            accumulatedScroll = 0;
            if (getChildCount() == 0 || selectedView == null) {
                return;
            }
            int distance = getCenterY() - getViewCenter(selectedView);
            if (distance != 0) {
                flinger.scrollBy(distance);
                return;
            }
            endScroll(true);
    }

    /**
     * With notify, onEnd fires once per started scroll, but scrollStarted is cleared only when a
     * listener exists. A selection change held back during a fling is delivered here.
     */
    private void endScroll(boolean notify) {
        if (notify && scrollStarted) {
            if (scrollListener != null) {
                scrollStarted = false;
                scrollListener.onEnd(this);
            }
        }

        if (isFlinging) {
            isFlinging = false;
            super.selectionChanged();
        }

        invalidate();
    }

    @Override
    final void selectionChanged() {
        if (!isFlinging) {
            super.selectionChanged();
        }
        if (this.selectedPosition < this.adapter.getCount() - 2) {
            this.snapEnabled = true;
        }
    }

    @Override
    public final void setSelection(int position) {
        super.setSelection(position);
    }

    @Override
    final void layoutItems() {
        int childCount;
        int firstPosition;
        int topEdge = this.spinnerPadding.top;
        int viewHeight = (this.getBottom() - this.getTop()) - this.spinnerPadding.top - this.spinnerPadding.bottom;
        // Pending data changes are applied first, and an empty adapter clears the list before
        // anything is laid out.
        if (dataChanged) {
            handleDataChanged();
        }
        if (itemCount == 0) {
            resetList();
            return;
        }
        // A pending selection becomes the current one before layout.
        if (nextSelectedPosition >= 0) {
            setSelectedPosition(nextSelectedPosition);
        }
        childCount = this.getChildCount();
        firstPosition = this.firstPosition;
        final SpinnerRecycler recycler = this.recycler;
        for (int i = 0; i < childCount; i++) {
            final View v = this.getChildAt(i);
            final int position = firstPosition + i;
            recycler.putView(position, v);
        }

        detachAllViewsFromParent();
        extentBottom = 0;
        extentTop = 0;
        // The selected item is laid out first, so for now it is the first attached position;
        // fillAbove lowers firstPosition as it adds items.
        this.firstPosition = selectedPosition;

        // Laid out with its top at 0, then moved down so its center sits at the middle of the
        // content area.
        final View sel = obtainView(selectedPosition, 0, 0, true);

        final int gap = (viewHeight / 2) - (sel.getHeight() / 2);
        sel.offsetTopAndBottom(topEdge + gap);

        fillBelow();
        fillAbove();
        this.recycler.recycleAllViews();
        invalidate();
        checkSelectionChanged();
        // dataChanged is cleared only after the fill, so a pass that follows a data change builds
        // every child from the adapter.
        needSync = false;
        dataChanged = false;
        setNextSelectedPosition(selectedPosition);
        selectedView = getChildAt(selectedPosition - this.firstPosition);
        updateSelectedView();
    }

    /**
     * Adds items above the first child at index 0 with decreasing positions, each ending spacing
     * pixels above the previous top, until the padding top is reached or position 0 is placed.
     * With no children it places position 0 ending at the bottom padding edge.
     */
    private void fillAbove() {
        int itemSpacing = spacing;
        int effectiveTop = getPaddingTop();
        View topChild = getChildAt(0);
        int nextIndex;
        int pos;
        int end = 0;
        if (topChild != null) {
            nextIndex = firstPosition - 1;
            end = topChild.getTop() - itemSpacing;
        } else {
            end = (getBottom() - getTop()) - getPaddingBottom();
            nextIndex = 0;
            hitBoundary = true;
        }
        while (end > effectiveTop && nextIndex >= 0) {
            // The offset from selectedPosition is 0 only for the selected item; firstPosition
            // follows each added item.
            final View v = obtainView(pos = nextIndex--, pos - selectedPosition, end, false);
            firstPosition = pos;
            end = v.getTop() - itemSpacing;
        }
    }

    /**
     * Adds items after the last child at the end of the child list, each starting spacing pixels
     * below the previous bottom, until the bottom padding edge is passed or the last position is
     * placed. With no children it starts with the last item at the padding top and sets
     * firstPosition to it.
     */
    private void fillBelow() {
        int itemSpacing = spacing;
        final int effectiveBottom = (getBottom() - getTop()) -
                getPaddingBottom();
        int nextIndex = firstPosition + getChildCount();
        int end;
        int pos = itemCount;
        View bottomChild = getChildAt(getChildCount() - 1);
        if (bottomChild != null) {
            end = bottomChild.getBottom() + itemSpacing;
        } else {
            nextIndex = itemCount - 1;
            firstPosition = nextIndex;
            end = getPaddingTop();
            hitBoundary = true;
        }
        while (end < effectiveBottom && nextIndex < pos) {
            final View v = obtainView(nextIndex, nextIndex - selectedPosition, end, true);
            end = v.getBottom() + itemSpacing;
            nextIndex++;
        }
    }

    /**
     * Returns the recycled view for this position when the data is unchanged, otherwise a fresh
     * one from the adapter with no view to convert; either way setupChild attaches, measures and
     * places it, and a recycled view also widens extentTop and extentBottom.
     */
    private View obtainView(int pos, int offset, int end, boolean below) {
        View recycled = !dataChanged ? recycler.takeView(pos) : null;
        final View v;
        if (recycled != null) {
            int top = recycled.getTop();
            int bottom = top + recycled.getMeasuredWidth();
            extentBottom = Math.max(extentBottom, bottom);
            extentTop = Math.min(extentTop, top);
            setupChild(recycled, offset, end, below);
            return recycled;
        } else {
            v = adapter.getView(pos, null, this);
            setupChild(v, offset, end, below);
            return v;
        }
    }

    /**
     * Attaches v at the end (below) or the front (above) so child order matches position order,
     * measures it within the spinner padding, and lays it out with its top at end when below or
     * its bottom at end when above; offset 0 marks it selected.
     */
    private void setupChild(View v, int offset, int end, boolean below) {
        GalleryLayoutParams lp = (GalleryLayoutParams) v.getLayoutParams();
        if (lp == null) {
            lp = (GalleryLayoutParams) generateDefaultLayoutParams();
        }

        addViewInLayout(v, below ? -1 : 0, lp);
        v.setSelected(offset == 0);
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                this.spinnerPadding.top + this.spinnerPadding.bottom, lp.height);

        int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                this.spinnerPadding.left + this.spinnerPadding.right, lp.width);

        v.measure(childWidthSpec, childHeightSpec);
        int childLeft;
        int childTop;
        int childRight;
        int childBottom;
        int parentWidth = getMeasuredWidth();
        childLeft = 0;
        // Centering example: width 400, padding 10 on each side and a child 200 wide give
        // availableSpace 180 and left 10 + 90 = 100.
        switch (this.gravity) {
            case Gravity.LEFT:
                childLeft = this.spinnerPadding.left;
                break;
            case Gravity.CENTER_VERTICAL:
                final int availableSpace = parentWidth - this.spinnerPadding.right -
                        this.spinnerPadding.left - v.getMeasuredWidth();
                childLeft = this.spinnerPadding.left + (availableSpace / 2);
                break;
            case Gravity.RIGHT:
                childLeft = parentWidth - this.spinnerPadding.right - v.getMeasuredWidth();
                break;
        }
        childRight = childLeft + v.getMeasuredWidth();

        final int childSpace = v.getMeasuredHeight();
        if (below) {
            childTop = end;
            childBottom = end + childSpace;
        } else {
            childTop = end - childSpace;
            childBottom = end;
        }

        v.layout(childLeft, childTop, childRight, childBottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retValue = gestureTracker.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            handleTouchUp();
            touchDown = false;
            releaseOverscroll();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            handleTouchUp();
            touchDown = false;
            releaseOverscroll();
        } else if (action == MotionEvent.ACTION_DOWN) {
            touchDown = true;
        }
        return retValue;
    }

    @Override
    public final boolean onSingleTapUp() {
        if (pressedPosition >= 0) {
            centerChild(pressedPosition - firstPosition);
            if (reselectOnPress || pressedPosition == selectedPosition) {
                adapter.getItemId(pressedPosition);
                performItemClick();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onFling(float velocityY) {
        if (!allowFling) {
            removeCallbacks(dismissRunnable);
            if (!isFlinging) {
                isFlinging = true;
            }
        }
        flinger.fling((int) -velocityY);
        return true;
    }

    @Override
    public final boolean onScroll(float distanceY) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            long currentTime = System.currentTimeMillis();
            if (lastScrollTime == 0 || (currentTime - lastScrollTime) >= 10) {
                lastScrollTime = currentTime;
                distanceY += accumulatedScroll;
                accumulatedScroll = 0;
            } else {
                accumulatedScroll += distanceY;
                return true;
            }
        }

        getParent().requestDisallowInterceptTouchEvent(true);
        // With flinging disabled, the first scroll after a down sets isFlinging and posts
        // dismissRunnable for 250 ms later; otherwise isFlinging is cleared.
        if (!allowFling) {
            if (touchStarted) {
                if (!isFlinging) {
                    isFlinging = true;
                }
                postDelayed(dismissRunnable, 250);
            }
        } else {
            if (isFlinging) {
                isFlinging = false;
            }
        }
        // The cast binds before the negation, so distanceY is truncated toward zero and then
        // negated: 2.7 becomes -2.
        scrollByOffset((int) distanceY * -1);
        touchStarted = false;
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        flinger.stop();
        pressedPosition = pointToPosition((int) event.getX(), (int) event.getY());
        if (pressedPosition >= 0) {
            pressedView = getChildAt(pressedPosition - firstPosition);
            pressedView.setPressed(true);
        }
        touchStarted = true;
        return true;
    }

    /**
     * Centers the selection only when no fling animation is running; pressed state is cleared
     * either way.
     */
    private void handleTouchUp() {
            if (flinger.scroller.isFinished()) {
                alignSelectedToCenter();
            }
            clearPressedState();
    }

    @Override
    public final void onLongPress() {
        if (pressedPosition >= 0) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            final long id = getItemIdAtPosition(pressedPosition);
            dispatchLongClick(pressedView, pressedPosition, id);
        }
    }

    final void clearPressedState() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View item = getChildAt(i);
            item.setPressed(false);
        }
        setPressed(false);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        if (selectedView != null) {
            selectedView.setPressed(pressed);
        }
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return menuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        final int longPressPosition = getPositionForView(originalView);
        if (longPressPosition < 0) {
            return false;
        }
        final long longPressId = adapter.getItemId(longPressPosition);
        return dispatchLongClick(originalView, longPressPosition, longPressId);
    }

    @Override
    public boolean showContextMenu() {
        if (isPressed() && selectedPosition >= 0) {
            return dispatchLongClick(getChildAt(selectedPosition - firstPosition), selectedPosition, selectedRowId);
        } else {
            return false;
        }
    }

    /**
     * The long-click listener gets the first chance; if it declines, the view, position and id are
     * stored in menuInfo and a context menu is requested for the gallery itself. Haptic feedback
     * follows any handled case.
     */
    private boolean dispatchLongClick(View view, int position, long id) {
        boolean handled = false;
        if (longClickListener != null) {
            final ItemLongClickListener listener = longClickListener;
            handled = listener.onItemLongClick();
        }

        if (!handled) {
            menuInfo = new ItemContextMenuInfo(view, position, id);
            handled = super.showContextMenuForChild(this);
        }
        if (handled) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
        return handled;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return event.dispatch(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                handled = false;
                if (itemCount > 0 && selectedPosition > 0) {
                    // Child index of the item before the selection; centerChild does nothing if
                    // that child is not attached.
                    centerChild(selectedPosition - firstPosition - 1);
                    handled = true;
                }
                if (handled) {
                    playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                handled = false;
                if (itemCount > 0 && selectedPosition < itemCount - 1) {
                    centerChild(selectedPosition - firstPosition + 1);
                    handled = true;
                }
                if (handled) {
                    playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                }
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                centerKeyDown = true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (centerKeyDown && itemCount > 0) {
                    if (selectedView != null) {
                        selectedView.setPressed(true);
                    }
                    setPressed(true);
                    final int configDuration = ViewConfiguration.getPressedStateDuration();
                    postDelayed(new GalleryUpdateRunnable(this), configDuration);

                    adapter.getItemId(selectedPosition);
                    performItemClick();
                }
                centerKeyDown = false;
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Takes a child index, not an adapter position, and hands flinger the distance from that
     * child's center to the middle; false when no child is at that index.
     */
    private boolean centerChild(int position) {
        View centerChild = getChildAt(position);
        if (centerChild != null) {
            flinger.scrollBy(getCenterY() - getViewCenter(centerChild));
            return true;
        }
        return false;
    }

    @Override
    final void setSelectedPosition(int position) {
        super.setSelectedPosition(position);
        updateSelectedView();
    }

    /**
     * The old view is deselected only when a new, other view exists.
     */
    private void updateSelectedView() {
        final View oldSelectedView = selectedView;
        // selectedView becomes null when the position has no attached child.
        View newSelectedView = getChildAt(selectedPosition - firstPosition);
        selectedView = newSelectedView;
        if (newSelectedView != null) {
            newSelectedView.setSelected(true);
            newSelectedView.setFocusable(true);
            // Focus moves along only if the gallery already holds it.
            if (hasFocus()) {
                newSelectedView.requestFocus();
            }
            if (oldSelectedView != null && oldSelectedView != newSelectedView) {
                oldSelectedView.setSelected(false);
                oldSelectedView.setFocusable(false);
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int selectedIndex = selectedPosition - firstPosition;
        if (selectedIndex < 0) {
            return i;
        } else if (i == childCount - 1) {
            return selectedIndex;
        } else if (i >= selectedIndex) {
            return i + 1;
        } else {
            return i;
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && selectedView != null) {
            selectedView.requestFocus(direction);
        }
    }

    public final void setScrollListener(GalleryScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public final void markNeedsLayout() {
        this.needsLayout = true;
    }

    @Override
    public final boolean isScrolling() {
        return scrollStarted;
    }

    /**
     * Highlights the selected item when it is a DualLineTextView; the next scroll start in
     * scrollByOffset removes it.
     */
    public final void notifySelectedChanged() {
        View v = getSelectedView();
        if (v != null && v instanceof DualLineTextView) {
            ((DualLineTextView) v).setHighlighted(true);
            ((DualLineTextView) v).invalidate();
        }
    }

    @Override
    public final void onScrollFinished(boolean wasFling) {
        if (wasFling) {
            this.releaseOverscroll();
        }
    }
}
