package com.brinero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The support library's title strip, whose titles can be clicked to choose their page. It must be
 * a direct child of the ViewPager.
 */
public class PagerTitleStrip extends android.support.v4.view.PagerTitleStrip implements View.OnClickListener {

	private OnPageChosenListener onPageChosenListener;

	public PagerTitleStrip(Context context) {
		this(context, null);
	}

	public PagerTitleStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(this);
		}
	}

	public final void setOnPageChosenListener(OnPageChosenListener listener) {
		onPageChosenListener = listener;
	}

	/**
	 * Children 0, 1 and 2 show the titles of the previous, current and next page.
	 */
	@Override
	public void onClick(View title) {
		if (onPageChosenListener != null) {
			int current = ((android.support.v4.view.ViewPager) getParent()).getCurrentItem();
			onPageChosenListener.onPageChosen(current - 1 + indexOfChild(title));
		}
	}
}
