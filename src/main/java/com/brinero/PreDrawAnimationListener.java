package com.brinero;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class PreDrawAnimationListener implements ViewTreeObserver.OnPreDrawListener {
    final CategoryListActivity activity;
    private final AlphaAnimation fadeIn;
    private final Animation slideIn;
    private final View menuView;
    private final View backView;
    private final ViewTreeObserver observer;

    PreDrawAnimationListener(CategoryListActivity activity, ViewTreeObserver observer, View menuView, View backView, AlphaAnimation fadeIn, Animation slideIn) {
		this.activity = activity;
		this.observer = observer;
		this.menuView = menuView;
		this.backView = backView;
		this.fadeIn = fadeIn;
		this.slideIn = slideIn;
    }

    /**
     * Removes itself first so later draws do not restart the animations. The menu and its frame
     * become visible before animating, and returning true lets this frame draw.
     */
    public final boolean onPreDraw() {
		observer.removeOnPreDrawListener(this);
		menuView.setVisibility(View.VISIBLE);
		activity.moreFrame.setVisibility(View.VISIBLE);
		backView.startAnimation(fadeIn);
		menuView.startAnimation(slideIn);
		return true;
    }
}
