/*
 * Names for unit data under the UnitsContentProvider authority: three URIs, the seven unit
 * columns, and a map of each column to itself. The static block fills the map once.
 */
package com.brinero.db.provider;

import android.net.Uri;

import java.util.HashMap;

/**
 * Convenience definitions for UnitsContentProvider
 */
public final class Units {

    /**
     * The content:// style URL for this table.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://vnd.android.com.brinero.db.UnitsContentProvider/units");
    
    /**
     * Same authority as CONTENT_URI, with only the last path segment changed; it is named after
     * the logic_sort column.
     */
    public static final Uri LOGIC_SORT_URI = Uri
            .parse("content://vnd.android.com.brinero.db.UnitsContentProvider/units_logic_and_sort");
    
    /**
     * A third path under the same authority, named after the two formula columns.
     */
    public static final Uri FROM_AND_TO_BASE_URI = Uri
            .parse("content://vnd.android.com.brinero.db.UnitsContentProvider/units_from_and_to_base");

    /**
     * Public and mutable, and its seven keys match PROJECTION exactly.
     */
    public static HashMap<String, String> PROJECTION_MAP = new HashMap<String, String>();

    public static final String[] PROJECTION = {
        "_id",
        "from_base_formula",
        "unit_id",
        "symbol",
        "to_base_formula",
        "logic_sort",
        "default_value",
    };

    static {
        PROJECTION_MAP.put("_id", "_id");
        PROJECTION_MAP.put("unit_id", "unit_id");
        PROJECTION_MAP.put("symbol", "symbol");
        PROJECTION_MAP.put("to_base_formula", "to_base_formula");
        PROJECTION_MAP.put("from_base_formula", "from_base_formula");
        PROJECTION_MAP.put("default_value", "default_value");
        PROJECTION_MAP.put("logic_sort", "logic_sort");
    }    
    
}
