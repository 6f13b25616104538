/*
 * Pool of scrap child views for an AbsListView. It keeps them in one list when there is a single
 * view type and in one list per type otherwise. addScrapView files a detached view by the viewType
 * in its ScrapLayoutParams. clearScrapViews empties every list through an AbsListView helper, and
 * markChildrenDirty forces each pooled view to lay out again when it is reused.
 */
package com.brinero.view;

import android.view.View;

import java.util.ArrayList;

final class RecycleBin {

    // Starts with the single view type and its one list.
    private int viewTypeCount = 1;
    private ArrayList<View> currentScrapViews = new ArrayList<View>();
    private ArrayList<View>[] scrapViewsByType;
    private RecycleListener listener;

    AbsListView listView;

    public final void markChildrenDirty() {
        if (viewTypeCount == 1) {
            final ArrayList<View> scrap = currentScrapViews;
            final int scrapCount = scrap.size();
            for (int i = 0; i < scrapCount; ++i) {
                scrap.get(i).forceLayout();
            }
        } else {
            final int typeCount = viewTypeCount;
            for (int j = 0; j < typeCount; ++j) {
                final ArrayList<View> scrap = scrapViewsByType[j];
                final int scrapCount = scrap.size();
                for (int i = 0; i < scrapCount; ++i) {
                    scrap.get(i).forceLayout();
                }
            }
        }
    }

    final void clearScrapViews() {
        if (viewTypeCount == 1) {
            final ArrayList<View> scrap = currentScrapViews;
            final int scrapCount = scrap.size();
            for (int i = 0; i < scrapCount; ++i) {
                // Takes views from the end, so each remove is cheap and the remaining indexes stay
                // valid; with 3 views it removes indexes 2, 1 and 0.
                AbsListView.access$1400(listView, scrap.remove(scrapCount - 1 - i));
            }
        } else {
            final int typeCount = viewTypeCount;
            for (int j = 0; j < typeCount; ++j) {
                final ArrayList<View> scrap = scrapViewsByType[j];
                final int scrapCount = scrap.size();
                for (int i = 0; i < scrapCount; ++i) {
                    AbsListView.access$1400(listView, scrap.remove(scrapCount - 1 - i));
                }
            }
        }
    }

    final void addScrapView(View scrap) {
        ScrapLayoutParams lp = (ScrapLayoutParams) scrap.getLayoutParams();
        // Views without layout params are not pooled or handed on.
        if (lp != null) {
            int viewType = lp.viewType;
            // Negative types are not pooled: -2 is left alone and any other negative type goes to
            // the same helper that clearScrapViews uses.
            if (viewType >= 0) { // legal
                if (viewTypeCount == 1) {
                    currentScrapViews.add(scrap);
                } else {
                    // Requires scrapViewsByType to hold a list for every viewType whenever the
                    // count is above 1.
                    scrapViewsByType[viewType].add(scrap);
                }
                if (listener != null) {
                    RecycleListener recycleListener = listener;
                }
            } else if (viewType != -2) {
                AbsListView.access$1400(listView, scrap);
            }
        }
    }

}
