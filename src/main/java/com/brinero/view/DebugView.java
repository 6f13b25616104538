/*
 * Base View that draws nothing itself and, when AppState.INSTANCE.debugEnabled is set, times touch
 * handling and layout through PerformanceTimer around the superclass calls. Subclasses such as
 * BaseTextView supply the drawing.
 */
package com.brinero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brinero.AppState;
import com.brinero.PerformanceTimer;

public class DebugView extends View {

	public DebugView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public DebugView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public DebugView(final Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Only delegates, so measuring isn't timed here, unlike in Debug.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (AppState.INSTANCE.debugEnabled) {
			PerformanceTimer.startTiming(getClass(), "onTouchEvent");
		}
		boolean result = super.onTouchEvent(event);
		if (AppState.INSTANCE.debugEnabled) {
			PerformanceTimer.logElapsed(getClass(), "onTouchEvent");
		}
		return result;
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		// Unlike Debug, the layout label carries the class's simple name rather than the view tag.
		if (AppState.INSTANCE.debugEnabled) {
			PerformanceTimer.startTiming(getClass(), "onLayout " + getClass().getSimpleName());
		}
		super.onLayout(changed, l, t, r, b);
		if (AppState.INSTANCE.debugEnabled) {
			PerformanceTimer.logElapsed(getClass(), "onLayout " + getClass().getSimpleName());
		}
	}

	/**
	 * Empty, so a subclass that doesn't override it shows nothing.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
	}
}
