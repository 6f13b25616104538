package com.brinero;

final class RecentsRefreshRunnable implements Runnable {

    final RecentsFragment fragment;
    private final boolean scrollToTop;

    RecentsRefreshRunnable(RecentsFragment recentsFragment) {
        fragment = recentsFragment;
        // Always false, so this refresh never scrolls to the top.
        scrollToTop = false;
    }

    @Override
    public final void run() {
        fragment.refreshList(scrollToTop);
    }
}
