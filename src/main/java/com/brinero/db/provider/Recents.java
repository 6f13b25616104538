/*
 * Content URI and column names for the recents table under the BrineroContentProvider authority,
 * with PROJECTION_MAP mapping each of the four columns to itself. Unlike Favorites there is no
 * rank column.
 */
package com.brinero.db.provider;

import android.net.Uri;

import java.util.HashMap;

/**
 * Convenience definitions for BrineroContentProvider
 */
public final class Recents {

    /**
     * The content:// style URL for this table.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://vnd.android.com.brinero.db.BrineroContentProvider/recents");

    public static HashMap<String, String> PROJECTION_MAP = new HashMap<String, String>();

    public static final String[] PROJECTION = {
        "_id",
        "from_id",
        "to_id",
        "date_added",
    };

    static {
        PROJECTION_MAP.put("_id", "_id");
        PROJECTION_MAP.put("from_id", "from_id");
        PROJECTION_MAP.put("to_id", "to_id");
        PROJECTION_MAP.put("date_added", "date_added");
    }    
    
}
