/*
 * Reports a clicked title's page to the strip's listener, read from the view's Integer tag.
 * Nothing happens when there is no listener.
 */
package com.brinero.view;

import android.view.View;

final class TitleClickListener implements View.OnClickListener {

    final PagerTitleStrip strip;

    TitleClickListener(PagerTitleStrip strip) {
        this.strip = strip;
    }


    @Override
    public final void onClick(final View v) {
        if (strip.onPageChosenListener != null) {
            strip.onPageChosenListener.onPageChosen(((Integer) v.getTag()));
        }
    }
}
