package com.brinero.view;

final class GalleryStopRunnable implements Runnable {

    final Gallery gallery;

    GalleryStopRunnable(final Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void run() {
        // access$1800 runs first, and only then is selectionChanged called.
        Gallery.access$1800(gallery);
        gallery.selectionChanged();
    }

}
