package com.brinero;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseSlidingActivity extends SlidingFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getResources().getDimension(R.dimen.sw600dp) > 0) {
			AppState.INSTANCE.setLoaded();
		}
		if (getResources().getDimension(R.dimen.sw720dp) > 0) {
			AppState.INSTANCE.setConfigured();
			AppState.INSTANCE.setLoaded();
		}
		super.onCreate(savedInstanceState);
		
		if (!AppState.INSTANCE.getLoaded()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!AppState.INSTANCE.getLoaded()) {
		}
	}
	
}
