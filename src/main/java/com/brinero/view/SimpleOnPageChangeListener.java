/*
 * Page listener that does nothing. onPageScrolled is final, so subclasses can override only the
 * selection and scroll-state callbacks.
 */
package com.brinero.view;

public class SimpleOnPageChangeListener implements OnPageChangeListener {

    @Override
    public final void onPageScrolled(final int position, final float positionOffset) {

    }


    @Override
    public void onPageSelected(final int position) {

    }


    @Override
    public void onPageScrollStateChanged(final int state) {

    }
}
