package com.brinero;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Ends the galleries' swap animation on the converter page: each gallery takes the position the
 * other one had.
 */
final class SlideOutAnimationListener implements Animation.AnimationListener {
    final ConverterFragment owner;
    private final int leftPosition;
    private final int rightPosition;

    SlideOutAnimationListener(ConverterFragment owner, int leftPosition, int rightPosition) {
        this.owner = owner;
        this.leftPosition = leftPosition;
        this.rightPosition = rightPosition;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        new Handler().post(new SwitchViewsRunnable(this, leftPosition, rightPosition));
    }
}
