/*
 * Draws a thin vertical line through the view's center, broken by a box that is switch_line_height
 * tall and outlined by horizontal edges. onFinished flashes that box. The box and center are set
 * in onSizeChanged, so onDraw needs a size change to have happened first. onFinished ends any
 * earlier flash, animates the alpha of highlightPaint, and posts blinkRunnable to the handler;
 * stopFlash removes that runnable and redraws.
 */
package com.brinero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brinero.DisplayUtils;
import com.brinero.R;

public class SwitchLineView extends DebugView implements OnFinishListener{

	private Paint linePaint;
	private Paint whitePaint;
	private Rect bounds;
	private int lineHeight;
	private int centerX;
	private Paint backgroundPaint;
	/**
	 * The flash animates this paint's alpha; onDraw fills the box with it only while the alpha is
	 * not 0.
	 */
	private Paint highlightPaint;
	/**
	 * The flash currently running, or null; onFinished ends it before starting a new one.
	 */
	private AnimatorSet animatorSet;
	Handler handler;
	private Runnable blinkRunnable;
	
	public SwitchLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
			
		initPaints();
	}
	
	public SwitchLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initPaints();
	}
	
	public SwitchLineView(Context context){
		super(context);
		
		initPaints();
	}
	
	private void initPaints(){
		linePaint = new Paint();
		linePaint.setColor(getContext().getResources().getColor(R.color.thin_line));
		linePaint.setStyle(Paint.Style.STROKE);	
		// A 0.7 dp stroke is used for both the line and the box edges.
		linePaint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 0.7));
		
		// Height of the box in pixels.
		lineHeight = (int)getContext().getResources().getDimension(R.dimen.switch_line_height);
		
		whitePaint = new Paint();
		whitePaint.setColor(Color.parseColor("#ffffff"));
		
		backgroundPaint = new Paint();
		// A fully transparent fill, so drawing the box with it leaves the background showing.
		backgroundPaint.setColor(Color.parseColor("#00000000"));
		
		highlightPaint = new Paint();
		highlightPaint.setColor(getContext().getResources().getColor(R.color.theme_light_blue));
		// Starts invisible, so no flash shows until onFinished animates the alpha.
		highlightPaint.setAlpha(0);
		
		// Bound to the thread that creates the view; blinkRunnable is posted on it.
		handler = new Handler();
		blinkRunnable = new SwitchLineRefresher(this);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Example: with height 200 and lineHeight 40, the box spans y 80 to 120 across the full
		// width.
		super.onSizeChanged(w, h, oldw, oldh);
		
		//Define the bounds around which we don't draw the line
		bounds = new Rect(0, Math.round(getHeight()/2) - lineHeight / 2, getWidth(), Math.round(getHeight()/2) + lineHeight / 2);
		
		// Integer division runs before rounding, so width 101 gives centerX 50.
		centerX = Math.round(getWidth() / 2);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//Draw the top segment of line
		canvas.drawLine(centerX, 0, centerX, bounds.top, linePaint);
		
		//Draw the bottom segment of line
		canvas.drawLine(centerX, bounds.bottom, centerX, getHeight(), linePaint);
		
		//Fill the rectangle with transparency!
		canvas.drawRect(bounds, backgroundPaint);
		
		//Fill the blink rectangle
		if(highlightPaint.getAlpha() != 0)
			canvas.drawRect(bounds, highlightPaint);
		
		//Top edge of the rectangle
		canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.top, linePaint);
		
		//Bottom edge of the rectangle
		canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom, linePaint);
	}
	
	@Override
	public final void onFinished() {
		
		// Ends an earlier flash and removes its posted refresh; animatorSet already reads null
		// while end() runs.
		if(animatorSet != null){
			AnimatorSet lastSet = animatorSet;
			animatorSet = null;
			lastSet.end();
			invalidate();
			handler.removeCallbacks(blinkRunnable);
		}
		
		ValueAnimator glowOut = ObjectAnimator.ofInt(highlightPaint, "alpha", new int[]{170, 0});
		glowOut.setDuration(600);
		ValueAnimator flashIn = ObjectAnimator.ofInt(highlightPaint, "alpha", new int[]{0, 170});
		flashIn.setDuration(1);
		ValueAnimator dimDown = ObjectAnimator.ofInt(highlightPaint, "alpha", new int[]{8, 0});
		dimDown.setDuration(1);
		ValueAnimator dimUp = ObjectAnimator.ofInt(highlightPaint, "alpha", new int[]{0, 8});
		dimUp.setDuration(600);
		
		// All four animators change the alpha of highlightPaint. The set runs flashIn and dimDown
		// together for 1 ms, then glowOut and dimUp together for 600 ms.
		AnimatorSet animations = new AnimatorSet();
		animations.play(flashIn).before(glowOut);
		animations.play(flashIn).with(dimDown);
		animations.play(dimUp).with(glowOut);
		animations.addListener(new SwitchLineAnimatorListener(this));
		animations.start();
		
		// Kept so the next onFinished can end this flash early.
		animatorSet = animations;
		
		// Removing before posting keeps at most one blinkRunnable in the queue.
		handler.removeCallbacks(blinkRunnable);
		handler.post(blinkRunnable);
	}
	
	/**
	 * Removes only the posted blinkRunnable and redraws; animatorSet is left as it is.
	 */
	protected final void stopFlash(){
		handler.removeCallbacks(blinkRunnable);
		invalidate();
	}
}
