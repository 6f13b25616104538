package com.brinero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Gallery child layout params; the copying constructor keeps the source's width and height.
 */
public final class GalleryLayoutParams extends ViewGroup.LayoutParams {

    public GalleryLayoutParams(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps content in both directions.
     */
    public GalleryLayoutParams() {
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT.
        super(-2, -2);
    }

    public GalleryLayoutParams(final ViewGroup.LayoutParams source) {
        super(source);
    }

}
