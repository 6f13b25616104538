/*
 * Parcelable creator that rebuilds a DrawerLayout.SavedState from a parcel and makes typed arrays
 * of it, which Android uses when restoring saved view state.
 */
package com.brinero.view;

import android.os.Parcel;
import android.os.Parcelable;

final class DrawerSavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new DrawerLayout.SavedState(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new DrawerLayout.SavedState[size];
	}
}
