/*
 * Draws a thin vertical line down the centre of the view and a horizontal band across the middle,
 * outlined top and bottom with a white highlight line just under its top edge. startAnimation
 * flashes a glow over the band and fades it out while the band's tint is removed and brought back.
 * onSizeChanged builds the band rectangle that onDraw relies on. While the animation runs, the
 * handler carries refreshTask, and stopAnimation removes it and redraws once.
 */
package com.brinero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.brinero.DisplayUtil;
import com.brinero.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class SwitchLineViewAPI10 extends View implements LineAnimation{

	public SwitchLineViewAPI10(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public SwitchLineViewAPI10(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public SwitchLineViewAPI10(Context context) {
		super(context);		
		initialize();
	}
	
	/**
	 * Called by each constructor. bandHeight comes from a dimension resource, truncated to an int.
	 */
	private void initialize(){
		linePaint = new Paint();
		linePaint.setColor(getContext().getResources().getColor(R.color.thin_line));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(DisplayUtil.dipToPixels(getContext(), 0.7d));
		
		bandHeight = (int)getContext().getResources().getDimension(R.dimen.base44);
		
		bandPaint = new Paint();
		bandPaint.setColor(Color.parseColor("#08000000"));
		
		glowPaint = new Paint();
		glowPaint.setColor(Color.parseColor("#002da0ca"));
	
		highlightPaint = new Paint();
		highlightPaint.setColor(Color.WHITE);
		
		handler = new Handler();
		refreshTask = new RefreshTask(this);
	}
	
	protected void onSizeChanged (int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		// The band is centred vertically; for a height of 300 and bandHeight 88 it spans 106 to
		// 194. With an odd bandHeight such as 45, both halves round down to 22, so the band is 44
		// high.
		bandRect = new Rect(0, (this.getHeight()/2) - (bandHeight/2), this.getWidth(), (this.getHeight()/2) + (bandHeight/2));
		// The width is divided as an int before rounding, so a width of 301 gives 150.
		centerX = Math.round(this.getWidth() / 2);
		// shift the vertical line by one pixel when the stroke width is not even
		if (linePaint.getStrokeWidth() % 2f != 0f){
			centerX--;
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawLine(centerX, 0, centerX, this.getHeight(), linePaint);
		canvas.drawRect(bandRect, bandPaint);
		canvas.drawLine(bandRect.left, bandRect.top + linePaint.getStrokeWidth(), bandRect.right, bandRect.top + linePaint.getStrokeWidth(), highlightPaint);
		canvas.drawRect(bandRect, glowPaint);
		canvas.drawLine(bandRect.left, bandRect.top, bandRect.right, bandRect.top, linePaint);
		canvas.drawLine(bandRect.left, bandRect.bottom, bandRect.right, bandRect.bottom, linePaint);
	}
	
	@Override
	public final void startAnimation() {
		// The field is cleared before the old set is ended, and its pending refresh is dropped, so
		// a restart always begins from a fresh set.
		if (animatorSet != null){
			AnimatorSet previousAnimatorSet = animatorSet;
			animatorSet = null;
			previousAnimatorSet.end();
			this.invalidate();
			handler.removeCallbacks(refreshTask);
		}
		
		ValueAnimator glowOut = ObjectAnimator.ofInt(glowPaint, "alpha", new int[] { 180 , 0 });
		glowOut.setDuration(600);
		ValueAnimator flashIn = ObjectAnimator.ofInt(glowPaint, "alpha", new int[] { 0 , 180 });
		flashIn.setDuration(1);
		// The dims drive the band, whose alpha of 8 they take out and bring back.
		ValueAnimator dimDown = ObjectAnimator.ofInt(bandPaint, "alpha", new int[] { 8 , 0 });
		dimDown.setDuration(1);
		ValueAnimator dimUp = ObjectAnimator.ofInt(bandPaint, "alpha", new int[] { 0 , 8 });
		dimUp.setDuration(600);
		
		// flashIn and dimDown run together for 1 ms, then glowOut and dimUp run together for 600
		// ms, about 601 ms in all.
		AnimatorSet animator = new AnimatorSet();		
		animator.play(flashIn).before(glowOut);
		animator.play(flashIn).with(dimDown);
		animator.play(dimUp).with(glowOut);
		animator.addListener(new AnimationEndListener(this));
		animator.start();
		
		animatorSet = animator;
		
		// Removing before posting leaves at most one refreshTask queued.
		handler.removeCallbacks(refreshTask);
		handler.post(refreshTask);
	}
	
	/**
	 * Only the refresh stops and one redraw is requested; animatorSet is not ended here.
	 */
	protected final void stopAnimation(){
		handler.removeCallbacks(refreshTask);
		this.invalidate();
	}
	
	
	private int centerX;
	private Paint linePaint;
	private Rect bandRect;
	private int bandHeight;
	private Paint bandPaint;
	private Paint glowPaint;
	private Paint highlightPaint;
	/**
	 * The set started by the last startAnimation call, or null before the first.
	 */
	private AnimatorSet animatorSet;
	
	Handler handler;
	private Runnable refreshTask;

	
}
