package com.brinero.view;

final class GalleryStopRunnable implements Runnable {

    final Gallery gallery;

    GalleryStopRunnable(final Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void run() {
        // Flinging is cleared first, so selectionChanged reports the selection.
        gallery.isFlinging = false;
        gallery.selectionChanged();
    }

}
