package com.brinero;

/*
 * Implemented to get recents update callbacks.
 */
public interface RecentsListener {

    /*
     * Callback for recents changes.
     */
    public void onRecentsChanged();
}
