/*
 * Callback with a single signal and no arguments.
 */
package com.brinero.view;

public interface TriggerListener {
	public void onTrigger();
}
