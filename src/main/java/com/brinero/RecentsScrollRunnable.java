package com.brinero;

final class RecentsScrollRunnable implements Runnable {

    final RecentsFragment fragment;
    private final boolean animate;

    RecentsScrollRunnable(RecentsFragment recentsFragment) {
        fragment = recentsFragment;
        // Always false, so this refresh never scrolls to the top.
        animate = false;
    }

    @Override
    public final void run() {
        fragment.refreshList(animate);
    }
}
