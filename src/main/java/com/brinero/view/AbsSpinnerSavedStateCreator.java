/*
 * Parcelable creator that rebuilds AbsSpinner.SavedState objects from a Parcel and allocates typed
 * arrays of them when unparceling.
 */
package com.brinero.view;

import android.os.Parcel;
import android.os.Parcelable;

final class AbsSpinnerSavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new AbsSpinner.SavedState(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AbsSpinner.SavedState[size];
    }

}
