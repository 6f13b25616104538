/*
 * Callback with a single no-argument finish notification method.
 */
package com.brinero.view;

public interface OnFinishListener {

    void onFinished();

}
