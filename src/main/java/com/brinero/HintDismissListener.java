package com.brinero;

import android.os.Handler;

import com.brinero.view.TriggerListener;

final class HintDismissListener implements TriggerListener {

    final SampleListFragment fragment;

    HintDismissListener(SampleListFragment sampleListFragment) {
        fragment = sampleListFragment;
    }

    @Override
    public final void onTrigger() {
        Handler handler = new Handler();
        Runnable r = new DelayedStepRunnable(this);
        // The drag finishes 300 ms after the trigger, and the order is saved 300 ms after that.
        handler.postDelayed(r, 300);
    }
}
