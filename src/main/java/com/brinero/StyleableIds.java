/*
 * Holds fixed arrays of attribute resource ids, one array per styled element. An entry's position
 * is its index within its array, so reordering entries changes the index of each attribute.
 */
package com.brinero;

/*
 * Styleable attribute id arrays.
 */
public final class StyleableIds {

    /**
     * tagAttrs, colorAttrs and headerAttrs each hold a single id, so index 0 is their only entry.
     */
    public static final int[] tagAttrs = {
            16842828
    };

    public static final int[] bannerAttrs = {
            2130771968,
            2130771969,
            2130771970,
            2130771971,
            2130771972,
            2130771973,
            2130771974};

    public static final int[] styleAttrs = {
            16842996,
            16842997,
            16842998,
            16842999,
            16843000,
            16843001,
            16843002,
            2130771975,
            2130771976,
            2130771977,
            2130771978,
            2130771979
    };

    public static final int[] ringAttrs = {
            2130771980,
            2130771981,
            2130771982
    };

    public static final int[] textAttrs = {
            2130771983,
            2130771984,
            2130771985,
            2130771986,
            2130771987,
            2130771988,
            2130771989,
            2130771990,
            2130771991,
            2130771992,
            2130771993,
            2130771994,
            2130771995,
            2130771996};

    public static final int[] colorAttrs = {
            16842900
    };

    public static final int[] headerAttrs = {
            2130771997
    };
}
