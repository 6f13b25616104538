/*
 * Receives the start, offset updates and end of a gallery's scroll.
 */
package com.brinero.view;

public interface GalleryScrollListener {

    public void onStart(final Gallery gallery);

    public void onScroll(final Gallery gallery, final int offset);

    public void onEnd(final Gallery gallery);
}
