package com.brinero.view;

import android.widget.Scroller;

/**
 * Drives gallery scrolling one frame per post and feeds the change in the scroller's Y to
 * scrollByOffset.
 */
final class GalleryFlingRunner implements Runnable {
    final Gallery gallery;
    FlingScroller scroller;

    /**
     * Y value reported by the scroller on the previous frame
     */
    private int lastOffset;

    public GalleryFlingRunner(Gallery gallery) {
        this.gallery = gallery;
        scroller = new FlingScroller(gallery.getContext(), gallery);
    }

    private void cancelPending() {
        gallery.removeCallbacks(this);
    }

    public final void fling(int velocity) {
        if (velocity == 0) {
            return;
        }

        // Removes any queued frame so only one chain of posts runs.
        cancelPending();

        // A negative velocity starts at the top of the range so Y can fall; a positive one starts
        // at 0 so it can rise.
        lastOffset = velocity < 0 ? Integer.MAX_VALUE : 0;

        scroller.fling(0, lastOffset, 0, velocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);

        gallery.post(this);
    }

    public final void scrollBy(int distance) {
        if (distance == 0) {
            return;
        }
        cancelPending();

        lastOffset = 0;
        // dy is negated because delta is lastOffset minus Y: a distance of 100 moves Y to -100,
        // for a total delta of +100.
        scroller.startScroll(0, 0, 0, -distance, gallery.animationDuration);
        gallery.post(this);
    }

    public final void stop() {
        gallery.removeCallbacks(this);
        // Unlike the normal end of a run, stopping does not align the selection.
        finish(false);
    }

    private void finish(boolean scrollIntoSlots) {
        scroller.forceFinished(true);

        if (scrollIntoSlots) {
            gallery.alignSelectedToCenter();
        }
    }

    @Override
    public final void run() {

        // An empty gallery stops at once and still aligns.
        if (gallery.itemCount == 0) {
            finish(true);
            return;
        }

        gallery.hitBoundary = false;

        final Scroller scroller = this.scroller;
        boolean more = scroller.computeScrollOffset();
        final int y = scroller.getCurrY();

        // Flip sign to convert finger direction to list items direction
        // (e.g. finger moving down means list is moving towards the top)
        int delta = lastOffset - y;

        // Pretend that each frame of a fling scroll is a touch scroll
        if (delta > 0) {
            // Use first view as the pressed position
            gallery.pressedPosition = gallery.firstPosition;

            // Don't fling more than 1 screen
            delta = Math.min(gallery.getHeight() - gallery.getPaddingTop() - gallery.getPaddingBottom() - 1, delta);
        } else {
            // Use last view as the pressed position
            int offsetToLast = gallery.getChildCount() - 1;
            gallery.pressedPosition = gallery.firstPosition + offsetToLast;

            // Don't fling more than 1 screen
            delta = Math.max(-(gallery.getHeight() - gallery.getPaddingBottom() - gallery.getPaddingTop() - 1), delta);
        }

        // Each frame moves at most the padded height minus 1: height 500 with padding 10 and 10
        // allows 479.
        gallery.scrollByOffset(delta);

        // lastOffset advances only while the scroll continues; reaching a boundary ends it and
        // aligns the selection.
        if (more && !gallery.hitBoundary) {
            lastOffset = y;
            gallery.post(this);
        } else {
            finish(true);
        }
    }

}
