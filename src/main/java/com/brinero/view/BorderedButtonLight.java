/*
 * Variant of BorderedButton with a light blue fill and border and a pressed-blue highlight; the
 * look is set only by overriding initColors.
 */
package com.brinero.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.brinero.R;

public class BorderedButtonLight extends BorderedButton {

	public BorderedButtonLight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setWillNotDraw(false);
		setDuplicateParentStateEnabled(true);

		initColors();
	}

	public BorderedButtonLight(Context context, AttributeSet attrs) {
		super(context, attrs);

		setWillNotDraw(false);
		setDuplicateParentStateEnabled(true);

		initColors();
	}

	public BorderedButtonLight(Context context) {
		super(context);

		setWillNotDraw(false);
		setDuplicateParentStateEnabled(true);

		initColors();
	}

	@Override
	protected final void initColors() {
		super.initColors();
		backgroundColor = getContext().getResources().getColor(R.color.theme_light_blue);
		borderColor = getContext().getResources().getColor(R.color.theme_light_blue);
		lineColor = Color.parseColor("#353942");
		highlightColor = getContext().getResources().getColor(R.color.theme_light_blue_pressed);
	}
}
