/*
 * Keeps the title strip in step with its pager. Scroll progress moves the titles, page selection
 * and data changes rewrite them, and adapter swaps are passed on to the strip.
 */
package com.brinero.view;

import android.database.DataSetObserver;

final class TitleStripPageListener extends DataSetObserver implements OnAdapterChangeListener, OnPageChangeListener {

    final PagerTitleStrip strip;

    /**
     * Last scroll state the pager reported; it is 0 until the first report.
     */
    private int scrollState;

    private TitleStripPageListener(final PagerTitleStrip strip) {
        this.strip = strip;
    }

    TitleStripPageListener(final PagerTitleStrip strip, byte unused) {
        this(strip);
    }


    @Override
    public final void onPageScrolled(final int position, final float positionOffset) {
        int nearestPage;
        // Rounds to the closer page: position 2 at offset 0.6 gives 3, while exactly 0.5 stays at
        // 2.
        if (positionOffset > 0.5f) {
            nearestPage = position + 1;
        } else {
            nearestPage = position;
        }
        strip.updateTextPositions(nearestPage, positionOffset, false);
    }


    @Override
    public final void onPageSelected(final int position) {
        // only refresh while the pager is idle
        if (scrollState == 0) {
            // The text comes from the pager's current item, not from the position passed in.
            strip.updateText(strip.pager.getCurrentItem(), strip.pager.getAdapter());
            strip.requestLayout();
        }
    }


    @Override
    public final void onPageScrollStateChanged(final int state) {
        scrollState = state;
    }


    @Override
    public final void onAdapterChanged(final PagerAdapter oldAdapter, final PagerAdapter newAdapter) {
        strip.updateAdapter(oldAdapter, newAdapter);
    }


    @Override
    public final void onChanged() {
        strip.updateText(strip.pager.getCurrentItem(), strip.pager.getAdapter());
    }


}
