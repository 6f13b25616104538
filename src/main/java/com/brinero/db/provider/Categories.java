/*
 * Fixed names for the categories table under the UnitsContentProvider authority: its content URI,
 * the column list PROJECTION, and PROJECTION_MAP. The static block fills the map once, when the
 * class loads.
 */
package com.brinero.db.provider;

import android.net.Uri;

import java.util.HashMap;

/**
 * Convenience definitions for UnitsContentProvider
 */
public final class Categories {

    /**
     * The content:// style URL for this table.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://vnd.android.com.brinero.db.UnitsContentProvider/categories");

    /**
     * The map is public, mutable and not final; its seven keys are the seven names in PROJECTION,
     * each mapped to itself.
     */
    public static HashMap<String, String> PROJECTION_MAP = new HashMap<String, String>();

    public static final String[] PROJECTION = { "_id",
            "category_id",
            "last_update",
            "default_from",
            "default_to",
            "name",
            "preview_units", // preview units
    };

    static {
        PROJECTION_MAP.put("_id", "_id");
        PROJECTION_MAP.put("name", "name");
        PROJECTION_MAP.put("last_update", "last_update");
        PROJECTION_MAP.put("preview_units", "preview_units");
        PROJECTION_MAP.put("default_from", "default_from");
        PROJECTION_MAP.put("default_to", "default_to");
        PROJECTION_MAP.put("category_id", "category_id");
    }
}
