/*
 * Callback that CategoryGridAdapter fires when its cell-height clamping state changes.
 */
package com.brinero.adapter;

public interface ColumnChangeListener 
{
	public void onColumnChanged();
}
