package com.brinero.broadcast;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.brinero.BackgroundTask;
import com.brinero.LogTags;
import com.brinero.R;
import com.brinero.currency.CurrencyDownloader;

/**
 * Background task to update currency rates.
 *
 */

final class CurrencyUpdateTask extends BackgroundTask {
	final CurrencyUpdater updater;
	private final Context context;
	String status = "ERROR";

	CurrencyUpdateTask(final CurrencyUpdater updater, final Context context) {
		this.updater = updater;
		this.context = context;
	}

	/**
	 * Fetch the currency rates from the server.
	 * 
	 * @return an Exception thrown if the currency rates could not be fetched, or null if the operation was successful
	 */
	@Override
	protected Object doInBackground(final Object... params) {
		return fetchRates();
	}

	/**
	 * Display a message to the user when the currency rates have been fetched from the server.
	 */
	@Override
	protected void onPostExecute(Object result) {
		Exception e = (Exception) result;
		if (updater.manual == true) {
			if (e != null) {
				String text = context.getResources().getString(R.string.currencynotavailable);
				Toast.makeText(context, text,
						Toast.LENGTH_SHORT).show();
			}
			else {
				String text = context.getResources().getString(R.string.currencylastupdated) + ":\n";
				text += status;
				Toast.makeText(context, text,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fetch the currency rates from the server, falling back to a second location.
	 *
	 * @return an Exception thrown if the currency rates could not be fetched, or null if the operation was successful
	 */
	private Exception fetchRates() {
		Exception mostRecentEx = null;
		try {
			status = CurrencyDownloader.download("http://www.rates.example/rss2.zip", context);
		}
		catch (Exception e) {
			mostRecentEx = e;
			Log.w(LogTags.getLogTag(getClass()), mostRecentEx);
		}
		if (mostRecentEx != null) {
			try {
				status = CurrencyDownloader.download("https://dl.dropbox.com/s/SHARE_ID/rss2.zip", context);
				mostRecentEx = null;
			}
			catch (Exception e) {
				mostRecentEx = e;
				Log.w(LogTags.getLogTag(getClass()), mostRecentEx);
			}
		}
		return mostRecentEx;
	}
}
