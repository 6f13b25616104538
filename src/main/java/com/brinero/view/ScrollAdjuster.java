/*
 * Runnable that drives a smooth scroll of an AbsListView toward a target position in steps, one
 * step per run. Each run reads the visible children and scrolls by the gap that brings the next
 * edge child into view with offset pixels of room. It then posts itself again until its limit is
 * reached. mode picks the direction and whether topLimit bounds the travel. lastPosition holds the
 * position handled by the previous step, so a run that sees no progress only reposts and waits for
 * layout.
 */
package com.brinero.view;

import android.view.View;

final class ScrollAdjuster implements Runnable {

    /**
     * 1 and 3 scroll toward later positions, 2 and 4 toward earlier ones; any other value does
     * nothing.
     */
    private int mode;
    private int topLimit;
    private int bottomLimit;
    /**
     * Pixels of room kept between the edge child and the list edge.
     */
    private int offset;
    /**
     * Edge position handled by the last step; seeing the same position again means the list has
     * not laid out the scroll yet.
     */
    private int lastPosition;
    private int duration;

    AbsListView listView;

    @Override
    public final void run() {
        int height = listView.getHeight();
        int firstPosition = listView.firstPosition;
        int lastPosition;
        switch (mode) {
            case 1: { // scroll toward a later position
                // Uses the last visible child. Example: height 800, child top 760, child height
                // 100, offset 20 and not the last item gives 20 + 100 - (800 - 760) = 80, so the
                // list scrolls 80 px to show the whole child plus 20 px.
                int i = listView.getChildCount() - 1;
                lastPosition = firstPosition + i;
                if (i >= 0) {
                    if (lastPosition == this.lastPosition) { // wait for
                                                             // children to be
                                                             // layed out
                        listView.post(this);
                    } else {
                        View bottom = listView.getChildAt(i);
                        int bottomHeight = bottom.getHeight();
                        int bottomTop = bottom.getTop();
                        int bottomOffset = height - bottomTop;
                        int availableScrollSpace;
                        // The final item is aligned to the list's bottom padding instead of
                        // offset, since nothing follows it.
                        if (lastPosition < listView.itemCount - 1) {
                            availableScrollSpace = offset;
                        } else { // this is the last visible child and it's the
                                 // last item
                            availableScrollSpace = listView.listPadding.bottom;
                        }
                        listView.smoothScrollBy(availableScrollSpace + bottomHeight
                                - bottomOffset, duration);
                        this.lastPosition = lastPosition;
                        // Keeps stepping until the last visible position reaches bottomLimit.
                        if (lastPosition < bottomLimit) {
                            listView.post(this);
                        }
                    }
                }
                break;
            }

            case 2: { // scroll toward an earlier position
                // With no new first position since the last step, the run only reposts.
                if (firstPosition == this.lastPosition) {
                    listView.post(this);
                } else {
                    View firstChild = listView.getChildAt(0);
                    if (firstChild != null) {
                        int childTop = firstChild.getTop();
                        int availableScrollSpace;
                        if (firstPosition > 0) {
                            availableScrollSpace = offset;
                        } else {
                            availableScrollSpace = listView.listPadding.top;
                        }
                        // Scrolls by the first child's top minus the room: a top of -50 with
                        // offset 20 scrolls by -70, which brings that child's top to 20 px below
                        // the list top.
                        listView.smoothScrollBy(childTop - availableScrollSpace, duration);
                        this.lastPosition = firstPosition;
                        // Keeps going while the first visible position is still greater than
                        // bottomLimit, which is this direction's target.
                        if (firstPosition > bottomLimit) {
                            listView.post(this);
                        }
                    }
                }
                break;
            }

            case 3: { // scroll toward a later position, bounded
                int childCount = listView.getChildCount();
                // Steps only when the list is not yet at topLimit, has at least two children and
                // still has items after the visible ones.
                if (firstPosition != topLimit && childCount > 1
                        && childCount + firstPosition < listView.itemCount) {
                    lastPosition = firstPosition + 1;
                    if (lastPosition == this.lastPosition) {
                        listView.post(this); // wait for children to be laid
                                             // out
                    } else {
                        View secondChild = listView.getChildAt(1);
                        int secondChildHeight = secondChild.getHeight();
                        int secondChildTop = secondChild.getTop();
                        int availableScrollSpace = offset;
                        // Before topLimit, scrolls so the second child's bottom lands offset px
                        // from the top, never backward: with top 30, height 100 and offset 20 it
                        // scrolls 110. At or past topLimit, one last scroll brings the second
                        // child's top to offset if it sits lower.
                        if (lastPosition < topLimit) {
                            listView.smoothScrollBy(Math.max(
                                    0,
                                    secondChildHeight + secondChildTop
                                            - availableScrollSpace), duration);
                            this.lastPosition = lastPosition;
                            listView.post(this);
                        } else if (secondChildTop > availableScrollSpace) {
                            listView.smoothScrollBy(secondChildTop - availableScrollSpace,
                                    duration);
                        }
                    }
                }
                break;
            }
            case 4: { // scroll toward an earlier position, bounded
                // Uses the second-to-last child, so at least two children are needed.
                int i = listView.getChildCount() - 2;
                if (i >= 0) {
                    lastPosition = firstPosition + i;
                    if (lastPosition == this.lastPosition) { // wait for
                                                             // children to be
                                                             // layed out
                        listView.post(this);
                    } else {
                        View bottom = listView.getChildAt(i);
                        int bottomHeight = bottom.getHeight();
                        int bottomTop = bottom.getTop();
                        int bottomOffset = height - bottomTop;
                        int availableScrollSpace = offset;
                        this.lastPosition = lastPosition;
                        // Above topLimit, moves the content down so the child's top ends offset px
                        // above the bottom edge: with height 800, top 600 and offset 20 it scrolls
                        // -180, and the top moves to 780.
                        if (lastPosition > topLimit) {
                            listView.smoothScrollBy(-(bottomOffset - availableScrollSpace),
                                    duration);
                            listView.post(this);
                        } else {
                            // At topLimit or below, one last scroll moves the child down so its
                            // bottom reaches height - offset: with height 800, offset 20 and a
                            // bottom edge of 700 it scrolls -80.
                            int bottomBuffer = height - availableScrollSpace;
                            int bottomEdge = bottomTop + bottomHeight;
                            if (bottomBuffer > bottomEdge) {
                                listView.smoothScrollBy(-(bottomBuffer - bottomEdge),
                                        duration);
                            }
                        }
                    }
                }
                break;
            }

            default:
                break;
        }
    }

}
