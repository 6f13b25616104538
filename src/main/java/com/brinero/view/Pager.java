package com.brinero.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's pager, told of page changes through this package's OnPageChangeListener.
 */
public class Pager extends android.support.v4.view.ViewPager implements android.support.v4.view.ViewPager.OnPageChangeListener {

	private com.brinero.view.OnPageChangeListener pageChangeListener;

	public Pager(Context context) {
		super(context);
	}

	public Pager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Nothing left to set up: the support pager initialises itself in its constructors.
	 */
	public void init() {
	}

	public void setOnPageChangeListener(com.brinero.view.OnPageChangeListener listener) {
		pageChangeListener = listener;
		super.setOnPageChangeListener(listener == null ? null : this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		pageChangeListener.onPageScrolled(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		pageChangeListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		pageChangeListener.onPageScrollStateChanged(state);
	}
}
