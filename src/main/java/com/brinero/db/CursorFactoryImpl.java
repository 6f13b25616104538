/*
 * Supplies SQLiteDatabase with a cursor factory that builds each query's cursor as a standard
 * SQLiteCursor from the given driver, table and query.
 */
package com.brinero.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

final class CursorFactoryImpl implements SQLiteDatabase.CursorFactory {

    @Override
    public final Cursor newCursor(final SQLiteDatabase db, final SQLiteCursorDriver masterQuery, final String editTable, final SQLiteQuery query) {
        return new SQLiteCursor(db, masterQuery, editTable, query);
    }
}
