/*
 * Runs a recent selection once the delay from RecentsRepository.selectDelayed ends. It looks up
 * the from unit's category, and UnitManager then selects that category with the saved from and to
 * unit ids, tagged RECENT_SELECTION.
 */
package com.brinero;

import com.brinero.db.favorite.Recent;
import com.brinero.model.Unit;

final class DelayedSelectRunnable implements Runnable {

    private final Recent selection;
    final RecentsRepository repository;

    DelayedSelectRunnable(RecentsRepository repository, Recent recent) {
        this.repository = repository;
        selection = recent;
    }

    @Override
    public final void run() {

        Unit fromUnit = UnitManager.INSTANCE.getUnit(selection.getFrom());
        UnitManager.INSTANCE.selectCategory(SelectionEvent.RECENT_SELECTION, fromUnit.getCategoryId(), selection.getFrom(), selection.getTo(), false);
    }
}
