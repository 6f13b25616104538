/*
 * Records one recent selection for RecentsRepository. doInBackground runs recordSelection, which
 * may send an analytics event. It then upserts the pair into the data store and replaces the
 * repository's list with a fresh read. onPostExecute then calls onRecentsChanged on every non-null
 * listener.
 */
package com.brinero;

import com.brinero.currency2.LocaleManager;
import com.brinero.db.favorite.Recent;
import com.brinero.model.Unit;
import com.google.analytics.tracking.android.EasyTracker;

final class RecordSelectionTask extends BackgroundTask {

    private final Recent selection;
    final RecentsRepository repository;

    RecordSelectionTask(RecentsRepository repository, Recent recent) {
        this.repository = repository;
        selection = recent;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return recordSelection();
    }

    @Override
    protected final void onPostExecute(Object response) {
        for (RecentsListener listener : repository.listeners) {
            if (listener != null) {
                listener.onRecentsChanged();
            }
        }
    }

    private Void recordSelection() {

        Unit fromUnit = UnitManager.INSTANCE.getUnit(selection.getFrom());
        Unit toUnit = UnitManager.INSTANCE.getUnit(selection.getTo());
        String categoryId = fromUnit.getCategoryId();

        // The event is sent only when exchange-rate updates are enabled and debug is off. Its
        // category is the from unit's category.
        if (AppPreferences.isExchangeRateUpdatesEnabled(repository.database.getContext())) {
            if (!AppState.INSTANCE.debugEnabled) {
                // Example: symbols m and km with language en and country US send the action "m_km"
                // with the label "en-US" and the value 0.
                try {
                    // Track events
                    EasyTracker.getTracker().sendEvent(
                            categoryId,
                            fromUnit.getSymbol() + "_" + toUnit.getSymbol(),
                            LocaleManager.INSTANCE.getLanguage() + "-" +
                                    LocaleManager.INSTANCE.getCountry(),
                            0L);
                } catch (IllegalStateException e) {
                    // A tracker failure is printed, and the database update still runs.
                    e.printStackTrace();
                }
            }
        }

        // Update database
        repository.database.upsertRecent(selection);
        repository.recents = repository.database.getRecents();

        return null;
    }
}
