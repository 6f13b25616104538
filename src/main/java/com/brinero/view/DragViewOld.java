/*
 * Draws a handle that one finger can drag onto a left or a right drop zone, with two larger target
 * icons that fly out, highlight and spring back as the finger moves. onSizeChanged derives all
 * rest positions and zones from the view size. onTouchEvent moves the handle and records the start
 * time of each animation. onDraw turns those timestamps into positions, scales and tint alpha
 * every frame, and it fires onEdgeLeft or onEdgeRight once a drop's highlight has finished. A
 * timestamp of -1 means that animation is idle. frameRunnable is reposted on the handler whenever
 * an animation starts and is removed once every timestamp is back to -1.
 */
package com.brinero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

import com.brinero.DisplayUtils;
import com.brinero.R;

/**
 * Draggable handle that can be dropped onto a left or a right target,
 * with snap-back animations.
 */

public class DragViewOld extends View {
	/**
	 * Last position of the active pointer; each MOVE adds only the change since this point to
	 * dragX/dragY, so the handle keeps its offset from the finger instead of jumping under it.
	 */
	private float touchX, touchY;
	final int unusedA = 0;
	final int unusedB = 0;
	final int unusedC = 0;

	/**
	 * -1 means no drag is in progress; isTouching tests this, and UP and CANCEL set it back to -1.
	 */
	private int pointerId = -1;

	private DragListener listener;

	/** Handle drawable shown while the handle rests and is not touched. */
	private Drawable dragIcon;
	private Drawable emptyIcon;
	private Drawable bigLeftIcon, bigRightIcon;

	/**
	 * dragX/dragY are the handle's top-left corner in view pixels, and restX/restY are the corner
	 * it returns to; drawables have bounds at the origin and are placed by translating the canvas.
	 */
	private float dragX, dragY;
	private float restX, restY;
	private int leftRestX;
	private float leftRestY;
	private int rightRestX;
	private float rightRestY;
	/**
	 * Point the big icons collapse toward while the handle springs back.
	 */
	private int centerX, centerY;
	private int iconWidth, iconHeight;
	private int bigWidth, bigHeight;

	/**
	 * Where the big icons were drawn on the last frame, so a return animation starts from wherever
	 * they were rather than from rest.
	 */
	private float prevLeftX, prevLeftY;
	private float prevRightX, prevRightY;


	/**
	 * Uptime millis when the spring-back began, or -1 while it is not running.
	 */
	private long returnStartTime;
	/**
	 * Handle displacement from rest captured when the spring-back starts, then scaled toward zero
	 * over 300 ms.
	 */
	private float offsetX;
	private float offsetY;


	/**
	 * Start times of the per-icon animations, -1 when idle; onDraw clears each one once its time
	 * runs out: 150 ms for a highlight, 300 ms for a snap-back and 450 ms after a touch down.
	 */
	private long rightSnapBackTime;
	private long rightHighlightTime;
	private long leftSnapBackTime;
	private long leftHighlightTime;
	private long downTime;

	/**
	 * The halves are the tinted backgrounds, and the zones decide which target the finger is over.
	 */
	private Rect leftHalf;
	private Rect rightHalf;
	private Rect leftZone, rightZone;

	/**
	 * -1 for none, 0 for left, 1 for right; it is recomputed on each MOVE from the finger
	 * position, not from the handle.
	 */
	private int zone = -1;
	private int prevZone;
	private OvershootInterpolator overshoot = new OvershootInterpolator();
	private LinearInterpolator linear = new LinearInterpolator();
	private AccelerateInterpolator accelerate = new AccelerateInterpolator();
	boolean enabled = true;
	Handler handler;
	private Runnable frameRunnable;

	/**
	 * Set on a release inside a zone; while it is not -1, onDraw keeps the overlay visible and
	 * eventually fires the edge callback.
	 */
	private int pendingZone = -1; //  1 = right,  0 = left

	/**
	 * Makes the edge callback fire only once per drop; only reset() clears it.
	 */
	private boolean actionFired;


	public DragViewOld(Context context) {
		this(context, null, 0);

		// Replaces the icon_drag_old drawable set by the delegated constructor, using the icon
		// size that constructor already read.
		dragIcon = getResources().getDrawable(R.drawable.icon_drag);
		dragIcon.setBounds(0, 0, iconWidth, iconHeight);
	}

	public DragViewOld(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragViewOld(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Starts idle so the first onDraw does not run a spring-back.
		returnStartTime = -1;
		
		dragIcon = getResources().getDrawable(R.drawable.icon_drag_old);
		emptyIcon = getResources().getDrawable(R.drawable.icon_drag_empty);

		iconWidth = (int) context.getResources().getDimension(R.dimen.base35);
		iconHeight = (int) context.getResources().getDimension(R.dimen.base35);

		bigWidth = (int) context.getResources().getDimension(R.dimen.base44);
		bigHeight = (int) context.getResources().getDimension(R.dimen.base44);

		dragIcon.setBounds(0, 0, iconWidth, iconHeight);
		emptyIcon.setBounds(0, 0, iconWidth, iconHeight);

		bigLeftIcon = getResources().getDrawable(R.drawable.icon_drag_big_left);
		bigLeftIcon.setBounds(0, 0, bigWidth, bigHeight);

		bigRightIcon = getResources().getDrawable(R.drawable.icon_drag_big);
		bigRightIcon.setBounds(0, 0, bigWidth, bigHeight);
		
		// Created on the constructing thread, so frameRunnable runs on that thread's looper.
		handler = new Handler();
		frameRunnable = new OldDragInvalidateTask(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Example with w=1000, h=2000, 100 px icons and 120 px big icons: dragX=450,
		// dragY=2000-1000-50-60=890, leftRest=(140,440), rightRest=(740,440), center=(440,880).
		dragX = (w / 2) - iconWidth / 2;

		int threshold = h / 2;
		final double padding = DisplayUtils.dpToPx(getContext(), 40.0);

		dragY = h - threshold - iconHeight / 2 - bigWidth / 2;
		restX = dragX;
		restY = dragY;

		leftRestX = w / 5 - bigWidth / 2;
		leftRestY = h / 4 - bigHeight / 2;

		rightRestX = w - (w / 5) - bigWidth / 2;
		rightRestY = leftRestY;

		centerX = w / 2 - bigWidth / 2;
		centerY = (int) (h - threshold - bigHeight / 2 - bigWidth / 2);

		// A strip of padding on each side of the middle belongs to neither zone. The zones reach
		// from -1000 to h*1000 vertically, so in practice only x decides.
		int leftEdge = (int) (w / 2 - padding);
		int rightEdge = (int) (padding + w / 2);
		int infinite = 1000;

		leftZone = new Rect(0, -infinite, leftEdge, h * infinite);
		rightZone = new Rect(rightEdge, -infinite, w, h * infinite);

		leftHalf = new Rect(0, 0, w / 2, h);
		rightHalf = new Rect(w / 2, 0, w, h);

		// Seeds the last drawn positions with the rest positions, so a spring-back before any
		// drawing starts from rest.
		prevLeftX = leftRestX;
		prevLeftY = leftRestY;
		prevRightX = rightRestX;
		prevRightY = rightRestY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// The mask strips the pointer index, so ACTION_POINTER_UP from any finger matches its case
		// below.
		final int actionCode = action & MotionEvent.ACTION_MASK;
		boolean handled = true;

		switch (actionCode) {
		case MotionEvent.ACTION_DOWN:
			float x = ev.getX();
			float y = ev.getY();

			// touchable area reaches one icon size up/left and one and a half icon sizes down/right
			int dx = iconWidth;
			int dy = iconHeight;

			// With dragX=450, dragY=890 and 100 px icons, the box runs from (350,790) to
			// (600,1040).
			Rect touchableBox = new Rect((int) dragX - dx, (int) dragY - dy, (int) (dragX + dx * 1.5f), (int) (dragY + dy * 1.5f));

			
			// Returning false on a down outside the box means this view receives no further events
			// for that gesture.
			if (touchableBox.contains((int) x, (int) y)) {
				touchX = x;
				touchY = y;
				pointerId = ev.getPointerId(0);

				invalidate();

				if(listener != null)
					listener.onDragBegin();

				// Cancelling the spring-back leaves the handle where it was grabbed; downTime
				// starts the intro in which the big icons fly out from the handle's rest position.
				returnStartTime = -1;
				downTime = SystemClock.uptimeMillis();

				handler.removeCallbacks(frameRunnable);
				handler.post(frameRunnable);

				// Starts a right highlight although zone is still -1. onDraw moves the icon only
				// while zone is 1, but a running highlight still delays any pending edge callback.
				startRightPulse();
			} else {
				pointerId = -1;
				return false;
			}

			break;

		case MotionEvent.ACTION_MOVE:

			if (isTouching()) {
				// Looks the pointer up by id because its index can change after another finger
				// lifts.
				int index = ev.findPointerIndex(pointerId);
				float newTouchX = ev.getX(index);
				float newTouchY = ev.getY(index);

				float deltaX = newTouchX - touchX;
				float deltaY = newTouchY - touchY;

				dragX += deltaX;
				dragY += deltaY;

				// Leaving a zone starts that icon's snap-back and entering starts its highlight;
				// moving straight from one zone to the other runs both blocks.
				prevZone = zone;
				zone = -1;

				if (leftZone.contains((int) newTouchX, (int) newTouchY)) {
					zone = 0; // left
				} else if (rightZone.contains((int) newTouchX,
						(int) newTouchY)) {
					zone = 1;
				}

				if (prevZone != zone) {

					if (prevZone == 1 || zone == 1) {
						if(prevZone == 1) {
							rightHighlightTime = -1;
							rightSnapBackTime = SystemClock.uptimeMillis();
						}
						
						if(zone == 1) {
							startRightPulse();
						}
						
						handler.removeCallbacks(frameRunnable);
						handler.post(frameRunnable);
					}

					if (prevZone == 0 || zone == 0) {
						if(prevZone == 0) {
							leftHighlightTime = -1;
							leftSnapBackTime = SystemClock.uptimeMillis();
						}
						
						if(zone == 0) {
							leftSnapBackTime = -1;
							leftHighlightTime = SystemClock.uptimeMillis();
						}
						
						handler.removeCallbacks(frameRunnable);
						handler.post(frameRunnable);

					}

				}

				invalidate();

				// Stored so that the next MOVE adds only the new increment.
				touchX = newTouchX;
				touchY = newTouchY;
			} else {
				handled = false;
			}

			break;

		case MotionEvent.ACTION_POINTER_UP: { // a finger was lifted
			// Extracts which finger lifted from the upper bits of the action.
			final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

			final int pointerId = ev.getPointerId(pointerIndex);
			// Check if the active pointer has been lifted
			if (pointerId == this.pointerId) {
				// Active pointer has been lifted. Choose another active pointer as
				// the active
				// pointer and adjust bookkeeping data
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				touchX = ev.getX(newPointerIndex);
				touchY = ev.getY(newPointerIndex);
				this.pointerId = ev.getPointerId(newPointerIndex);
			}
			handled = false;
			break;

		}

		case MotionEvent.ACTION_UP:
		{
			if (isTouching()) {
				// In a zone, the handle stays where it was dropped and onDraw later fires the edge
				// callback; outside, it springs back.
				pendingZone = -1;
				
				if(zone == 1)
					pendingZone = 1;
				else if(zone == 0)
					pendingZone = 0;
				else
					zone = -1;
				
				releasedZone = zone;

				if (pendingZone == -1)
					startReturnAnim();
				else
					invalidate();

				// onDragFinish is sent on every release of an active drag, always before any edge
				// callback, which comes later from onDraw.
				notifyReleased();

			} else {
				handled = false;

			}

			pointerId = -1;

			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			// A cancel clears the zone even over a target, so the handle always springs back and
			// no edge callback follows.
			if (isTouching()) {
				releasedZone = zone;
				zone = -1;

				startReturnAnim();

				notifyReleased();
				startRightPulse();

			} else {
				handled = false;
			}

			pointerId = -1;

			break;
		}

		default:
			handled = false;
			break;
		}

		return handled;
	}

	/**
	 * Puts the handle and icons back at rest and re-arms actionFired so a later drop can fire
	 * again; animation timestamps are left as they are.
	 */
	protected final void reset() {
		zone = -1;
		pendingZone = -1;
		prevLeftX = leftRestX;
		prevLeftY = leftRestY;
		prevRightX = rightRestX;
		prevRightY = rightRestY;
		dragX = restX;
		dragY = restY;
		actionFired = false;
		invalidate();
	}

	private void notifyReleased() {
		if (listener != null)
			listener.onDragFinish();
	}

	/**
	 * Ends the intro and captures the current displacement, which onDraw eases back to rest.
	 */
	private void startReturnAnim() {
		downTime = -1;
		returnStartTime = SystemClock.uptimeMillis();
		offsetX = dragX - restX;
		offsetY = dragY - restY;

		handler.removeCallbacks(frameRunnable);
		handler.post(frameRunnable);
	}

	/**
	 * Ends any right snap-back and starts a 150 ms highlight, posting a fresh frame.
	 */
	private void startRightPulse() {
		rightSnapBackTime = -1;
		rightHighlightTime = SystemClock.uptimeMillis();

		handler.removeCallbacks(frameRunnable);
		handler.post(frameRunnable);
	}
	
	private int releasedZone;
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Every icon starts each frame at rest; the animation blocks below then override these
		// values in order, so a later running block wins over an earlier one.
		float leftIconX = leftRestX;
		float leftIconY = leftRestY;
		float rightIconX = rightRestX;
		float rightIconY = rightRestY;
		float leftGrowth = 1;
		float rightGrowth = 1;
		float alpha = 180;

		// Spring-back: t = elapsed/300. The overshoot curve rises past 1 partway through, so
		// inverse turns negative and the handle passes rest before settling. Meanwhile the tint
		// fades from 180 to 0, and the big icons slide toward the center point and shrink from 1
		// to 0.5.
		if (returnStartTime > -1) {
			long now = SystemClock.uptimeMillis();
			float total = 300;
			float t = (now - returnStartTime) / total;

			if (t > 1) {
				returnStartTime = -1;
				dragX = restX;
				dragY = restY;
			} else {
				float interpolation = overshoot.getInterpolation(t);
				float inverse = 1 - interpolation;
				dragX = restX + offsetX * inverse;
				dragY = restY + offsetY * inverse;
				
				alpha = 180 * (1 - linear.getInterpolation(t));
				
				float fadeInterpolation = 1 - accelerate.getInterpolation(t);
				
				float relRightX = prevRightX - centerX;
				float relRightY = prevRightY - centerY;
				float relLeftX = prevLeftX - centerX;
				float relLeftY = prevLeftY - centerY;

				rightIconX = centerX + relRightX * fadeInterpolation;
				rightIconY = centerY + relRightY * fadeInterpolation;

				leftIconX = centerX + relLeftX * fadeInterpolation;
				leftIconY = centerY + relLeftY * fadeInterpolation;

				rightGrowth = (float) ((1 - linear.getInterpolation(t)) * 0.5 + 0.5);
				leftGrowth = rightGrowth;
			}
		} else if (downTime != -1) {
			long now = SystemClock.uptimeMillis();
			float t = (now - downTime) / 450.0f;

			if (t > 1)
				downTime = -1;
			else {

				float total = 300;
				float linearT = (now - downTime) / total;
				
				if (linearT > 1)
					linearT = 1;

				// Both icons start offset from rest by relX. With restX=450, leftRestX=140 and
				// rightRestX=740, the left icon starts at x=450 and the mirrored right icon at
				// 430, each settling at rest while scale grows from 0.7 to 1 and alpha from 0 to
				// 180.
				float relX = restX - leftRestX;
				float relY = restY - leftRestY;

				float interpolation = overshoot.getInterpolation(t);
				float invertedInterpolation = 1 - interpolation;
				float offsetX = relX * invertedInterpolation;
				float offsetY = relY * invertedInterpolation;

				leftIconX = leftRestX + offsetX;
				leftIconY = leftRestY + offsetY;

				rightIconX = rightRestX - offsetX;
				rightIconY = rightRestY + offsetY;

				leftGrowth = (float) (linear.getInterpolation(linearT) * 0.3 + 0.7f);
				
				alpha = linear.getInterpolation(linearT) * 180f;
				rightGrowth = leftGrowth;
			}
		}

		// Tints both halves except the one matching the current zone, so the targeted side stays
		// clear.
		if (isTouching() || returnStartTime != -1 || pendingZone != -1) {
			Paint fill = new Paint();
			fill.setColor(Color.argb((int)alpha, 255, 255, 255));
			
			if(zone != 0)
				canvas.drawRect(leftHalf, fill);
			if(zone != 1)
				canvas.drawRect(rightHalf, fill);
		}

		
		// While the finger is over the right zone, the right icon slides onto the handle over 150
		// ms and shrinks toward 0.7, keeping the smaller of the two scales.
		if (rightHighlightTime != -1) {
			long now = SystemClock.uptimeMillis();
			float t = (now - rightHighlightTime) / 150.0f;

			if (t > 1)
				rightHighlightTime = -1;
			else {
				if (zone == 1) {
					float interpolation = accelerate.getInterpolation(t);
					interpolation = 1 - interpolation;
					float relX = rightIconX - dragX;
					float relY = rightIconY - dragY;

					rightIconX = dragX + relX * interpolation;
					rightIconY = dragY + relY * interpolation;

					float newGrowth = (float) (interpolation * 0.3) + 0.7f;
					if (newGrowth < rightGrowth)
						rightGrowth = newGrowth;
				}
			}
		}

		// After leaving the right zone, the icon returns from the handle to its rest spot with
		// overshoot over 300 ms, growing from 0.7 back to 1.
		if (rightSnapBackTime != -1) {
			long now = SystemClock.uptimeMillis();
			float total = 300;
			float t = (now - rightSnapBackTime) / total;

			if (t > 1)
				rightSnapBackTime = -1;
			else {
				float relX = dragX - rightRestX;
				float relY = dragY - rightRestY;

				float interpolation = overshoot.getInterpolation(t);
				float inverse = 1 - interpolation;

				rightIconX = rightRestX + relX * inverse;
				rightIconY = rightRestY + relY * inverse;

				rightGrowth = (float) (accelerate.getInterpolation(t) * 0.3)
						+ 0.7f;
			}
		}

		if (leftHighlightTime != -1) {
			long now = SystemClock.uptimeMillis();
			float t = (now - leftHighlightTime) / 150.0f;

			if (t > 1)
				leftHighlightTime = -1;
			else {
				if (zone == 0) {
					float interpolation = accelerate.getInterpolation(t);
					interpolation = 1 - interpolation;
					float relX = leftIconX - dragX;
					float relY = leftIconY - dragY;

					leftIconX = dragX + relX * interpolation;
					leftIconY = dragY + relY * interpolation;

					float newGrowth = (float) (interpolation * 0.3) + 0.7f;
					if (newGrowth < leftGrowth)
						leftGrowth = newGrowth;
				}
			}
		}

		if (leftSnapBackTime != -1) {
			long now = SystemClock.uptimeMillis();
			float total = 300;
			float t = (now - leftSnapBackTime) / total;

			if (t > 1)
				leftSnapBackTime = -1;
			else {
				float relX = dragX - leftRestX;
				float relY = dragY - leftRestY;

				float interpolation = overshoot.getInterpolation(t);
				float inverse = 1 - interpolation;

				leftIconX = leftRestX + relX * inverse;
				leftIconY = leftRestY + relY * inverse;

				leftGrowth = (float) (accelerate.getInterpolation(t) * 0.3)
						+ 0.7f;
			}
		}

		// A targeted icon is hidden once its highlight ends, so it appears absorbed into the
		// handle.
		if (isTouching() || downTime != -1 || returnStartTime != -1 || pendingZone != -1) {
			
			if(zone != 0 || leftHighlightTime != -1) {
				canvas.save();
				canvas.translate(leftIconX, leftIconY);

				// Scales about the icon's center, since its bounds start at the origin.
				canvas.scale(leftGrowth, leftGrowth, bigWidth / 2, bigHeight / 2);
				bigLeftIcon.draw(canvas);
				canvas.restore();
			}

			if(zone != 1|| rightHighlightTime != -1) {
				canvas.save();
				canvas.translate(rightIconX, rightIconY);
				canvas.scale(rightGrowth, rightGrowth, bigWidth / 2, bigHeight / 2);
				bigRightIcon.draw(canvas);
				canvas.restore();
			}

		}

		// The full drag icon shows only while the handle rests untouched; at all other times
		// emptyIcon is drawn.
		Drawable shownIcon = dragX == restX && dragY == restY && !isTouching() ? dragIcon : emptyIcon;
		canvas.save();
		canvas.translate(dragX, dragY);
		shownIcon.draw(canvas);
		canvas.restore();

		// No frames are requested once every animation timestamp is idle.
		if (rightSnapBackTime == -1 && rightHighlightTime == -1
				&& leftSnapBackTime == -1 && leftHighlightTime == -1
				&& downTime == -1 && returnStartTime == -1) {
			handler.removeCallbacks(frameRunnable);
		}

		// Kept for the next spring-back, which animates from these positions.
		prevLeftX = leftIconX;
		prevLeftY = leftIconY;
		prevRightX = rightIconX;
		prevRightY = rightIconY;

		// The callback waits until both highlights have ended, so the icon has been absorbed
		// first; actionFired blocks repeats on later frames, and an OldDragResetTask is posted for
		// 600 ms later.
		if (pendingZone != -1) {
			if (leftHighlightTime == -1 && rightHighlightTime == -1) {

				if(!actionFired) {
					actionFired = true;

					if(listener != null && pendingZone == 0)
						listener.onEdgeLeft();
					else if(listener != null && pendingZone == 1)
						listener.onEdgeRight();


					
					new Handler().postDelayed(new OldDragResetTask(this), 600);
				}
			}
		}
	}

	private boolean isTouching() {
		return pointerId != -1;
	}
	
	public final void setListener(DragListener listener) {
		this.listener = listener;
	}
}
