/*
 * Adapter observer that keeps an AdapterView's item counts and selection in step with its adapter.
 * An invalidation clears the count and the selection. For adapters with stable ids it also stores
 * the view's saved state. The next change that brings items back after a count of zero restores
 * that state instead of re-syncing. Both callbacks end by rechecking focus and requesting layout.
 */
package com.brinero.view;

import android.database.DataSetObserver;
import android.os.Parcelable;

final class AdapterDataObserver extends DataSetObserver {

    /**
     * Set only between an invalidation and the change that restores it, and reset to null once
     * used, so it is applied at most once.
     */
    private Parcelable savedState = null;

    final AdapterView owner;

    AdapterDataObserver(AdapterView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        owner.dataChanged = true;
        // The old count is taken before the adapter is asked again, so the restore test below can
        // see whether the list was empty.
        this.owner.oldItemCount = this.owner.itemCount;

        // update count
        this.owner.itemCount = owner.getAdapter().getCount();

        // Restore the saved state when data returns after an invalidation
        if (owner.getAdapter().hasStableIds() && savedState != null
                && owner.oldItemCount == 0 && owner.itemCount > 0) {
            owner.onRestoreInstanceState(savedState);
            savedState = null;
        } else {
            owner.rememberSyncState();
        }
        owner.checkFocus();
        owner.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        owner.dataChanged = true;
        if (owner.getAdapter().hasStableIds()) {
            // Remember the current state so it can be restored when data
            // returns
            savedState = owner.onSaveInstanceState();
        }
        owner.oldItemCount = owner.itemCount;
        owner.itemCount = 0;
        owner.nextSelectedPosition = -1;
        owner.nextSelectedRowId = Long.MIN_VALUE;
        owner.selectedPosition = -1;
        owner.selectedRowId = Long.MIN_VALUE;
        owner.needSync = false;
        owner.checkSelectionChanged();
        owner.checkFocus();
        owner.requestLayout();
    }

}
