/*
 * Plays a one-shot card animation for a favorite being added or removed. Each bind renders the
 * card's background, two text lines and a centered icon into a bitmap, wraps it in a
 * DrawableHolder, and drives that holder's x, y, scale and rotate properties through one
 * AnimatorSet. Durations come from the view height in onSizeChanged, so a bind only gets non-zero
 * durations after the view has been sized. onDraw paints the current holder and, with verbose
 * logging on, a rolling frames-per-second readout; static helpers clear the holder or schedule a
 * finish task 40 ms later.
 */
package com.brinero.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.brinero.AppState;
import com.brinero.DisplayUtils;
import com.brinero.R;

import java.util.LinkedList;

/**
 * Targets API 11 because the animator classes used here come from android.animation, which that
 * level introduced.
 */
@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
public class FavAnimationView extends FavoriteItemView {
	/**
	 * Card currently animated and drawn; replaced on every bind, and after clearHolder it is null
	 * and onDraw skips it.
	 */
	DrawableHolder holder;
	AnimatorSet animatorSet = null;

	/**
	 * Durations in milliseconds, set by onSizeChanged; before the first size change they keep the
	 * default 0.
	 */
	private int pulseDuration;

	private int enterDuration;

	private long flyDuration;

	/**
	 * Upper bound on stored frame timestamps, so the fps figure averages over at most the last 100
	 * frames.
	 */
	private final int frameWindow = 100;
	/**
	 * Nanosecond timestamps of recent onDraw calls, oldest first; cleared at each bind so every
	 * animation starts a fresh average.
	 */
	LinkedList<Long> frameTimes;
	private double fps;
	private Paint fpsPaint;
	private final double nanosPerSecond = 1000000000;

	Handler handler;
	/**
	 * Posted to handler after each bind; removing it first keeps at most one pending copy queued.
	 */
	Runnable refreshTask;

	public FavAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		frameTimes = new LinkedList<Long>();
		init();
	}

	public FavAnimationView(Context context) {
		super(context);
		frameTimes = new LinkedList<Long>();
		init();
	}

	/**
	 * With the holder gone, onDraw no longer paints the card.
	 */
	static void clearHolder(FavAnimationView view) {
		view.holder = null;
	}

	/**
	 * fpsPaint exists only if verbose logging was on when this ran; onDraw touches it only under
	 * that same flag.
	 */
	private void init() {
		if (AppState.INSTANCE.verboseLogging) {
			fpsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			fpsPaint.setTextSize(DisplayUtils.dpToPx(getContext(), 12.0));
			fpsPaint.setDither(false);
			fpsPaint.setAntiAlias(false);
			fpsPaint.setColor(Color.BLUE);
		}

		// The no-argument Handler binds to the constructing thread's looper, so refreshTask runs
		// on that thread.
		handler = new Handler();
		refreshTask = new FavInvalidateTask(this);
	}

	/**
	 * Uses the view's current height in dp, not the w/h arguments. Example: 640 px at density 2 is
	 * 320 dp, 100 * 320 / 320 = 100, truncated to 100, times 0.7 is 70, plus 315 gives
	 * enterDuration 385; flyDuration is 385 * 0.7 = 269.5, cast to 269.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Resources resources = getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float density = metrics.density;
		int unitsPer320Dp = 100;
		int minDisplayDuration = 315;
		enterDuration = (int) ((int) ((unitsPer320Dp * (getHeight() / density)) / 320f) * 0.7f + minDisplayDuration);
		pulseDuration = 49;
		flyDuration = (long) (enterDuration * 0.7f);
	}

	/**
	 * Add sequence: the card flies in from past the right edge, pulses once, then travels to x 0,
	 * y 0 while turning to -90 degrees.
	 */
	@Override
	public final void bindFavorite(String topText, String bottomText, int color, Drawable icon, Drawable background) {
		if (AppState.INSTANCE.verboseLogging) {
			frameTimes.clear();
		}
		int startX = getWidth() / 2;
		// Dimensions are truncated to whole pixels because the bitmap needs int sizes.
		int width = (int) getContext().getResources().getDimension(R.dimen.favorites_column_width_inner);
		int height = (int) getContext().getResources().getDimension(R.dimen.favorites_column_height_inner);
		// Must run before any animator is built: each ObjectAnimator below binds to the holder
		// this assigns and looks up setters such as setY and setRotate on it by property name.
		drawHolder(topText, bottomText, color, icon, startX, width, height, background);

		// Integer arithmetic, so height * 1 / 2 rounds down: a 101 px card on a 600 px view gives
		// startY 600 - 50 = 550.
		float startY = getHeight() - height * 1 / 2;
		// Two card heights beyond the right edge, e.g. 480 + 100 + 100 = 680 for a 480 px wide
		// view and 100 px card.
		float endX = getWidth() + (1 * height) + (1 * height);

		ValueAnimator enterY = ObjectAnimator.ofFloat(holder, "y", startY, 0);
		enterY.setDuration(enterDuration);
		enterY.setInterpolator(new DecelerateInterpolator());

		ValueAnimator enterScale = ObjectAnimator.ofFloat(holder, "scaleX", 0.7f, 1.0f);

		enterScale.setDuration(enterDuration);
		enterScale.setInterpolator(new DecelerateInterpolator());

		ValueAnimator enterX = ObjectAnimator.ofFloat(holder, "x", startX, 0);
		enterX.setDuration(enterDuration);
		enterX.setInterpolator(new LinearInterpolator());

		ValueAnimator enterRotate = ObjectAnimator.ofFloat(holder, "rotate", 0, -90f);

		enterRotate.setDuration(enterDuration);
		enterRotate.setInterpolator(new DecelerateInterpolator());

		// pulse down
		ValueAnimator pulseScalePx = ObjectAnimator.ofFloat(holder, "scaleX", 1f, 1.5f);

		pulseScalePx.setDuration(pulseDuration);
		// One repeat in REVERSE mode plays the pulse out and back, so each pulse animator lasts
		// twice pulseDuration, 98 ms.
		pulseScalePx.setRepeatCount(1);
		pulseScalePx.setRepeatMode(ValueAnimator.REVERSE);
		pulseScalePx.setInterpolator(new DecelerateInterpolator());

		ValueAnimator pulseScalePy = ObjectAnimator.ofFloat(holder, "scaleY", 1f, 0.5f);

		pulseScalePy.setDuration(pulseDuration);
		pulseScalePy.setRepeatCount(1);
		pulseScalePy.setInterpolator(new DecelerateInterpolator());
		pulseScalePy.setRepeatMode(ValueAnimator.REVERSE);

		// Lowers the card by a quarter of its height, e.g. 25 px for a 100 px card, then the
		// reverse repeat brings it back to startY.
		ValueAnimator pulseY = ObjectAnimator.ofFloat(holder, "y", startY, startY + height - height * 0.75f);

		pulseY.setDuration(pulseDuration);
		pulseY.setRepeatCount(1);
		pulseY.setInterpolator(new DecelerateInterpolator());
		pulseY.setRepeatMode(ValueAnimator.REVERSE);

		// fly in
		ValueAnimator flyY = ObjectAnimator.ofFloat(holder, "y", getHeight() * 0.3f, startY);
		flyY.setDuration(flyDuration);
		flyY.setInterpolator(new AccelerateInterpolator());

		ValueAnimator flyScale = ObjectAnimator.ofFloat(holder, "scaleX", 0.9f, 0.7f);

		flyScale.setDuration(flyDuration);

		flyScale.setInterpolator(new AccelerateInterpolator());

		ValueAnimator flyRotate = ObjectAnimator.ofFloat(holder, "rotate", 75f, 0);

		flyRotate.setDuration(flyDuration);
		flyRotate.setInterpolator(new AccelerateInterpolator());

		ValueAnimator flyX = ObjectAnimator.ofFloat(holder, "x", endX, startX);

		flyX.setDuration(flyDuration);
		flyX.setRepeatCount(0);
		flyX.setInterpolator(new LinearInterpolator());
		flyX.setRepeatMode(ValueAnimator.REVERSE);

		// Order: flyX, flyY and flyRotate start together; the three pulse animators start when
		// flyX ends; enterRotate, enterX and enterY start when pulseY ends.
		AnimatorSet animations = new AnimatorSet();

		animations.play(flyY).with(flyX);
		animations.play(flyRotate).with(flyX);
		animations.play(pulseScalePy).after(flyX);
		animations.play(pulseScalePx).after(flyX);
		animations.play(pulseY).after(flyX);
		animations.play(enterRotate).after(pulseY);
		animations.play(enterX).after(pulseY);
		animations.play(enterY).after(pulseY);

		// Attached before start, so the listener also receives the set's start callback.
		animations.addListener(new FavFadeEndListener(this));

		animations.start();

		handler.removeCallbacks(refreshTask);
		handler.post(refreshTask);
	}

	/**
	 * Remove sequence: the card moves from x 0, y 0 down to startX, startY while turning from -90
	 * to 0, pulses, then leaves past the right edge rising to 30% of the view height and turning
	 * to 75 degrees.
	 */
	@Override
	public final void bindDeleted(String topText, String bottomText, int color, Drawable icon, Drawable background) {
		if (AppState.INSTANCE.verboseLogging) {
			frameTimes.clear();
		}
		int startX = getWidth() / 2;
		int width = (int) getContext().getResources().getDimension(R.dimen.favorites_column_width_inner);
		int height = (int) getContext().getResources().getDimension(R.dimen.favorites_column_height_inner);
		drawHolder(topText, bottomText, color, icon, startX, width, height, background);

		float startY = getHeight() - height * 1 / 2;
		float endX = getWidth() + (1 * height) + (1 * height);

		ValueAnimator exitY = ObjectAnimator.ofFloat(holder, "y", 0, startY);
		exitY.setDuration(enterDuration);
		exitY.setInterpolator(new AccelerateInterpolator());

		ValueAnimator exitScale = ObjectAnimator.ofFloat(holder, "scaleX", 1f, 0.7f);

		exitScale.setDuration(enterDuration);
		exitScale.setInterpolator(new AccelerateInterpolator());

		ValueAnimator exitX = ObjectAnimator.ofFloat(holder, "x", 0, startX);
		exitX.setDuration(enterDuration);
		exitX.setInterpolator(new LinearInterpolator());

		ValueAnimator exitRotate = ObjectAnimator.ofFloat(holder, "rotate", -90f, 0f);

		exitRotate.setDuration(enterDuration);
		exitRotate.setInterpolator(new AccelerateInterpolator());

		// pulse down
		ValueAnimator pulseScalePx = ObjectAnimator.ofFloat(holder, "scaleX", 1f, 1.5f);

		pulseScalePx.setDuration(pulseDuration);
		pulseScalePx.setRepeatCount(1);
		pulseScalePx.setRepeatMode(ValueAnimator.REVERSE);
		pulseScalePx.setInterpolator(new DecelerateInterpolator());

		ValueAnimator pulseScalePy = ObjectAnimator.ofFloat(holder, "scaleY", 1f, 0.5f);

		pulseScalePy.setDuration(pulseDuration);
		pulseScalePy.setRepeatCount(1);
		pulseScalePy.setInterpolator(new DecelerateInterpolator());
		pulseScalePy.setRepeatMode(ValueAnimator.REVERSE);

		ValueAnimator pulseY = ObjectAnimator.ofFloat(holder, "y", startY, startY + height - height * 0.75f);

		pulseY.setDuration(pulseDuration);
		pulseY.setRepeatCount(1);
		pulseY.setInterpolator(new DecelerateInterpolator());
		pulseY.setRepeatMode(ValueAnimator.REVERSE);

		// exit
		ValueAnimator flyY = ObjectAnimator.ofFloat(holder, "y", startY, getHeight() * 0.3f);
		flyY.setDuration(flyDuration);
		flyY.setInterpolator(new DecelerateInterpolator());

		ValueAnimator flyScale = ObjectAnimator.ofFloat(holder, "scaleX", 0.7f, 0.9f);

		flyScale.setDuration(flyDuration);
		flyScale.setInterpolator(new DecelerateInterpolator());

		ValueAnimator flyRotate = ObjectAnimator.ofFloat(holder, "rotate", 0f, 75f);

		flyRotate.setDuration(flyDuration);
		flyRotate.setInterpolator(new DecelerateInterpolator());

		ValueAnimator flyX = ObjectAnimator.ofFloat(holder, "x", startX, endX);

		flyX.setDuration(flyDuration);
		flyX.setRepeatCount(0);
		flyX.setInterpolator(new LinearInterpolator());
		flyX.setRepeatMode(ValueAnimator.REVERSE);

		AnimatorSet animations = new AnimatorSet();

		// Order: exitRotate and exitX run with exitY; pulseScalePx and pulseScalePy start when
		// exitY ends and pulseY runs with pulseScalePy; flyY, flyX and flyRotate start when pulseY
		// ends.
		animations.play(exitY).before(pulseScalePx);

		animations.play(exitY).before(pulseScalePy);
		animations.play(exitRotate).with(exitY);
		animations.play(exitX).with(exitY);
		animations.play(pulseScalePy).with(pulseY);
		animations.play(flyY).after(pulseY);
		animations.play(flyX).after(pulseY);
		animations.play(flyRotate).after(pulseY);

		animations.addListener(new FavScaleEndListener(this));

		animations.start();

		handler.removeCallbacks(refreshTask);
		handler.post(refreshTask);
	}

	/**
	 * Creates a new Handler on the calling thread and posts FavFinishTask 40 ms out.
	 */
	static void postDelayedTask(FavAnimationView view) {
		new Handler().postDelayed(new FavFinishTask(view), 40L);
	}

	void markFinished() {
		postDelayedTask(this);
	}

	/**
	 * Paints the card once into a width x height bitmap; afterwards each frame draws only that
	 * bitmap through the holder.
	 */
	private void drawHolder(String topText, String bottomText, int color, Drawable icon, int startX, int width,
			int height, Drawable background) {
		Bitmap holderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(holderBitmap);
		// The background is stretched to cover the whole bitmap.
		background.setBounds(0, 0, width, height);
		background.draw(canvas);
		float textSize = getContext().getResources().getDimension(R.dimen.text12);
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setDither(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(color);
		float topAndBottomOffset = getContext().getResources().getDimension(
				R.dimen.favorites_text_margin_top_bottom);
		// Both lines are centered on width / 2; the top baseline sits one text size below the
		// margin so the glyphs clear it, the bottom baseline half a text size plus the margin
		// above the bottom edge.
		canvas.drawText(topText, width / 2, topAndBottomOffset + textSize, textPaint);
		canvas.drawText(bottomText, width / 2, height - (textSize / 2f + topAndBottomOffset), textPaint);
		// The icon keeps its intrinsic size; the translate centers it, e.g. a 48 px icon on a 100
		// px card is offset (100 - 48) / 2 = 26 px.
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		// save and restore bracket the translation so it applies only to the icon.
		canvas.save();
		int centerX = (width - icon.getIntrinsicWidth()) / 2;
		int centerY = (height - icon.getIntrinsicHeight()) / 2;

		canvas.translate(centerX, centerY);
		icon.draw(canvas);
		canvas.restore();
		// The Resources argument gives the drawable the screen's density.
		BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), holderBitmap);
		holder = new DrawableHolder(drawable);

		// Only the starting x is preset here; y, scale and rotation come from the animators.
		holder.setX(startX);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (AppState.INSTANCE.verboseLogging) {
			long currentFrameTime = System.nanoTime();
			double secondsWindow = 0d;
			// Span is measured from the oldest stored timestamp before appending; with an empty
			// list it stays 0 and the readout shows 0.
			if (frameTimes.size() > 0) {
				secondsWindow = ((currentFrameTime - frameTimes.getFirst()) / nanosPerSecond);
			}
			frameTimes.addLast(currentFrameTime);
			if (frameTimes.size() > frameWindow) {
				frameTimes.removeFirst();
			}
			// Example: frames 16 ms apart with 100 stored give a 1.6 s span; after appending and
			// evicting, 100 remain, so fps is 100 / 1.6 = 62.5.
			fps = secondsWindow > 0 ? (double) frameTimes.size() / secondsWindow : 0d;

			canvas.drawText(String.format("%.2f", fps), DisplayUtils.dpToPx(getContext(), 10.0),
					getHeight() - fpsPaint.getTextSize() * 2, fpsPaint);
		}
		// The card is painted after the fps text and before super.onDraw, so whatever the parent
		// draws lands on top.
		if (holder != null) {
			holder.draw(canvas);
		}
		super.onDraw(canvas);
	}

}
