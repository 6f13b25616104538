package com.brinero.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the flipper while the screen is off and lets it run again once the user is back.
 */
final class ScreenStateReceiver extends BroadcastReceiver {

	final ViewFlipper flipper;

	ScreenStateReceiver(ViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			flipper.enabled = false;
			flipper.updateRunning(true);
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			flipper.enabled = true;
			flipper.updateRunning(false);
		}
	}
}
