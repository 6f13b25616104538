/*
 * Draws a button-like bar anchored to the bottom of its view, showing a title and a "+N" count;
 * only the lowest barHeight pixels are painted. Callers reveal the bar with setBarHeight and
 * change its style with setExtraCount, which rebuilds the paints in initPaints. A count of -1
 * selects a plain style with a top shadow, and any other value selects a bold style over a
 * background drawable. Touches are ignored until the visible height reaches a threshold, and
 * onDraw relies on onSizeChanged having created the press rectangle and paddings.
 */
package com.brinero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.brinero.AppPreferences;
import com.brinero.DisplayUtils;
import com.brinero.FontManager;
import com.brinero.R;

/**
 * Shows collapsible "more" section at the bottom of the screen
 */
public class BottomView extends Button {

	/**
	 * Visible height in pixels, measured up from the bottom edge; 0 or less draws nothing.
	 */
	private int barHeight;

	private int extraCount;

	private int touchThreshold;

	private Paint titlePaint;

	private Paint countPaint;

	public final void initPaints() {
		titlePaint = new DisplayTextPaint();
		titlePaint.setAntiAlias(true);
		titlePaint.setDither(true);
		float textSize15 = getContext().getResources().getDimension(R.dimen.text15);
		titlePaint.setTextSize(textSize15);
		titlePaint.setTextAlign(Paint.Align.LEFT);

		countPaint = new DisplayTextPaint();
		countPaint.setDither(true);
		float textSize12 = getContext().getResources().getDimension(R.dimen.text12);
		countPaint.setTextSize(textSize12);
		countPaint.setTextAlign(Paint.Align.RIGHT);

		// extraCount starts at 0, so the constructor call takes the bold branch. shadowDrawable is
		// assigned only in this branch and is kept when the count later changes to another value.
		if (extraCount == -1) {
			titlePaint.setColor(getContext().getResources().getColor(R.color.dark_gray_text));
			backgroundDrawable = null;
			int shadowId = R.drawable.shadow_top;
			shadowDrawable = getResources().getDrawable(shadowId);
			contentOffset = 0;

			countPaint.setColor(getContext().getResources().getColor(R.color.light_gray_text));
		} else {
			titlePaint.setColor(getContext().getResources().getColor(R.color.dark_gray_text));
			FontManager.getInstance(getContext()).setBold(titlePaint);
			float textSize15_5 = getContext().getResources().getDimension(R.dimen.text15_5);
			titlePaint.setTextSize(textSize15_5);

			int id = R.drawable.background;
			backgroundDrawable = getResources().getDrawable(id);
			contentOffset = shadowSpread;

			countPaint.setColor(getContext().getResources().getColor(R.color.theme_text_on_f7));
			FontManager.getInstance(getContext()).setBold(countPaint);
			float textSize13 = getContext().getResources().getDimension(R.dimen.text13);
			countPaint.setTextSize(textSize13);
		}
	}
	/**
	 * 2 while pressed, 1 while focused, otherwise 0; only 2 changes what onDraw paints.
	 */
	private int pressState;

	private Paint pressedPaint = new Paint();

	private String title;

	private Paint backgroundPaint;

	public BottomView(final Context context) {
		this(context, null, 0);
	}

	public BottomView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottomView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		pressedPaint.setColor(Color.BLACK);
		pressedPaint.setAlpha(20);

		AppPreferences.getBooleanPref("more_was_pressed", getContext());

		initPaints();

		title = context.getResources().getString(R.string.more);

		// Smallest barHeight at which the bar accepts touches; see onTouchEvent.
		touchThreshold = (int) context.getResources().getDimension(R.dimen.base50);

		iconSize = DisplayUtils.dpToPx(getContext(), 25.0);

		int dividerColor = context.getResources().getColor(R.color.thin_line);
		dividerPaint = new Paint();
		dividerPaint.setColor(dividerColor);
		// Thickness of the divider line at the strip's top edge, which also sets where the shadow
		// starts above that edge.
		shadowOffset = DisplayUtils.getThinLineWidth(getContext());

		shadowSpread = DisplayUtils.dpToPx(getContext(), 3.0);
		marginBase = getResources().getDimension(R.dimen.base8);

		backgroundPaint = new Paint();

		int colorId = android.R.color.white;
		backgroundPaint.setColor(getContext().getResources().getColor(colorId));
	}

	private Rect bounds;

	private Drawable backgroundDrawable;

	private int contentOffset;

	private int textPadding;

	private int countPadding;

	private Drawable shadowDrawable;

	private Paint dividerPaint;

	private int shadowOffset;

	private int shadowSpread;

	private float marginBase;

	private int iconSize;

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		bounds = new Rect(0, 0, getWidth(), getHeight());

		// The count is right-aligned at twice the title's padding from the right edge.
		textPadding = (int) getContext().getResources().getDimension(R.dimen.unit_text_padding);

		int padding = (int) getContext().getResources().getDimension(R.dimen.unit_text_padding);
		countPadding = padding * 2;
	}

	@Override
	protected void drawableStateChanged() {
		if (isPressed()) {
			pressState = 2;
		} else if (hasFocus()) {
			pressState = 1;
		} else {
			pressState = 0;
		}

		invalidate();
	}

	@Override
	public void onDraw(final Canvas canvas) {
		float visibleFraction = barHeight / (float) getHeight();
		// Positive only when barHeight is above 0, given a non-zero view height.
		if (visibleFraction > 0) {
			if (backgroundDrawable != null) {
				backgroundDrawable.setBounds(0, getHeight() - barHeight, getWidth(), getHeight());
				canvas.save();
				backgroundDrawable.draw(canvas);
				canvas.restore();
			}

			// on click effect
			canvas.save();

			switch (pressState) {
			case 2:
				// The press overlay covers the whole view and is drawn before clipping, so it
				// isn't limited to the visible strip.
				canvas.drawRect(bounds, pressedPaint);
				break;
			default:
				break;
			}

			// Text is centred on the full view height and then clipped to the strip, so a partly
			// revealed bar shows the lower part of its text. For height 100, ascent -14 and
			// descent 4, the baseline is 50 - (-10)/2 = 55.
			canvas.clipRect(0, getHeight() - barHeight, getWidth(), getHeight());

			
			canvas.drawText(this.title, textPadding, getHeight() / 2 - (titlePaint.descent() + titlePaint.ascent()) / 2, titlePaint);

			canvas.drawText("+" + this.extraCount, getWidth() - countPadding, getHeight() / 2 - (countPaint.descent() + countPaint.ascent()) / 2, countPaint);

			
			canvas.restore();

			canvas.save();
			canvas.translate(0, getHeight() - barHeight);
			canvas.restore();

			canvas.save();
			canvas.clipRect(0, getHeight() - barHeight, getWidth(), getHeight());
			canvas.translate(getWidth() / 2 - iconSize / 2, getHeight() / 2 - iconSize / 2);
			canvas.restore();

			// Top-of-bottomview shadow canvas
			canvas.save();
			if (shadowDrawable != null) {
				// The shadow straddles the strip's top edge, from shadowOffset above it to
				// shadowOffset + shadowSpread below it.
				shadowDrawable.setBounds(0, getHeight() - barHeight - shadowOffset, getWidth(), getHeight() - barHeight + shadowOffset + shadowSpread);
				shadowDrawable.draw(canvas);
			}

			canvas.drawRect(0, getHeight() - barHeight, getWidth(), getHeight() - barHeight + shadowOffset, dividerPaint);

			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Returning false leaves the touch unhandled by this view while less than touchThreshold
		// is showing.
		if (barHeight < touchThreshold) {
			return false;
		}

		return super.onTouchEvent(event);
	}

	public final void setBarHeight(final int barHeight) {
		// Invalidates unless both the old and new heights are negative; going from -5 to -3 skips
		// the redraw.
		if (barHeight >= 0 || this.barHeight >= 0) {
			invalidate();
		}
		this.barHeight = barHeight;
	}

	public final int getBarHeight() {
		return barHeight;
	}

	public final void setExtraCount(final int extraCount) {
		// Colours, fonts, sizes and drawables depend on whether the count is -1, so they are
		// rebuilt before the redraw.
		this.extraCount = extraCount;
		initPaints();
		invalidate();
	}

	public final void updateTitle() {
		// Doesn't invalidate, so the new title appears only at the next draw.
		title = getContext().getResources().getString(R.string.more);
	}
}
