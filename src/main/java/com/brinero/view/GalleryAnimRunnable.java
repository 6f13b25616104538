/*
 * Steps a gallery's overscroll offset on its handler every 10 ms. When snapping back, the offset
 * shrinks by a tenth of the limit until it reaches zero or below. Otherwise it grows by a fifth of
 * the limit while overscrolling, or by a tenth, and is capped at the limit. Each step reports the
 * new offset to the scroll listener.
 */
package com.brinero.view;

final class GalleryAnimRunnable implements Runnable {

    final Gallery gallery;

    GalleryAnimRunnable(final Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void run() {
        if (gallery.snapToCenter) {
            if (gallery.overscrollOffset > 0) {
                // Can step below zero, e.g. limit 100 from 15 gives 5, then −5, which is reported
                // before the loop stops.
                gallery.overscrollOffset -= gallery.overscrollLimit / 10;
                gallery.scrollListener.onScroll(gallery, gallery.overscrollOffset);
                gallery.handler.postDelayed(this, 10);
            } else {
                // Ending without reposting stops the loop.
                gallery.handler.removeCallbacks(gallery.snapRunnable);
            }
        } else if (gallery.overscrollOffset < gallery.overscrollLimit) {

            if (gallery.overscrolling) {
                gallery.overscrollOffset += gallery.overscrollLimit / 5;
            } else {
                gallery.overscrollOffset += gallery.overscrollLimit / 10;
            }

            if (gallery.overscrollOffset > gallery.overscrollLimit) {
                gallery.overscrollOffset = gallery.overscrollLimit;
            }

            gallery.scrollListener.onScroll(gallery, gallery.overscrollOffset);
            gallery.handler.postDelayed(this, 10);
        } else {
            gallery.handler.removeCallbacks(gallery.snapRunnable);
        }
    }

}
