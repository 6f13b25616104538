package com.brinero.view;

import android.os.Handler;

final class SelectionNotifier extends Handler implements Runnable {

    final AdapterView owner;

    private SelectionNotifier(AdapterView owner) {
        super();
        this.owner = owner;
    }

    SelectionNotifier(AdapterView owner, byte unused) {
        this(owner);
    }

    @Override
    public final void run() {
        // Reposts while the data keeps changing, so the selection is reported only after it settles.
        if (owner.dataChanged) {
            // Data has changed again before we got a chance to layout last time
            post(this);
        } else {
            owner.fireOnSelected();
        }
    }

}
