package com.brinero.view;

public interface OnScrollFinishedListener {

    /**
     * Receives whether the motion that finished was a fling.
     */
    void onScrollFinished(boolean wasFling);

}
