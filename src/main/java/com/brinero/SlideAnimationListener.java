package com.brinero;

import android.view.animation.Animation;

/**
 * Once the tablet search popup has slid in, brings up the keyboard.
 */
final class SlideAnimationListener implements Animation.AnimationListener {
    final SW720EnterAnimationListener owner;

    SlideAnimationListener(SW720EnterAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.activity.showKeyboardDelayed();
    }
}
