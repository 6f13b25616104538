/*
 * Layout params built from XML attributes, copied from another params object, or defaulting to
 * wrap content in both directions.
 */
package com.brinero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class GalleryLayoutParams extends ViewGroup.LayoutParams {

    public GalleryLayoutParams(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps content in both directions.
     */
    public GalleryLayoutParams() {
        super(WRAP_CONTENT, WRAP_CONTENT);
    }

    public GalleryLayoutParams(final ViewGroup.LayoutParams source) {
        super(source);
    }

}
