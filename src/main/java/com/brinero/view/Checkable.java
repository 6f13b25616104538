package com.brinero.view;

/**
 * Only requires isReady; this interface belongs to this package.
 */
public interface Checkable {

    /** Indicates if the view is in a ready state. */
    boolean isReady();

}
