/*
 * Pager whose touch handling can be switched off. When disabled, it neither intercepts touch
 * events nor consumes them, so they reach its children or go unhandled. When the app's debug flag
 * is on, each onTouchEvent is timed with PerformanceTimer.
 */
package com.brinero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brinero.AppState;
import com.brinero.PerformanceTimer;

public class ViewPager extends Pager {

	private boolean touchEnabled;
	
	public ViewPager(Context context, AttributeSet attrs){
		super(context, attrs);
		
		touchEnabled = true;
	}
	
	public ViewPager(Context context){
		super (context);
		
		touchEnabled = true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		
		if(AppState.INSTANCE.debugEnabled)
			PerformanceTimer.startTiming(getClass(), "onTouchEvent");
		
		// Stays false when touch is disabled, so the event is reported as unhandled.
		boolean handled = false;
		if(touchEnabled)
			handled = super.onTouchEvent(ev);
		
		if(AppState.INSTANCE.debugEnabled)
			PerformanceTimer.logElapsed(getClass(), "onTouchEvent");
		
		return handled;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		
		// Returning false leaves touch events to the children while touch is disabled.
		return touchEnabled ? super.onInterceptTouchEvent(ev) : false;
	}

	public final void setTouchEnabled(boolean enabled){
		
		touchEnabled = enabled;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		
		super.onDraw(canvas);
	}
}
