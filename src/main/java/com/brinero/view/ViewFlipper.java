/*
 * Child switcher that advances through its children on a timer, but only while it is visible,
 * wants to run, and is enabled. Within this class, updateRunning starts or stops the timer: it
 * shows the current child and queues message 1 on the FlipHandler after intervalMillis, or it
 * removes that message. Attaching registers a receiver for screen-off and user-present broadcasts
 * on that handler. Detaching unregisters it and stops the timer.
 */
package com.brinero.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class ViewFlipper extends ChildSwitcherLayout {
	/**
	 * Delay between flips in milliseconds, 3000 by default.
	 */
	int intervalMillis;
	/**
	 * When set, attaching turns wantsRun on and tries to start flipping.
	 */
	private boolean pendingStart;
	/**
	 * Whether message 1 is queued, as last decided by updateRunning.
	 */
	boolean running;
	private boolean wantsRun;
	private boolean windowVisible;
	boolean enabled;
	private boolean flipped;	

	private final int mode;
	private final Handler handler;
	private boolean attached;

	private final BroadcastReceiver screenReceiver;
	
	public ViewFlipper(Context context) {
		super(context);
		this.intervalMillis = 3000;
		this.pendingStart = false;
		this.running = false;
		this.wantsRun = false;
		this.windowVisible = false;
		this.enabled = true;
		this.flipped = false;
		this.screenReceiver = new ScreenStateReceiver(this);
		this.mode = 1;
		this.handler = new FlipHandler(this);
	}

	public ViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.intervalMillis = 3000;
		this.pendingStart = false;
		this.running = false;
		this.wantsRun = false;
		this.windowVisible = false;
		this.enabled = true;
		this.flipped = false;
		this.screenReceiver = new ScreenStateReceiver(this);
		this.mode = 1;
		this.handler = new FlipHandler(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		getContext().registerReceiver(this.screenReceiver, 
				intentFilter, null, this.handler);
		// Recorded so that detaching only unregisters a receiver that was registered.
		this.attached = true;
		if (this.pendingStart){
			this.wantsRun = true;
			updateRunning(true);
		}
	}

	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		
		// Marking the window hidden before the call makes updateRunning stop the timer.
		this.windowVisible = false;
		if (this.attached)
			getContext().unregisterReceiver(this.screenReceiver);
		updateRunning(true);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility){
		super.onWindowVisibilityChanged(visibility);
		
		this.windowVisible = (visibility == VISIBLE);
		updateRunning(false);
	}

	/**
	 * Example: when the view is visible, wants to run and is enabled but is not running, this
	 * shows currentIndex and queues the first flip 3000 ms out by default. If any of the three
	 * turns false, the queued message is removed. Calls that leave the result unchanged do
	 * nothing.
	 */
	final void updateRunning(boolean flipNow){
		boolean runNow;
		if ((this.windowVisible) && (this.wantsRun) && (this.enabled)) {
			runNow = true;
		}
		else {
			runNow = false;
		}
		if (runNow != this.running){
			if (runNow){
				showChildAt(this.currentIndex, flipNow);
				Message message = this.handler.obtainMessage(1);
				this.handler.sendMessageDelayed(message, this.intervalMillis);
			}
			else{
				this.handler.removeMessages(1);
			}
			this.running = runNow;
		}
	}
	
	/**
	 * Returns the flag set by setFlipped; nothing in this class clears it.
	 */
	public final boolean isFlipped(){
		return flipped;
	}
	
	public final void setFlipped(){
		flipped = true;
	}
}
