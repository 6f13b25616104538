/*
 * Passes every touch on its view to the fragment's gesture detector and returns the detector's
 * result as whether the event was consumed.
 */
package com.brinero;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {

    final SampleListFragment fragment;

    GestureTouchListener(SampleListFragment sampleListFragment) {
        fragment = sampleListFragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        return fragment.gestureDetector.onTouchEvent(motionEvent);
    }
}
