/*
 * Records an AbsListView's window attach count, so a later check can tell whether the view still
 * has window focus within the same attachment rather than after a detach and reattach.
 */
package com.brinero.view;

class WindowFocusTracker {

    final AbsListView listView;
    private int attachCount;

    private WindowFocusTracker(AbsListView listView) {
        super();
        this.listView = listView;
    }

    WindowFocusTracker(AbsListView listView, byte unused) {
        this(listView);
    }

    public final void updateWindowAttachCount() {
        attachCount = listView.getWindowAttachCount();
    }

    public final boolean hasStableWindowFocus() {
        // Focus alone is not enough; a changed attach count since the last update means the view
        // was attached again.
        return listView.hasWindowFocus()
                && listView.getWindowAttachCount() == attachCount;
    }

}
