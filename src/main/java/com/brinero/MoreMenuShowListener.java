package com.brinero;

import android.view.animation.Animation;

/**
 * Lets the unit list open or close a menu again once the menu has slid in.
 */
final class MoreMenuShowListener implements Animation.AnimationListener {
    final CategoryListActivity activity;

    MoreMenuShowListener(CategoryListActivity activity) {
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
        activity.animating = false;
    }
}
