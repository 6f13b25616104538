package com.brinero.view;

import android.view.ContextMenu;
import android.view.View;

/** Extra menu information provided for a list item. */
public final class ItemContextMenuInfo implements ContextMenu.ContextMenuInfo {

    /** Child view for which the context menu is being requested. */
    public View targetView;
    /** Position of an item in the underlying storage. */
    public int position;
    /** The ID of the item for which the context menu is being requested. */
    public long itemId;

    /**
     * Values are stored as given, with no check against the adapter.
     */
    public ItemContextMenuInfo(View targetView, int position, long itemId) {
        this.targetView = targetView;
        this.position = position;
        this.itemId = itemId;
    }

}
