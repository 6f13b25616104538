/*
 * Runnable that clears the gallery's pressed state each time it runs.
 */
package com.brinero.view;

final class GalleryUpdateRunnable implements Runnable {

    final Gallery gallery;

    GalleryUpdateRunnable(final Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void run() {
        gallery.clearPressedState();
    }
}
