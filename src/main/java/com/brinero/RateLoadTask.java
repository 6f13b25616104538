/*
 * Background task that fills the activity's unitNames with each currency unit's rate text against
 * the local currency, then hands those names to the adapter on the UI thread.
 */
package com.brinero;

import android.os.AsyncTask;

import com.brinero.model.CurrencyUnit;
import com.brinero.model.Unit;

final class RateLoadTask extends AsyncTask {
    final CategoryListActivity activity;

    protected final Object doInBackground(Object[] params) {
		// Falls back to defaultCurrency when no local currency is set.
		activity.localCurrency = activity.localCurrency != null ? activity.localCurrency : activity.defaultCurrency;
		for (Unit unit : activity.category.getValues()) {
			String rateString = ((CurrencyUnit) unit).getRateString(activity.localCurrency, activity.getApplicationContext());
			activity.unitNames.put(unit.getUnitId(), rateString);
		}

		return null;
    }

    protected final void onPostExecute(Object result) {
		if (!activity.isFinishing()) {
			activity.adapter.setDisplayNames(activity.unitNames);
			activity.adapter.notifyDataSetChanged();
		}
    }

    RateLoadTask(CategoryListActivity activity) {
		super();
		this.activity = activity;
    }
}
