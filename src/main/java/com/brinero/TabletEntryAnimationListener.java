package com.brinero;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

final class TabletEntryAnimationListener implements ViewTreeObserver.OnPreDrawListener {
    final CategoryListActivitySW720 activity;
    private final View overlay;
    private final View content;

    TabletEntryAnimationListener(CategoryListActivitySW720 categorylistactivitysw720, View view, View view1) {
		activity = categorylistactivitysw720;
		overlay = view;
		content = view1;
    }

    public final boolean onPreDraw() {
		// Runs once, before the first draw, so the views never appear at their final state first.
		overlay.getViewTreeObserver().removeOnPreDrawListener(this);
		// Type 1 is RELATIVE_TO_SELF. The overlay slides up from one full own height below into
		// place.
		Animation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setFillBefore(true);
		// Content fades in during 0–150 ms, then the slide runs from 150 to 450 ms. fillBefore
		// holds the start position during the delay.
		animation.setStartOffset(150L);
		animation.setDuration(300L);
		overlay.startAnimation(animation);
		AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
		alphaanimation.setDuration(150L);
		alphaanimation.setFillAfter(true);
		alphaanimation.setFillBefore(true);
		content.startAnimation(alphaanimation);
		return true;
    }
}
