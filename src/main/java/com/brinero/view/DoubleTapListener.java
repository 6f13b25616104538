/*
 * Callbacks for a second tap and the events that follow it.
 */
package com.brinero.view;

public interface DoubleTapListener {
    public boolean onDoubleTap();

    public boolean onDoubleTapEvent();
}
