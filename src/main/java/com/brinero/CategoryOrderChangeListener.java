/*
 * When the grid's trigger fires, schedules FinishCategoryDragRunnable 300 ms later on a Handler
 * bound to the calling thread's looper.
 */
package com.brinero;

import android.os.Handler;

import com.brinero.view.TriggerListener;

final class CategoryOrderChangeListener implements TriggerListener {

    final SampleListFragment fragment;

    CategoryOrderChangeListener(SampleListFragment sampleListFragment) {
        fragment = sampleListFragment;
    }

    @Override
    public final void onTrigger() {
        Handler handler = new Handler();
        Runnable r = new FinishCategoryDragRunnable(this);
        handler.postDelayed(r, 300);
    }
}
