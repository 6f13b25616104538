/*
 * Callback that receives the view an action happened on.
 */
package com.brinero.view;

import android.view.View;

public interface ViewActionListener {
	public void onViewAction(View view);
}
