/*
 * Animates a favorite card entering or leaving, built on the nineoldandroids backport of the
 * animator API so the same property animation works on API 10 devices. A bind draws background,
 * two text lines and a centered icon into a bitmap, wraps it in a DrawableHolderAPI10 and plays
 * one AnimatorSet over its x, y, scale and rotate properties. onSizeChanged derives every duration
 * from the view height and must run before a bind for the timings to be non-zero. onDraw paints
 * the holder and, when verbose logging is on, a frames-per-second figure; static helpers null the
 * holder or post a delayed task 20 ms later.
 */
package com.brinero.view;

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
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.LinkedList;

public class FavAnimationViewAPI10 extends FavoriteItemView {
	/**
	 * The card being animated; a new instance per bind, and null after clearHolder, in which case
	 * onDraw draws no card.
	 */
	DrawableHolderAPI10 holder;
	AnimatorSet animatorSet = null;

	/**
	 * Millisecond durations filled in by onSizeChanged; they stay 0 until the view is first sized.
	 */
	private int pulseDuration;

	private int enterDuration;

	private long flyDuration;

	/**
	 * Caps the timestamp list so the fps value reflects only the latest 100 frames.
	 */
	private final int frameWindow = 100;
	/**
	 * onDraw times in nanoseconds, oldest at the head; each bind empties it so the average
	 * restarts with the new animation.
	 */
	LinkedList<Long> frameTimes;
	private double fps;
	private Paint fpsPaint;
	private final double nanosPerSecond = 1000000000;

	Handler handler;
	/**
	 * Queued on handler by each bind; the removeCallbacks before posting prevents a second pending
	 * copy.
	 */
	Runnable refreshTask;

	public FavAnimationViewAPI10(Context context, AttributeSet attrs) {
		super(context, attrs);
		frameTimes = new LinkedList<Long>();
		init();
	}

	public FavAnimationViewAPI10(Context context) {
		super(context);
		frameTimes = new LinkedList<Long>();
		init();
	}

	/**
	 * Nulling the holder stops onDraw from drawing the card.
	 */
	static void clearHolder(FavAnimationViewAPI10 view) {
		view.holder = null;
	}

	/**
	 * The fps paint is built only when verbose logging is already on here; onDraw reads it only
	 * under the same flag.
	 */
	private void init() {
		if (AppState.INSTANCE.verboseLogging) {
			fpsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			fpsPaint.setTextSize(DisplayUtils.dpToPx(getContext(), 12.0));
			fpsPaint.setDither(false);
			fpsPaint.setAntiAlias(false);
			fpsPaint.setColor(Color.BLUE);
		}

		// A Handler made without a looper argument attaches to the current thread's looper, so
		// refreshTask runs there.
		handler = new Handler();
		refreshTask = new ApiFavInvalidateTask(this);
	}

	/**
	 * Reads the current height rather than the h argument and converts it to dp. Example: 800 px
	 * at density 2.5 is 320 dp, 100 * 320 / 320 = 100, times 0.9 is 90, plus 315 makes
	 * enterDuration 405; flyDuration becomes 405 * 0.7 = 283.5, truncated to 283.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Resources resources = getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float density = metrics.density;
		int unitsPer320Dp = 100;
		int minDisplayDuration = 315;
		enterDuration = (int) ((int) ((unitsPer320Dp * (getHeight() / density)) / 320f) * 0.9f + minDisplayDuration);
		pulseDuration = 63;
		flyDuration = (long) (enterDuration * 0.7f);
	}

	/**
	 * Entry sequence: fly in from beyond the right edge, one pulse, then glide to x 0, y 0 while
	 * rotating to -90 degrees.
	 */
	@Override
	public final void bindFavorite(String topText, String bottomText, int color, Drawable icon, Drawable background) {
		if (AppState.INSTANCE.verboseLogging) {
			frameTimes.clear();
		}
		int startX = getWidth() / 2;
		// Resource dimensions are cast down to whole pixels for the bitmap size.
		int width = (int) getContext().getResources().getDimension(R.dimen.favorites_column_width_inner);
		int height = (int) getContext().getResources().getDimension(R.dimen.favorites_column_height_inner);
		// Has to come first: every animator below targets the holder assigned here and finds its
		// setters, such as setY or setRotate, from the property name.
		drawHolder(topText, bottomText, color, icon, startX, width, height, background);

		// height * 1 / 2 is integer division, so a 75 px card on a 500 px view gives startY 500 -
		// 37 = 463.
		float startY = getHeight() - height * 1 / 2;
		// Starts the card two card heights past the right edge, e.g. 320 + 80 + 80 = 480 for a 320
		// px view and 80 px card.
		float endX = getWidth() + (1 * height) + (1 * height);

		ValueAnimator enterY = ObjectAnimator.ofFloat(holder, "y", new float[] { startY, 0f });
		enterY.setDuration(enterDuration);

		enterY.setInterpolator(new DecelerateInterpolator());
		

		ValueAnimator enterScale = ObjectAnimator.ofFloat(holder, "scaleX", new float[] { 0.7f, 1.0f });
		enterScale.setDuration(enterDuration);

		enterScale.setInterpolator(new DecelerateInterpolator());

		ValueAnimator enterX = ObjectAnimator.ofFloat(holder, "x", new float[] { startX, 0f });
		enterX.setDuration(enterDuration);

		enterX.setInterpolator(new LinearInterpolator());

		ValueAnimator enterRotate = ObjectAnimator.ofFloat(holder, "rotate", new float[] { 0.0f, -90f });
		enterRotate.setDuration(enterDuration);

		enterRotate.setInterpolator(new DecelerateInterpolator());

		// pulse down
		ValueAnimator pulseScalePx = ObjectAnimator.ofFloat(holder, "scaleX", new float[] { 1f, 1.5f });
		pulseScalePx.setDuration(pulseDuration);
		// A single REVERSE repeat runs the pulse there and back, 2 * 63 = 126 ms per pulse
		// animator.
		pulseScalePx.setRepeatCount(1);
		pulseScalePx.setRepeatMode(ValueAnimator.REVERSE);
		pulseScalePx.setInterpolator(new DecelerateInterpolator());

		ValueAnimator pulseScalePy = ObjectAnimator.ofFloat(holder, "scaleY", new float[] { 1f, 0.5f });
		pulseScalePy.setDuration(pulseDuration);
		pulseScalePy.setRepeatCount(1);

		pulseScalePy.setInterpolator(new DecelerateInterpolator());
		pulseScalePy.setRepeatMode(ValueAnimator.REVERSE);

		// Drops the card a quarter of its height below startY, e.g. 20 px for an 80 px card,
		// before the reverse pass lifts it back.
		ValueAnimator pulseY = ObjectAnimator.ofFloat(holder, "y", new float[] { startY, startY + height - height * 0.75f });
		pulseY.setDuration(pulseDuration);
		pulseY.setRepeatCount(1);

		pulseY.setInterpolator(new DecelerateInterpolator());

		pulseY.setRepeatMode(ValueAnimator.REVERSE);

		// fly in
		ValueAnimator flyY = ObjectAnimator.ofFloat(holder, "y", new float[] { getHeight() * 0.3f, startY });
		flyY.setDuration(flyDuration);

		flyY.setInterpolator(new AccelerateInterpolator());
		

		ValueAnimator flyScale = ObjectAnimator.ofFloat(holder, "scaleX", new float[] { 0.9f, 0.7f });
		flyScale.setDuration(flyDuration);

		flyScale.setInterpolator(new AccelerateInterpolator());

		ValueAnimator flyRotate = ObjectAnimator.ofFloat(holder, "rotate", new float[] { 75f, 0f });
		flyRotate.setDuration(flyDuration);

		flyRotate.setInterpolator(new AccelerateInterpolator());

		ValueAnimator flyX = ObjectAnimator.ofFloat(holder, "x", new float[] { endX, startX });
		flyX.setDuration(flyDuration);

		flyX.setRepeatCount(0);

		flyX.setInterpolator(new LinearInterpolator());

		flyX.setRepeatMode(ValueAnimator.REVERSE);

		AnimatorSet animations = new AnimatorSet();

		// flyX, flyY and flyRotate begin together; the three pulse animators begin once flyX
		// finishes; enterRotate, enterX and enterY begin once pulseY finishes.
		animations.play(flyY).with(flyX);
		animations.play(flyRotate).with(flyX);
		animations.play(pulseScalePy).after(flyX);
		animations.play(pulseScalePx).after(flyX);
		animations.play(pulseY).after(flyX);
		animations.play(enterRotate).after(pulseY);
		animations.play(enterX).after(pulseY);
		animations.play(enterY).after(pulseY);

		// Added before start, so the listener gets the set's start notification as well as later
		// ones.
		animations.addListener(new ApiFavAnimationEndListener(this));

		animations.start();

		handler.removeCallbacks(refreshTask);
		handler.post(refreshTask);
	}

	/**
	 * Leaving sequence: the card descends from x 0, y 0 to startX, startY while rotating from -90
	 * to 0, pulses, then exits past the right edge, climbing to 30% of the view height and tilting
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

		ValueAnimator exitY = ObjectAnimator.ofFloat(holder, "y", new float[] { 0f, startY });
		exitY.setDuration(enterDuration);

		exitY.setInterpolator(new AccelerateInterpolator());

		ValueAnimator exitScale = ObjectAnimator.ofFloat(holder, "scaleX", new float[] { 1f, 0.7f });

		exitScale.setDuration(enterDuration);
		exitScale.setInterpolator(new AccelerateInterpolator());

		ValueAnimator exitX = ObjectAnimator.ofFloat(holder, "x", new float[] { 0f, startX });
		exitX.setDuration(enterDuration);
		exitX.setInterpolator(new LinearInterpolator());

		ValueAnimator exitRotate = ObjectAnimator.ofFloat(holder, "rotate", new float[] { -90f, 0f });

		exitRotate.setDuration(enterDuration);
		exitRotate.setInterpolator(new AccelerateInterpolator());

		// pulse down
		ValueAnimator pulseScalePx = ObjectAnimator.ofFloat(holder, "scaleX", new float[] { 1f, 1.5f });

		pulseScalePx.setDuration(pulseDuration);
		pulseScalePx.setRepeatCount(1);

		pulseScalePx.setRepeatMode(ValueAnimator.REVERSE);

		pulseScalePx.setInterpolator(new DecelerateInterpolator());

		ValueAnimator pulseScalePy = ObjectAnimator.ofFloat(holder, "scaleY", new float[] { 1f, 0.5f });

		pulseScalePy.setDuration(pulseDuration);
		pulseScalePy.setRepeatCount(1);
		pulseScalePy.setInterpolator(new DecelerateInterpolator());
		
		pulseScalePy.setRepeatMode(ValueAnimator.REVERSE);

		ValueAnimator pulseY = ObjectAnimator.ofFloat(holder, "y", new float[] { startY, startY + height - height * 0.75f });

		pulseY.setDuration(pulseDuration);
		pulseY.setRepeatCount(1);

		pulseY.setInterpolator(new DecelerateInterpolator());

		pulseY.setRepeatMode(ValueAnimator.REVERSE);

		// exit
		ValueAnimator flyY = ObjectAnimator.ofFloat(holder, "y", new float[] { startY, getHeight() * 0.3f });

		flyY.setDuration(flyDuration);

		flyY.setInterpolator(new DecelerateInterpolator());

		ValueAnimator flyScale = ObjectAnimator.ofFloat(holder, "scaleX", new float[] { 0.7f, 0.9f });

		flyScale.setDuration(flyDuration);
		flyScale.setInterpolator(new DecelerateInterpolator());

		ValueAnimator flyRotate = ObjectAnimator.ofFloat(holder, "rotate", new float[] { 0f, 75f });
		flyRotate.setDuration(flyDuration);
		flyRotate.setInterpolator(new DecelerateInterpolator());
		ValueAnimator flyX = ObjectAnimator.ofFloat(holder, "x", new float[] { startX, endX });

		flyX.setDuration(flyDuration);

		flyX.setRepeatCount(0);

		flyX.setInterpolator(new LinearInterpolator());

		flyX.setRepeatMode(ValueAnimator.REVERSE);

		AnimatorSet animations = new AnimatorSet();

		// exitRotate and exitX share exitY's start; both pulse scales start after exitY, pulseY
		// alongside pulseScalePy; the three fly animators start after pulseY.
		animations.play(exitY).before(pulseScalePx);

		animations.play(exitY).before(pulseScalePy);
		animations.play(exitRotate).with(exitY);
		animations.play(exitX).with(exitY);
		animations.play(pulseScalePy).with(pulseY);
		animations.play(flyY).after(pulseY);
		animations.play(flyX).after(pulseY);
		animations.play(flyRotate).after(pulseY);

		animations.addListener(new FavAnimationListener(this));

		animations.start();

		handler.removeCallbacks(refreshTask);
		handler.post(refreshTask);
	}

	/**
	 * Posts ApiFavDelayedTask 20 ms out through a Handler created on the calling thread.
	 */
	static void postDelayedTask(FavAnimationViewAPI10 view) {
		new Handler().postDelayed(new ApiFavDelayedTask(view), 20L);
	}

	/**
	 * Draws the card into an off-screen bitmap once, so animation frames only need to draw that
	 * bitmap via the holder.
	 */
	private void drawHolder(String topText, String bottomText, int color, Drawable icon, int startX, int width,
			int height, Drawable background) {
		Bitmap holderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(holderBitmap);
		// Background bounds equal the bitmap, so it is scaled to fill the card.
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
		// Text is centered at width / 2; the top line's baseline is one text size under the
		// margin, the bottom line's is half a text size plus the margin above the lower edge.
		canvas.drawText(topText, width / 2, topAndBottomOffset + textSize, textPaint);
		canvas.drawText(bottomText, width / 2, height - (textSize / 2f + topAndBottomOffset), textPaint);
		// Icon drawn at intrinsic size and centered by the translate: a 40 px icon on an 80 px
		// card shifts by (80 - 40) / 2 = 20 px.
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		// The save/restore pair limits the translation to the icon draw.
		canvas.save();
		int centerX = (width - icon.getIntrinsicWidth()) / 2;
		int centerY = (height - icon.getIntrinsicHeight()) / 2;

		canvas.translate(centerX, centerY);
		icon.draw(canvas);
		canvas.restore();
		// Supplying Resources sets the drawable's density from the display.
		BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), holderBitmap);
		holder = new DrawableHolderAPI10(drawable);
		// Only x starts preset; the animators supply y, scale and rotation.
		holder.setX(startX);

	}

	/**
	 * Computes a rolling fps average before drawing the card.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (AppState.INSTANCE.verboseLogging) {
			long currentFrameTime = System.nanoTime();
			double secondsWindow = 0d;
			// The span is taken from the oldest timestamp before the new one is added; an empty
			// list leaves it 0, which yields an fps of 0.
			if (frameTimes.size() > 0) {
				secondsWindow = ((currentFrameTime - frameTimes.getFirst()) / nanosPerSecond);
			}
			frameTimes.addLast(currentFrameTime);
			if (frameTimes.size() > frameWindow) {
				frameTimes.removeFirst();
			}
			// Example: 100 stored frames 20 ms apart give a 2.0 s span; after the append and
			// eviction 100 remain, so fps reads 100 / 2.0 = 50.00.
			fps = secondsWindow > 0 ? (double) frameTimes.size() / secondsWindow : 0d;

			canvas.drawText(String.format("%.2f", fps), DisplayUtils.dpToPx(getContext(), 10.0),
					getHeight() - fpsPaint.getTextSize() * 2, fpsPaint);
		}
		// Card drawn after the fps text but before super.onDraw, so the parent's drawing sits over
		// it.
		if (holder != null) {
			holder.draw(canvas);
		}
		super.onDraw(canvas);
	}

}
