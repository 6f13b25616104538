package com.brinero;

import android.os.Handler;

final class DelayedStepRunnable implements Runnable {

    final HintDismissListener owner;

    DelayedStepRunnable(HintDismissListener hintDismissListener) {
        owner = hintDismissListener;
    }

    @Override
    public final void run() {

        owner.fragment.categoryGrid.finishDrag();

        Handler handler = new Handler();
        Runnable r = new NextStepRunnable(this);
        // Saving runs 300 ms after finishDrag, about 600 ms after the trigger.
        handler.postDelayed(r, 300);
    }
}
