/*
 * Ease-out curve (t-1)^5+1: 0 maps to 0, 1 to 1, and 0.5 to 0.96875.
 */
package com.brinero.view;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(final float input) {
        final float temp = input - 1;
        return temp * temp * temp * temp * temp + 1;
    }
}
