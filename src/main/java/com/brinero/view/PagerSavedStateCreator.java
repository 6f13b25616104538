/*
 * Rebuilds a Pager.SavedState from a parcel with the given class loader, and allocates typed
 * SavedState arrays when a parcel is read.
 */
package com.brinero.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class PagerSavedStateCreator implements ParcelableCompatCreatorCallbacks {
    @Override
    public final Object createFromParcel(final Parcel in, final ClassLoader loader) {
        return new Pager.SavedState(in, loader);
    }


    @Override
    public final Object[] newArray(final int size) {
        return new Pager.SavedState[size];
    }
}
