/*
 * Shows the list of recent conversions and marks the entries that match UnitManager's current from
 * and to units. It listens to RecentsRepository for list changes and to UnitManager for selection
 * changes, from onCreateView until onDestroyView. When a change arrives while the page is hidden,
 * pendingRefresh is set. setUserVisibleHint then reloads the list, resyncs the marks and scrolls
 * to the top once the page shows.
 */
package com.brinero;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinero.adapter.RecentsAdapter;
import com.brinero.db.favorite.Recent;

import java.util.ArrayList;
import java.util.List;

/*
 * Shows recent unit conversions.
 * A callback keeps the list fresh.
 */
public final class RecentsFragment extends BaseFragment implements RecentsListener, UnitManagerListener {

	// UI
	private TextView emptyView;
	private ListView listView;
	RecentsAdapter adapter;

	/**
	 * Set when a change needs a reload; the next time the page becomes visible, it reloads and
	 * clears this.
	 */
	private boolean pendingRefresh = false;
	/**
	 * Becomes true after the first refreshList, so a later INIT_SECONDARY event does not reload
	 * again.
	 */
	private boolean refreshed = false;

	@Override
	public final void setUserVisibleHint(boolean visible) {

		super.setUserVisibleHint(visible);

		// The pager may report visibility before onCreateView has set listView, so nothing happens
		// until the view exists.
		if (listView != null && visible) {

			if (pendingRefresh) {

				// Reset flag
				pendingRefresh = false;

				// Get new list
				List<Recent> recents = RecentsRepository.INSTANCE.getRecents();

				adapter.setEntries(recents);

				// The empty view is shown only here and in refreshList; onRecentsChanged hides it
				// again.
				if (recents.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				}
				
				syncSelection();
				listView.smoothScrollToPosition(0);
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Get the view
		View v = inflater.inflate(R.layout.recents_list, null);

		listView = (ListView) v.findViewById(R.id.recents_list);

		List<Recent> recents = new ArrayList<Recent>();
		adapter = new RecentsAdapter(recents, this.getActivity().getApplicationContext());
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new RecentsItemClickListener(this));

		// Empty text fields
		emptyView = (TextView) v.findViewById(R.id.recents_no_entries);
		String noRecentsText = getResources().getString(R.string.no_entries);
		emptyView.setText(noRecentsText);
		emptyView.setVisibility(View.GONE);

		// Listeners
		RecentsRepository.INSTANCE.addListener(this);
		UnitManager.INSTANCE.addListener(this);

		// Manually refresh first view
		if (((MainActivity)this.getActivity()).isPage(0)) {
			refreshList(false);
		}

		return v;
	}

	// Remove listeners
	@Override
	public final void onDestroyView() {
		RecentsRepository.INSTANCE.removeListener(this);
		UnitManager.INSTANCE.removeListener(this);
		super.onDestroyView();
	}

	/*
	 * Reload list
	 */
	protected final void refreshList(boolean scrollToTop) {

		// Reset list
		List<Recent> recents = RecentsRepository.INSTANCE.getRecents();
		adapter.setEntries(recents);

		if (recents.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
		syncSelection();

		if (scrollToTop) {
			listView.smoothScrollToPosition(0);
		}

		this.refreshed = true;
	}

	/*
	 * Track section switches
	 */
	@Override
	public final void onSelectionChanged(SelectionEvent event, boolean categoryChanged, boolean userSelection, boolean force) {

		// Example: INIT on page 0 reloads, and the first INIT_SECONDARY reloads; later
		// INIT_SECONDARY events do nothing. Any other event resyncs the marks if the page is
		// visible. Otherwise it sets pendingRefresh, which brings a full reload on the next show.
		boolean updateList = true;

		// Initiate without selection
		if (((MainActivity)this.getActivity()).isPage(0) && event.equals(SelectionEvent.INIT)) {

			// Refresh list
			refreshList(false);
			updateList = false;
		}

		if (event.equals(SelectionEvent.INIT_SECONDARY) && refreshed == false) {

			// Refresh list
			refreshList(false);
			updateList = false;
		}

		if (event.equals(SelectionEvent.INIT_SECONDARY) && refreshed == true) {
			updateList = false;
		}

		if (updateList) {

			if (this.isVisibleToUser()) {
				syncSelection();
			} else {
				pendingRefresh = true;
			}

		}
	}
	
	/*
	 * Sync adapter selection.
	 */
	private void syncSelection() {
		
		List<Recent> entries = adapter.getEntries();

		String currentFrom = UnitManager.INSTANCE.getFromUnitId();
		String currentTo = UnitManager.INSTANCE.getToUnitId();

		for (Recent recent : entries) {
			// Every entry matching both current unit ids is marked; all others are cleared.
			if (recent.getFrom().equals(currentFrom) && recent.getTo().equals(currentTo)) {
				recent.setSelected(true);
			} else {
				recent.setSelected(false);
			}
		}

		adapter.notifyDataSetChanged();
	}

	/*
	 * Refresh when list is updated
	 */
	@Override
	public final void onRecentsChanged() {

		emptyView.setVisibility(View.GONE);
		pendingRefresh = true;

        // pendingRefresh stays set even when a reload is posted. The post happens only while the
        // page is visible and after onCreateView has created the adapter.
        if (this.isVisibleToUser() && adapter != null) {

            // Refresh after a short delay
            Handler handler = new Handler();
            Runnable r = new RecentsRefreshRunnable(this);
            handler.postDelayed(r, 10);
        }
	}
}
