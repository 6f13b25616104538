/*
 * Callback with a start signal and an on/off active state.
 */
package com.brinero.view;

public interface StateListener {
	public void start();
	public void setActive(boolean isActive);
}
