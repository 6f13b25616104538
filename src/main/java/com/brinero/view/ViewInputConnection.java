/*
 * Input connection wrapper for the list whose editor action handling responds only to Done, which
 * hides the soft keyboard.
 */
package com.brinero.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;

final class ViewInputConnection extends InputConnectionWrapper {

    final AbsListView view;

    /**
     * Wraps the given connection; full-screen reports and key events are forwarded to the
     * list's own input connection.
     */
    ViewInputConnection(AbsListView view, final InputConnection target) {
        // The true flag makes the wrapper mutable, so setTarget can later replace the wrapped
        // connection.
        super(target, true);
        this.view = view;
    }

    @Override
    public final boolean reportFullscreenMode(final boolean enabled) {
        return view.inputConnection.reportFullscreenMode(enabled);
    }

    @Override
    public final boolean performEditorAction(final int actionCode) {
        // Done hides the soft keyboard for the list's window and reports the action as consumed,
        // even when no input method manager is available. Every other action returns false without
        // reaching the target.
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean sendKeyEvent(final KeyEvent event) {
        return view.inputConnection.sendKeyEvent(event);
    }
}
