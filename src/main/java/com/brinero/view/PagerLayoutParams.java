/*
 * Layout params for pager children. The no-argument form fills the parent in both directions, and
 * the XML form also reads gravity.
 */
package com.brinero.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Layout information for a Pager.
 */
public final class PagerLayoutParams extends ViewGroup.LayoutParams {
    /**
     * 位置：在Gravity中
     */
    public int gravity;

    public boolean needsMeasure;

    /**
     * 这个页在父Pager中的宽度比例
     * 比如：0.5表示宽度是父Pager的一半
     */
    public float widthFactor = 0.f;

    public boolean isDecor;

    public PagerLayoutParams() {
        super(MATCH_PARENT, MATCH_PARENT);
    }

    public PagerLayoutParams(final Context c, final AttributeSet attrs) {
        super(c, attrs);

        final TypedArray a = c.obtainStyledAttributes(attrs, Pager.LAYOUT_ATTRS);
        // Gravity comes from index 0 of Pager.LAYOUT_ATTRS and defaults to TOP when the attribute
        // is absent. The TypedArray is recycled once it has been read.
        this.gravity = a.getInteger(0, Gravity.TOP);
        a.recycle();
    }
}
