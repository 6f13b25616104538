package com.brinero.view;

class WindowFocusTracker {

    final AbsListView listView;
    private int attachCount;

    private WindowFocusTracker(AbsListView abslistview) {
        super();
        listView = abslistview;
    }

    WindowFocusTracker(AbsListView abslistview, byte b) {
        this(abslistview);
    }

    /**
     * Records the attach count that hasStableWindowFocus compares against.
     */
    public final void updateWindowAttachCount() {
        attachCount = listView.getWindowAttachCount();
    }

    /**
     * True only if the list has window focus and has not been re-attached since the last recorded
     * count.
     */
    public final boolean hasStableWindowFocus() {
        return listView.hasWindowFocus()
                && listView.getWindowAttachCount() == attachCount;
    }

}
