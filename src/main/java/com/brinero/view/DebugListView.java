/*
 * Times each measure and layout pass of the underlying ListView by calling PerformanceTimer before
 * and after the superclass pass, but only while AppState's debug flag is set.
 */
package com.brinero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.brinero.AppState;
import com.brinero.PerformanceTimer;

// ListView that logs the start and end of its measure and layout passes when debugging is enabled.
public class DebugListView extends ListView {
	public DebugListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DebugListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The start and log calls build the same label from the class and tag so they match; a
		// null tag becomes the text "null".
		if (AppState.INSTANCE.debugEnabled) PerformanceTimer.startTiming(getClass(), "--onMeasure " + getTag());

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (AppState.INSTANCE.debugEnabled) PerformanceTimer.logElapsed(getClass(), "--onMeasure " + getTag());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Unlike the measure label, this one has no "--" prefix.
		if (AppState.INSTANCE.debugEnabled) PerformanceTimer.startTiming(getClass(), "onLayout " + getTag());

		super.onLayout(changed, l, t, r, b);

		if (AppState.INSTANCE.debugEnabled) PerformanceTimer.logElapsed(getClass(), "onLayout " + getTag());
	}
}
