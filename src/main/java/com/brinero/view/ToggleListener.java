/*
 * Callback that reports a switch turning on or off.
 */
package com.brinero.view;

public interface ToggleListener {
	public void onToggled(boolean isOn);
}
