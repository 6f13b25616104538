/*
 * Stops the switch line's flash when the animation it listens to ends; the other animator
 * callbacks keep the adapter's empty defaults.
 */
package com.brinero.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class SwitchLineAnimatorListener extends AnimatorListenerAdapter {
    final SwitchLineView view;

    SwitchLineAnimatorListener(SwitchLineView view) {
        this.view = view;
    }


    @Override
    public final void onAnimationEnd(final Animator animation) {
        view.stopFlash();
    }
}
