package com.brinero;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class PreDrawAnimationListener implements ViewTreeObserver.OnPreDrawListener {
    final CategoryListActivity activity;
    private final AlphaAnimation animation;
    private final Animation animation1;
    private final View view;
    private final View view1;
    private final ViewTreeObserver observer;

    PreDrawAnimationListener(CategoryListActivity categorylistactivity, ViewTreeObserver viewtreeobserver, View view, View view1, AlphaAnimation alphaanimation, Animation animation) {
		activity = categorylistactivity;
		observer = viewtreeobserver;
		this.view = view;
		this.view1 = view1;
		this.animation = alphaanimation;
		animation1 = animation;
    }

    /**
     * Removes itself first so later draws do not restart the animations. Both views become visible
     * before animating, and returning true lets this frame draw.
     */
    public final boolean onPreDraw() {
		observer.removeOnPreDrawListener(this);
		view.setVisibility(View.VISIBLE);
		activity.moreFrame.setVisibility(View.VISIBLE);
		view1.startAnimation(animation);
		view.startAnimation(animation1);
		return true;
    }
}
