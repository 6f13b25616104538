package com.brinero.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * Child 0 is the pane, child 1 the content. The content slides right by the pane's width to
 * reveal the pane, which follows with a parallax shift; a horizontal drag on the content (or on
 * the open pane) moves it, unless the drag starts in an ignored view. slideOffset runs from 0
 * (closed) to 1 (open).
 */
public class SlidingPaneLayout extends ViewGroup {

	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);

		void onPanelOpened(View panel);

		void onPanelClosed(View panel);
	}

	private final ScrollerImpl scrollerImpl = new OverScrollerImpl();
	private final OverScroller scroller;
	private final List<View> ignoredViews = new ArrayList<View>();
	private final Paint fadePaint = new Paint();
	private final int touchSlop;
	private final int minFlingVelocity;
	private final Runnable settleStep = new Runnable() {
		@Override
		public void run() {
			continueSettling();
		}
	};

	private PanelSlideListener listener;
	private Drawable shadowDrawable;
	private int parallaxDistance;
	private int coveredFadeColor;
	private int sliderFadeColor;
	private boolean slidingEnabled = true;

	private float slideOffset;
	private int slideRange;
	private boolean open;
	private boolean settling;

	private VelocityTracker velocityTracker;
	private float downX;
	private float downY;
	private float downOffset;
	private boolean canDrag;
	private boolean dragging;
	private boolean closeOnTap;

	public SlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public boolean isOpen() {
		return open;
	}

	public void openPane() {
		slideTo(true);
	}

	public void closePane() {
		slideTo(false);
	}

	public void setParallaxDistance(int parallaxDistance) {
		this.parallaxDistance = parallaxDistance;
		requestLayout();
	}

	public void setCoveredFadeColor(int color) {
		coveredFadeColor = color;
		invalidate();
	}

	public void setSliderFadeColor(int color) {
		sliderFadeColor = color;
		invalidate();
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		this.listener = listener;
	}

	public void setShadowDrawable(Drawable drawable) {
		shadowDrawable = drawable;
		invalidate();
	}

	public void clearIgnoredViews() {
		ignoredViews.clear();
	}

	public void addIgnoredView(View view) {
		ignoredViews.add(view);
	}

	/**
	 * Turns dragging on or off; openPane and closePane still work.
	 */
	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	/**
	 * Lets the slide that follows draw the content from a cached bitmap (old devices); the cache
	 * is dropped when the slide settles.
	 */
	public void prepareDrawingCache() {
		getChildAt(1).setDrawingCacheEnabled(true);
		getChildAt(1).buildDrawingCache();
	}

	private void slideTo(boolean open) {
		float target = open ? 1f : 0f;
		if (open == this.open && slideOffset == target && !settling) {
			return;
		}
		this.open = open;
		int fromX = (int) (slideRange * slideOffset);
		scrollerImpl.startScroll(scroller, fromX, 0, (int) (slideRange * target) - fromX, 0, 250);
		settling = true;
		removeCallbacks(settleStep);
		postOnAnimation(settleStep);
	}

	/**
	 * One animation frame of a slide; at its end the listener hears that the pane opened or
	 * closed.
	 */
	private void continueSettling() {
		if (!settling) {
			return;
		}
		if (scrollerImpl.computeScrollOffset(scroller)) {
			if (slideRange > 0) {
				setSlideOffset(scrollerImpl.getCurrX(scroller) / (float) slideRange);
			}
			postOnAnimation(settleStep);
			return;
		}
		settling = false;
		setSlideOffset(open ? 1f : 0f);
		getChildAt(1).setDrawingCacheEnabled(false);
		if (listener != null) {
			if (open) {
				listener.onPanelOpened(getChildAt(1));
			} else {
				listener.onPanelClosed(getChildAt(1));
			}
		}
	}

	private void setSlideOffset(float offset) {
		slideOffset = Math.max(0f, Math.min(1f, offset));
		View pane = getChildAt(0);
		View content = getChildAt(1);
		pane.offsetLeftAndRight(paneLeft() - pane.getLeft());
		content.offsetLeftAndRight(contentLeft() - content.getLeft());
		invalidate();
		if (listener != null) {
			listener.onPanelSlide(content, slideOffset);
		}
	}

	private int paneLeft() {
		return -(int) (parallaxDistance * (1f - slideOffset));
	}

	private int contentLeft() {
		return (int) (slideRange * slideOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		slideRange = getChildAt(0).getMeasuredWidth();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View pane = getChildAt(0);
		View content = getChildAt(1);
		pane.layout(paneLeft(), 0, paneLeft() + pane.getMeasuredWidth(), pane.getMeasuredHeight());
		content.layout(contentLeft(), 0, contentLeft() + content.getMeasuredWidth(), content.getMeasuredHeight());
	}

	/**
	 * Draws the shadow left of the content, and over each child its fade colour: the pane's
	 * stronger the more it is covered, the content's the further it is slid away.
	 */
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean isContent = child == getChildAt(1);
		if (isContent && shadowDrawable != null) {
			shadowDrawable.setBounds(child.getLeft() - shadowDrawable.getIntrinsicWidth(), child.getTop(),
					child.getLeft(), child.getBottom());
			shadowDrawable.draw(canvas);
		}
		boolean result = super.drawChild(canvas, child, drawingTime);
		int color = isContent ? sliderFadeColor : coveredFadeColor;
		int alpha = (int) ((color >>> 24) * (isContent ? slideOffset : 1f - slideOffset));
		if (alpha > 0) {
			fadePaint.setColor(alpha << 24 | (color & 0xffffff));
			canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), fadePaint);
		}
		return result;
	}

	private boolean isInIgnoredView(float x, float y) {
		int[] own = new int[2];
		int[] location = new int[2];
		getLocationInWindow(own);
		for (View view : ignoredViews) {
			view.getLocationInWindow(location);
			float left = own[0] + x - location[0];
			float top = own[1] + y - location[1];
			if (view.isShown() && left >= 0 && top >= 0 && left < view.getWidth() && top < view.getHeight()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes a touch from the children once it moves horizontally past the touch slop in a
	 * direction the pane can go; with the pane open, a touch on the content is taken at once so
	 * that a tap there closes the pane.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			return closeOnTap;
		case MotionEvent.ACTION_MOVE:
			return canDrag && startDragIfMoved(ev);
		default:
			return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (canDrag && (dragging || startDragIfMoved(ev))) {
				velocityTracker.addMovement(ev);
				setSlideOffset(downOffset + (ev.getX() - downX) / Math.max(1, slideRange));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (dragging) {
				velocityTracker.addMovement(ev);
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				slideTo(up ? velocity > minFlingVelocity || (velocity > -minFlingVelocity && slideOffset > 0.5f) : open);
			} else if (up && closeOnTap) {
				closePane();
			}
			dragging = false;
			canDrag = false;
			return true;
		}
		return canDrag;
	}

	private void startTouch(MotionEvent ev) {
		dragging = false;
		canDrag = slidingEnabled && !isInIgnoredView(ev.getX(), ev.getY());
		closeOnTap = canDrag && open && ev.getX() >= getChildAt(1).getLeft();
		downX = ev.getX();
		downY = ev.getY();
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.clear();
		velocityTracker.addMovement(ev);
	}

	private boolean startDragIfMoved(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
				&& (dx > 0 ? slideOffset < 1f : slideOffset > 0f)) {
			scrollerImpl.abortAnimation(scroller);
			settling = false;
			dragging = true;
			downX = ev.getX();
			downOffset = slideOffset;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return dragging;
	}
}
