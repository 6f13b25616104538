/*
 * Draws a FrameLayout as a flat button with a bottom border, filled with a highlight colour while
 * pressed and fading that colour out after release. The constructors set colours through the
 * overridable initColors, and onSizeChanged turns those colours into drawables sized to the view.
 * drawableStateChanged stamps the moment a press ends, and onDraw paints either the pressed fill
 * or the border plus a highlight whose alpha falls with time since that stamp. Drawing needs a
 * size change first, because the drawables are null before onSizeChanged.
 */
package com.brinero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.brinero.DisplayUtils;
import com.brinero.R;

public class BorderedButton extends FrameLayout {

	private Paint linePaint;
	protected int backgroundColor;
	protected int borderColor;
	protected int lineColor;
	protected int highlightColor;

	private GradientDrawable pressedDrawable;
	private GradientDrawable normalDrawable;
	private GradientDrawable fadeDrawable;
	private DecelerateInterpolator fadeInterpolator;

	private int strokeWidth;

	private long pressStartTime;
	private boolean wasPressed;

	private float animationDuration = 350;
	Handler handler;
	private Runnable invalidateRunnable;

	public BorderedButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// setWillNotDraw(false) lets this FrameLayout's onDraw run, and duplicating parent state
		// makes the pressed state follow the enclosing view.
		setWillNotDraw(false);
		setDuplicateParentStateEnabled(true);

		initColors();
	}

	public BorderedButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		setWillNotDraw(false);
		setDuplicateParentStateEnabled(true);

		initColors();
	}

	public BorderedButton(Context context) {
		super(context);

		setWillNotDraw(false);
		setDuplicateParentStateEnabled(true);

		initColors();
	}

	/**
	 * Called from every constructor and overridden by subclasses; the colours only reach the
	 * drawables at the next onSizeChanged.
	 */
	protected void initColors() {
		backgroundColor = Color.parseColor("#00000000");
		borderColor = Color.parseColor("#1e2128");
		lineColor = Color.parseColor("#353942");
		highlightColor = getResources().getColor(R.color.theme_light_blue);
		handler = new Handler();
		invalidateRunnable = new InvalidateLoop(this);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		int[] stateSet = getDrawableState();
		boolean isPressed = false;
		for (int i = 0; i < stateSet.length; i++) {
			if (stateSet[i] == android.R.attr.state_pressed) {
				isPressed = true;
			}
		}

		// Runs on any state change while the previous state was pressed, so release stamps
		// pressStartTime and re-posts the runnable. The current pressed flag is saved afterwards
		// for the next change.
		if (wasPressed) {
			// Previously pressed: start the highlight fade-out loop.
			pressStartTime = System.currentTimeMillis();
			handler.removeCallbacks(invalidateRunnable);
			handler.post(invalidateRunnable);
		}
		wasPressed = isPressed;

		invalidate();
	}

	// Allocate and cache objects for the height and width we're drawing.
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		strokeWidth = Math.round(getContext().getResources().getDimension(R.dimen.thin_line_width));

		normalDrawable = new GradientDrawable();
		normalDrawable.setColor(backgroundColor);
		normalDrawable.setStroke(strokeWidth, borderColor);
		// Left, top and right edges sit 10dp outside the view, so the stroke on those sides lies
		// beyond the view's edges while the bottom stroke stays at the bottom edge.
		normalDrawable.setBounds(-1 * DisplayUtils.dpToPx(getContext(), 10.0),
								 -1 * DisplayUtils.dpToPx(getContext(), 10.0),
								 getWidth() + DisplayUtils.dpToPx(getContext(), 10.0),
								 getHeight());

		linePaint = new Paint();
		linePaint.setColor(lineColor);
		linePaint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 1.0));

		pressedDrawable = new GradientDrawable();
		pressedDrawable.setColor(highlightColor);
		pressedDrawable.setBounds(0, 0, getWidth(), getHeight());

		fadeDrawable = new GradientDrawable();
		fadeDrawable.setColor(highlightColor);
		fadeDrawable.setBounds(0, 0, getWidth(), getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (isPressed()) {
			pressedDrawable.draw(canvas);
		} else {
			normalDrawable.draw(canvas);
			if (pressStartTime > 0) {
				if (fadeInterpolator == null) {
					fadeInterpolator = new DecelerateInterpolator();
				}
				long elapsedTime = System.currentTimeMillis() - pressStartTime;

				// With the default DecelerateInterpolator, 175ms into 350 gives input 0.5,
				// interpolation 0.75 and alpha 255 - 191.25, truncated to 63. The highlight fades
				// fast at first, then slowly.
				if (elapsedTime < animationDuration) {
					// Animation loop if the view was pressed.
					float input = (float) elapsedTime / (float) animationDuration;
					float pct = fadeInterpolator.getInterpolation(input);
					int alpha = (int) (255 - (255 * pct));
					fadeDrawable.setAlpha(alpha);
					fadeDrawable.draw(canvas);
				} else {
					// Once the duration has passed, pending posts are removed, and pressStartTime
					// 0 stops fade drawing until the next release.
					handler.removeCallbacks(invalidateRunnable);
					pressStartTime = 0;
				}
			}
		}

	}
}
