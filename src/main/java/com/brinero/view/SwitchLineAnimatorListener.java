package com.brinero.view;

import com.motion.anim.Animation;
import com.motion.anim.AnimationListenerStub;

final class SwitchLineAnimatorListener extends AnimationListenerStub {
    final SwitchLineView view;

    SwitchLineAnimatorListener(SwitchLineView view) {
        this.view = view;
    }


    @Override
    public final void onAnimationEnd(final Animation animation) {
        // Any flash in progress stops as soon as the animation ends.
        view.stopFlash();
    }
}
