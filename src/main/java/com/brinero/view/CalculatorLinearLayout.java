/*
 * Plain LinearLayout subclass whose three constructors pass straight to the superclass; it adds no
 * layout, drawing or touch behaviour of its own.
 */
package com.brinero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalculatorLinearLayout extends LinearLayout {

	public CalculatorLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public CalculatorLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CalculatorLinearLayout(final Context context) {
		super(context);
	}
}
