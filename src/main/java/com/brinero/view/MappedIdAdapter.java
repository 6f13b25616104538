package com.brinero.view;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * List adapter that allows items to be uniquely identified.
 */
public abstract class MappedIdAdapter extends BaseAdapter {

    /** Keeps track of the currently selected item. */
    private int selectedPosition = -1;
    private boolean dirty;
    /** Maps items to their ids. */
    private HashMap<Object, Integer> idMap = new HashMap<Object, Integer>();

    /**
     * Ids are looked up by item through equals/hashCode, not by position, so moving an item keeps
     * its id.
     */
    @Override
    public final boolean hasStableIds() {
        return true;
    }

    /** Registers ids for the items following the last registered one. */
    protected final void registerIds(List<?> items) {
        // Starts one past the id of the current last item; with no items this is -1 + 1 = 0. With
        // 3 registered items, items.get(3) onward get ids 3, 4 and so on, so ids match list
        // indices at registration.
        for (int i = (int) getItemId(getCount() - 1) + 1; i < items.size(); i++) {
            // Equal items share a single key, so the later index overwrites the earlier one.
            idMap.put(items.get(i), i);
        }
    }

    @Override
    public final long getItemId(int position) {
        // Out-of-range positions return -1; equal items share one key, so the map may hold fewer
        // keys than the list holds items.
        if (position < 0 || position >= getCount()) {
            return -1;
        }

        Object item = getItem(position);
        // Every in-range item must be mapped, or unboxing null throws NullPointerException.
        return idMap.get(item);
    }

    /** Moves an item from one position to another. */
    public abstract void moveItem(int fromPos, int toPos, boolean notifyChange);

    /** Binds the item at the given position to the view. */
    public abstract void bindItemView(View view, int position);

    /** Columns of the grid that shows the items; 0 to fit as many as getColumnWidth allows. */
    public abstract int getColumnCount();

    /** Width of a grid column in pixels, used when getColumnCount is 0. */
    public abstract int getColumnWidth();

    /** Clears the current id mapping. */
    protected final void clearIds() {
        idMap.clear();
    }

    /** Returns the currently selected position in the list. */
    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /** Removes the mapping for the specified object. */
    protected final void removeId(Object item) {
        idMap.remove(item);
    }

    /** Sets an item as selected by position. */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /** Sets the dirty flag. */
    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

}
