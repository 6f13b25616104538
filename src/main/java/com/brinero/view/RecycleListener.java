package com.brinero.view;

/**
 * Indicates that a view's content is no longer being used and it's being moved
 * to the recycler to be reused later.
 */
public interface RecycleListener {
}
