/*
 * Notified once a favorite animation has finished its final step.
 */
package com.brinero.view;

public interface FavAnimationCallback {
    public void onFinished();
}
