package com.brinero.view;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of fragments, kept in the fragment manager under "android:switcher:" + pager id + ":" +
 * position; the primary page's fragment gets the user-visible hint.
 */
public abstract class FragmentPagerBase extends FragmentPagerAdapter {

	public FragmentPagerBase(FragmentManager fragmentManager) {
		super(fragmentManager);
	}
}
