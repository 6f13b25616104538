/*
 * Callback with a single no-argument dismissal notification method.
 */
package com.brinero.view;

public interface OnDismissListener {

    void onDismissed();
}
