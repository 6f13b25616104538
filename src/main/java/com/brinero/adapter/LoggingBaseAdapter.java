package com.brinero.adapter;

import android.widget.BaseAdapter;

import com.brinero.AppState;
import com.brinero.PerformanceTimer;

/**
 * Base adapter whose notifyDataSetChanged is timed through PerformanceTimer when debug is enabled.
 */
public abstract class LoggingBaseAdapter extends BaseAdapter
{
	@Override
	public void notifyDataSetChanged()
	{
		if(AppState.INSTANCE.debugEnabled == true) PerformanceTimer.startTiming(getClass(), "notifyDataSetChanged ");
		
		// Runs whether or not debug is enabled. Only the timing around it depends on the flag.
		super.notifyDataSetChanged();
		
		if(AppState.INSTANCE.debugEnabled == true) PerformanceTimer.logElapsed(getClass(), "notifyDataSetChanged ");
	}
}
