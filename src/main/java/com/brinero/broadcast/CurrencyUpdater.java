/*
 * Receives a broadcast, stores its boolean "manual" extra in a field that CurrencyUpdateTask reads
 * later, shows a toast only for manual requests, and starts the update task.
 */
package com.brinero.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.brinero.R;

public class CurrencyUpdater extends BroadcastReceiver {

	boolean manual;

	@Override
	public void onReceive(Context context, Intent intent) {
		manual = intent.getBooleanExtra("manual", false);
		if (manual) {
			Toast.makeText(context, context.getResources().getString(R.string.retrieving_data),
					Toast.LENGTH_SHORT).show();
		}		
		new CurrencyUpdateTask(this, context).start(new Void[0]);
	}

}
