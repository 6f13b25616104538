/*
 * Layout parameters for DrawerLayout children: margins, a gravity that can be read from XML, and
 * per-drawer offset, peeking and open fields used by the drawer code.
 */
package com.brinero.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class DrawerLayoutParams extends ViewGroup.MarginLayoutParams {
	public int gravity;
	float offset;
	boolean isPeeking;
	boolean isOpen;
	
	public DrawerLayoutParams() {
		super(MATCH_PARENT, MATCH_PARENT);
		gravity = 0;
	}
	
	public DrawerLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
		gravity = 0;
	
		TypedArray array = context.obtainStyledAttributes(attrs, DrawerLayout.LAYOUT_ATTRS);
		// Index 0 of DrawerLayout.LAYOUT_ATTRS is read as the gravity; when the attribute is
		// absent, 0 stays.
		gravity = array.getInt(0, gravity);
		// The TypedArray is recycled once the value has been read.
		array.recycle();
	}

	public DrawerLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}

	public DrawerLayoutParams(ViewGroup.MarginLayoutParams source) {
		super(source);
	}

	/**
	 * Only gravity is copied from the source; offset, isPeeking and isOpen start at 0 and false.
	 */
	public DrawerLayoutParams(DrawerLayoutParams source) {
		super(source);
		gravity = source.gravity;
	}
}
