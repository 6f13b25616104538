package com.brinero.view;

/** Indicates the availability of performing refreshes on demand. */
public interface Refreshable {

    /** Triggers functionality that causes data to be refreshed. */
    void refresh();

}
