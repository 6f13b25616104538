package com.brinero.view;

/**
 * Notified with the page of the title the user clicked.
 */
public interface OnPageChosenListener {
    /**
     * page comes from the Integer tag on the clicked title view.
     */
    void onPageChosen(int page);
}
