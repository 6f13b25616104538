package com.brinero.view;

import android.content.Context;

import com.brinero.AppState;
import com.brinero.PerformanceTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter backed by an {@link java.util.ArrayList}.
 */
public abstract class ListBackedAdapter extends MappedIdAdapter {

    private ArrayList<Object> items = new ArrayList<Object>();
    private boolean flagged;
    private Context context;

    /**
     * Items are copied into this adapter's own list; the caller's list is not kept.
     */
    public ListBackedAdapter(Context context, List<?> items) {
        this.context = context;
        addAllItems(items);
    }

    @Override
    public void notifyDataSetChanged() {
        // The call is timed only when debugging is enabled.
        if (AppState.INSTANCE.debugEnabled) {
            PerformanceTimer.startTiming(getClass(), "notifyDataSetChanged ");
        }
        super.notifyDataSetChanged();
        if (AppState.INSTANCE.debugEnabled) {
            PerformanceTimer.logElapsed(getClass(), "notifyDataSetChanged ");
        }
    }

    private void addAllItems(List<?> items) {
        // Ids are registered before the items are added, because registerIds reads getCount for
        // the old size.
        registerIds(items);
        this.items.addAll(items);
    }

    /** Sets the items for this list. */
    public final void replaceItems(List<?> newItems) {
        // Observers first see an empty list and then the new one, so ids restart at 0.
        clearIds();
        items.clear();
        notifyDataSetChanged();
        addAllItems(newItems);
        notifyDataSetChanged();
    }

    /** Removes a specified item. */
    public final void removeItem(Object item) {
        // ArrayList.remove removes only the first equal element; the id that all equal items
        // share is dropped only with the last of them.
        items.remove(item);
        if (!items.contains(item)) {
            removeId(item);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final void moveItem(int fromPos, int toPos, boolean notifyChange) {
        // Only toPos is checked; an invalid fromPos throws IndexOutOfBoundsException.
        if (toPos >= getCount()) { // out of bounds -- ignore
            return;
        }

        // toPos is the final index: moving 0 to 2 in [A, B, C] gives [B, C, A].
        items.add(toPos, items.remove(fromPos));

        if (notifyChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list; changes made through it skip id registration and notifications.
     */
    public final List getItems() {
        return items;
    }

    /** Returns the {@link Context} given to this adapter. */
    protected final Context getContext() {
        return context;
    }

    /** Sets the flag on this adapter. */
    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /** Checks whether the items managed by this adapter are flagged. */
    public final boolean isFlagged() {
        return flagged;
    }

}
