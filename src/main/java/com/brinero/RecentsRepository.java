/*
 * Holds the shared list of recent conversions loaded from BrineroDataStore, plus the listeners
 * told about changes. init must run before reload or select, because it creates the data store.
 * select skips pairs whose from equals to, and a repeat of the last recorded pair. Otherwise it
 * starts a RecordSelectionTask, which stores the pair, reloads the list and notifies listeners.
 */
package com.brinero;

import android.content.Context;
import android.os.Handler;

import com.brinero.db.BrineroDataStore;
import com.brinero.db.favorite.Recent;

import java.util.ArrayList;
import java.util.List;

/*
 * Singleton for managing the list of recent conversions.
 */
public enum RecentsRepository {

	INSTANCE;

	BrineroDataStore database;
	List<Recent> recents = new ArrayList<Recent>();
	List<RecentsListener> listeners = new ArrayList<RecentsListener>();

	// Prevent double entries
	private Recent lastSelected;

	public final void reload() {
		recents = database.getRecents();
	}

	public final void addListener(RecentsListener recentsListener) {
		listeners.add(recentsListener);
	}

	public final void init(Context context) {
		database = new BrineroDataStore(context);
		reload();
	}

	public final void select(Recent selection) {

		// Prevent match at top level.
		if (selection.getFrom().equals(selection.getTo())) {
			return;
		}

		// Prevent double insert of duplicate selections
		if (lastSelected == null ||
				!(lastSelected.getFrom().equals(selection.getFrom()) && lastSelected.getTo().equals(selection.getTo()))) {
			// Example: A to B then A to B records once; A to B, C to D, A to B records all three,
			// because only the last pair is compared.
			lastSelected = selection;
			RecordSelectionTask task = new RecordSelectionTask(this, selection);
			task.start(new Void[0]);
		}
	}

	public final void selectDelayed(Recent selection) {

		Handler handler = new Handler();
		Runnable r = new DelayedSelectRunnable(this, selection);
		handler.postDelayed(r, 10);
	}

	public final List<Recent> getRecents() {
		return recents;
	}

	public final void removeListener(RecentsListener recentsListener) {
		listeners.remove(recentsListener);
	}
}
