/*
 * Runnable that acts on a pending long press in the list. It finds the child under the stored
 * motion position and tries a long press on it.
 */
package com.brinero.view;

import android.view.View;

final class LongPressChecker
        extends WindowFocusTracker implements Runnable {

    final AbsListView view;

    private LongPressChecker(AbsListView view) {
        super(view, (byte) 0);
        this.view = view;
    }

    LongPressChecker(AbsListView view, byte unused) {
        this(view);
    }

    @Override
    public final void run() {
        final int index = view.motionPosition;
        // The child index is relative to the first visible row: motionPosition 12 with
        // firstPosition 10 gives child 2. A row that is not on screen gives null, and then nothing
        // happens.
        final View child = view.getChildAt(index - view.firstPosition);

        if (child != null) {
            final int longPressPosition = view.motionPosition;
            final long longPressId = view.adapter.getItemId(view.motionPosition);

            boolean handled = false;
            if (hasStableWindowFocus() && !view.dataChanged) {
                handled = view.performLongPress(child, longPressPosition, longPressId);
            }

            // Only a handled press clears the pressed state on both the list and the child;
            // touchMode becomes -1 or 2 to match.
            if (handled) {
                view.touchMode = -1;
                view.setPressed(false);
                child.setPressed(false);
            } else {
                view.touchMode = 2;
            }
        }
    }
}
