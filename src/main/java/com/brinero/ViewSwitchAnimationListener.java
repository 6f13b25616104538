package com.brinero;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Ends the displays' swap animation on the recents and favourites pages: the swap is applied,
 * then the views are reset.
 */
final class ViewSwitchAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    ViewSwitchAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Handler handler = new Handler();
        handler.post(new ViewSwitchRunnable(this));
        handler.post(new ViewResetRunnable(this));
    }
}
