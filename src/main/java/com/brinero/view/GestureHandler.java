/*
 * Runs the delayed messages a TapGestureDetector posts to itself and changes the detector's flags
 * directly. The long-press message switches the gesture into long-press mode and notifies the
 * listener. The tap message marks the tap window as ended while the finger is still down.
 */
package com.brinero.view;

import android.os.Handler;
import android.os.Message;

final class GestureHandler extends Handler {

    final TapGestureDetector detector;

    GestureHandler(final TapGestureDetector detector) {
        super();
        this.detector = detector;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case TapGestureDetector.SHOW_PRESS:
                // Show-press needs no action here.
                break;

            case TapGestureDetector.LONGPRESS:
                // Long press takes over: the pending tap is dropped, and inLongPress makes the
                // detector ignore the rest of the gesture.
                detector.handler.removeMessages(TapGestureDetector.TAP);
                detector.tapWindowEnded = false;
                detector.inLongPress = true;
                detector.listener.onLongPress();
                break;

            case TapGestureDetector.TAP:
                if (detector.doubleTapListener != null) {
                    if (detector.isDown) {
                        detector.tapWindowEnded = true;
                    }
                }
                break;

            default:
                // Any other message id is a programming error.
                throw new RuntimeException("Unknown message " + msg);
        }
    }

}
