/*
 * Callback that receives both the old and the new pager adapter.
 */
package com.brinero.view;

interface OnAdapterChangeListener {

    void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
