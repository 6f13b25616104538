/*
 * Callback for page scroll progress, page selection and scroll-state changes.
 */
package com.brinero.view;

public interface OnPageChangeListener {

    void onPageScrolled(int position, float positionOffset);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
