/*
 * Half the width or height of a view, taken from its layout edges; the int division truncates, so
 * width 7 gives 3.0.
 */
package com.brinero.view;

import android.view.View;

public final class ViewMath {
	public static float getHalfWidth(View view){
		
		return Math.abs((view.getRight() - view.getLeft()) / 2);
	}
	
	public static float getHalfHeight(View view){
		
		return Math.abs((view.getBottom() - view.getTop()) / 2);
	}
}
