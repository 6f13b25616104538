package com.brinero.view;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 shows the flipper's next child and queues the next flip while the flipper runs.
 */
final class FlipHandler extends Handler {

	final ViewFlipper flipper;

	FlipHandler(ViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1 && flipper.running) {
			flipper.showNext();
			sendMessageDelayed(obtainMessage(1), flipper.intervalMillis);
		}
	}
}
