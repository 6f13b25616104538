/*
 * Parcelable creator that rebuilds AbsListView.SavedState objects from a Parcel and allocates
 * typed arrays of them when unparceling.
 */
package com.brinero.view;

import android.os.Parcel;
import android.os.Parcelable;

final class AbsListSavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new AbsListView.SavedState(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AbsListView.SavedState[size];
    }

}
