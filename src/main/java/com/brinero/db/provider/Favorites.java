/*
 * Fixed names for the favorites table under the BrineroContentProvider authority: its content URI,
 * five column names, and a map of each name to itself. Here the endpoint columns are _from and
 * _to, while Recents uses from_id and to_id.
 */
package com.brinero.db.provider;

import android.net.Uri;

import java.util.HashMap;

/**
 * Convenience definitions for BrineroContentProvider
 */
public final class Favorites {

    /**
     * The content:// style URL for this table.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://vnd.android.com.brinero.db.BrineroContentProvider/favorites");

    public static HashMap<String, String> PROJECTION_MAP = new HashMap<String, String>();

    public static final String[] PROJECTION = {
        "_id",
        "_from",
        "_to",
        "date_added",
        "rank",
    };

    static {
        PROJECTION_MAP.put("_id", "_id");
        PROJECTION_MAP.put("_from", "_from");
        PROJECTION_MAP.put("_to", "_to");
        PROJECTION_MAP.put("rank", "rank");
        PROJECTION_MAP.put("date_added", "date_added");
    }    
    
}
