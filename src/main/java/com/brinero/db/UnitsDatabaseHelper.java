/*
 * Opens the "units.sqlite" database through SQLiteOpenHelper at schema version 3; its create and
 * upgrade callbacks have empty bodies, so they leave the database unchanged.
 */
package com.brinero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper for the units database
 */
final class UnitsDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "units.sqlite";

    /**
     * When an existing file has a lower version, SQLiteOpenHelper calls onUpgrade and then records
     * version 3.
     */
    private static final int VERSION = 3; 
    
    private static SQLiteDatabase.CursorFactory cursorFactory = new CursorFactoryImpl();

    /**
     * @param context which creates class
     */
    public UnitsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
    }

}
