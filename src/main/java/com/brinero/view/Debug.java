/*
 * FrameLayout that times its own measuring, layout and touch handling through PerformanceTimer
 * whenever AppState.INSTANCE.debugEnabled is set, and otherwise acts as a plain FrameLayout. Each
 * override starts a timing, calls the superclass, then logs the elapsed time with the same class
 * and label.
 */
package com.brinero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.brinero.AppState;
import com.brinero.PerformanceTimer;

public class Debug extends FrameLayout {

	/**
	 * There is no Context-only constructor, so an AttributeSet must always be supplied.
	 */
	public Debug(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public Debug(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// The flag is read again after the call, so if it changes during measuring, a start may go
		// unlogged or a log may have no start. Labels carry the view's tag to tell instances
		// apart.
		if (AppState.INSTANCE.debugEnabled) {
			PerformanceTimer.startTiming(getClass(), "--onMeasure " + getTag());
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (AppState.INSTANCE.debugEnabled) {
			PerformanceTimer.logElapsed(getClass(), "--onMeasure " + getTag());
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		if (AppState.INSTANCE.debugEnabled) {
			PerformanceTimer.startTiming(getClass(), "onLayout " + getTag());
		}
		super.onLayout(changed, l, t, r, b);
		if (AppState.INSTANCE.debugEnabled) {
			PerformanceTimer.logElapsed(getClass(), "onLayout " + getTag());
		}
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
}
