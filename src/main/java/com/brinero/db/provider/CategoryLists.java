package com.brinero.db.provider;

import android.net.Uri;

import java.util.HashMap;

/**
 * Convenience definitions for BrineroContentProvider
 */
public final class CategoryLists {

    /**
     * The content:// style URL for this table.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://vnd.android.com.brinero.db.BrineroContentProvider/category_lists");

    /**
     * Maps each column name to itself. This table lives under the BrineroContentProvider
     * authority, unlike Categories and Units.
     */
    public static HashMap<String, String> PROJECTION_MAP = new HashMap<String, String>();

    /**
     * Must list the same columns as PROJECTION_MAP.
     */
    public static final String[] PROJECTION = {
        "_id",
        "category_id",
        "unit_id",
        "position",
    };

    static {
        PROJECTION_MAP.put("_id", "_id");
        PROJECTION_MAP.put("category_id", "category_id");
        PROJECTION_MAP.put("unit_id", "unit_id");
        PROJECTION_MAP.put("position", "position");
    }    
}
