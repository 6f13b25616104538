/*
 * Fragment base that caches the last user-visible hint so subclasses can read it through
 * isVisibleToUser, and exposes the host activity as MainActivity.
 */
package com.brinero;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

	protected boolean visible;

	public final MainActivity getMainActivity() {
		// Throws ClassCastException under any other host.
		return (MainActivity) getActivity();
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		this.visible = visible;
	}

	public final boolean isVisibleToUser() {
		return visible;
	}

	protected static void showViews(View... views) {
		if (views.length > 0) {
			for (int i = 0; i < views.length; i++) {
				views[i].setVisibility(View.VISIBLE);
			}
		}
	}

}
