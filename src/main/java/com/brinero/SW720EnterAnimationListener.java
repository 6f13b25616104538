/*
 * Plays the entry animation of SearchActivitySW720 just before the first frame is drawn: one view
 * slides up into place while another fades in. Because it runs in a pre-draw callback, layout is
 * already done, so the slide distance, measured relative to the view's own height, is known.
 */
package com.brinero;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

final class SW720EnterAnimationListener implements ViewTreeObserver.OnPreDrawListener {
    private final View fadeView;
    private final View slideView;
    final SearchActivitySW720 activity;

    SW720EnterAnimationListener(SearchActivitySW720 searchActivitySW720,
                                View slideView,
                                View fadeView) {
        super();
        this.activity = searchActivitySW720;
        this.slideView = slideView;
        this.fadeView = fadeView;
    }

    @Override
    public final boolean onPreDraw() {
        // The listener removes itself first so the animation starts only once; otherwise each
        // later frame would restart it.
        this.slideView.getViewTreeObserver().removeOnPreDrawListener(this);
        // The view slides up from one own height below into place.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setFillBefore(true);
        // During this 150 ms delay, fill-before holds the view one height below its place. When
        // the slide ends, fill-after keeps it in its final position.
        translateAnimation.setStartOffset(150);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new SlideAnimationListener(this));
        this.slideView.startAnimation(translateAnimation);
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(150);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setFillBefore(true);
        // The 150 ms fade ends just as the delayed slide begins, so the whole entry takes 150 +
        // 300 = 450 ms.
        this.fadeView.startAnimation(alphaAnimation);
        // Returning true lets the current frame draw.
        return true;
    }
}
