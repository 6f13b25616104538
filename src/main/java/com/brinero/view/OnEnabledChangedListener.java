package com.brinero.view;

public interface OnEnabledChangedListener {

    /**
     * Receives the new enabled state.
     */
    void onEnabledChanged(boolean enable);

}
