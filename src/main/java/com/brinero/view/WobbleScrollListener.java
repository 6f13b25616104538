/*
 * Scroll listener for DynamicGridView that keeps a dragged cell in step with scrolling and keeps
 * the wobble on visible cells. While a cell is mobile, any change in the first or last visible
 * position refreshes the dragged item's neighbors and lets the grid handle the move. With
 * animations supported and wobble on, cells that come into view start rotating during a drag and
 * lose their rotation after it. When scrolling goes idle, a pending cell move or reset is
 * finished.
 */
package com.brinero.view;

import android.view.View;

import com.brinero.R;

final class WobbleScrollListener implements android.widget.AbsListView.OnScrollListener{
	
	private int lastFirstVisible;
	private int lastVisibleCount;
	private int firstVisible;
	private int visibleCount;
	private int scrollState;
	final DynamicGridView grid;
	
	WobbleScrollListener(DynamicGridView parent){
		grid = parent;
		// -1 means no scroll seen yet; the first onScroll copies in the current values, so it
		// reports no change.
		this.lastFirstVisible = -1;
		this.lastVisibleCount = -1;
	}
	
	@Override
	public final void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, 
			int totalItemCount) {
		
		firstVisible = firstVisibleItem;
		visibleCount = visibleItemCount;

		lastFirstVisible = (lastFirstVisible == -1 ? firstVisible : lastFirstVisible);
		lastVisibleCount = (lastVisibleCount == -1 ? visibleCount : lastVisibleCount);

		if (firstVisible != lastFirstVisible) {
			if (grid.cellIsMobile && grid.mobileItemId != -1) {
				grid.updateNeighbors(grid.mobileItemId);
				grid.handleMobileCellScroll();
			}
		}

		// First position plus count is one past the last visible item, so this catches cells
		// appearing or leaving at the end; for example, first 4 with 8 visible gives 12.
		if ((firstVisible + visibleCount) != (lastFirstVisible + lastVisibleCount)) {
			if (grid.cellIsMobile && grid.mobileItemId != -1) {
				grid.updateNeighbors(grid.mobileItemId);
				grid.handleMobileCellScroll();
			}
		}

		lastFirstVisible = firstVisible;
		lastVisibleCount = visibleCount;

		if (DynamicGridView.supportsAnimations() && grid.wobbleEnabled) {
			for (int i = 0; i < visibleItemCount; i++) {
				View v = grid.getChildAt(i);

				if (v == null) {
					continue;
				}

				// The tag marks cells that already wobble, so the rotation is not restarted on
				// every scroll; even indexes rotate one way and odd ones the other.
				if (grid.mobileItemId != -1 && Boolean.TRUE != v.getTag(R.id.dynamic_grid_wobble_tag)) {
					if (i % 2 == 0) {
						grid.startRotation(v);
					} else {
						grid.startReverseRotation(v);
					}
					v.setTag(R.id.dynamic_grid_wobble_tag, Boolean.TRUE);
				} else if (grid.mobileItemId == -1 && v.getRotation() != 0) {
					(v).setRotation(0.0F);
					// The tag is cleared so the cell wobbles again in the next drag.
					v.setTag(R.id.dynamic_grid_wobble_tag, Boolean.FALSE);
				}
			}
			return;
		}
	}

	@Override
	public final void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
		this.scrollState = scrollState;

		// The state is copied to the grid as well.
		grid.scrollState = scrollState;

		// Nothing is done until onScroll has reported visible cells.
		if(visibleCount > 0){
			if (this.scrollState == SCROLL_STATE_IDLE) {
				// A pending move of a mobile cell takes priority; the reset runs only when there
				// is no such move.
				if (grid.cellIsMobile && grid.scrollPending) {
					grid.finishCellMove();
				}
				else if(grid.resetPending){
					grid.resetAfterScroll();
				}
			}
		}
	}
}
