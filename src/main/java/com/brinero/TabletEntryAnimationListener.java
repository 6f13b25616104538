package com.brinero;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

final class TabletEntryAnimationListener implements ViewTreeObserver.OnPreDrawListener {
    final CategoryListActivitySW720 activity;
    private final View frame;
    private final View overlay;

    TabletEntryAnimationListener(CategoryListActivitySW720 activity, View frame, View overlay) {
		this.activity = activity;
		this.frame = frame;
		this.overlay = overlay;
    }

    public final boolean onPreDraw() {
		// Runs once, before the first draw, so the views never appear at their final state first.
		frame.getViewTreeObserver().removeOnPreDrawListener(this);
		// The frame slides up from one full own height below into place.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setFillBefore(true);
		// The overlay fades in during 0–150 ms, then the slide runs from 150 to 450 ms. fillBefore
		// holds the start position during the delay.
		animation.setStartOffset(150L);
		animation.setDuration(300L);
		frame.startAnimation(animation);
		AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
		fadeIn.setDuration(150L);
		fadeIn.setFillAfter(true);
		fadeIn.setFillBefore(true);
		overlay.startAnimation(fadeIn);
		return true;
    }
}
