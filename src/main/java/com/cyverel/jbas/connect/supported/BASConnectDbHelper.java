/*
 * Opens the SQLite database "BasConnect.db", which holds the device table named in
 * BASConnectReaderContract. SQLiteOpenHelper calls onCreate only when the database file does not
 * yet exist, and onCreate runs a CREATE TABLE statement built from the contract's column names.
 */
package com.cyverel.jbas.connect.supported;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BASConnectDbHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "BasConnect.db";
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * Builds "CREATE TABLE device (_id INTEGER PRIMARY KEY,brand TEXT,model TEXT,type
     * TEXT,transport TEXT,transport_settings TEXT )". Every column but the last is followed by
     * COMMA_SEP.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + BASConnectReaderContract.ConnectEntry.TABLE_NAME + " (" +
                    BASConnectReaderContract.ConnectEntry._ID + " INTEGER PRIMARY KEY," +
                    BASConnectReaderContract.ConnectEntry.BRAND + TEXT_TYPE + COMMA_SEP +
                    BASConnectReaderContract.ConnectEntry.MODEL + TEXT_TYPE + COMMA_SEP +
                    BASConnectReaderContract.ConnectEntry.CONNECT_TYPE + TEXT_TYPE + COMMA_SEP +
                    BASConnectReaderContract.ConnectEntry.TRANSPORT_TYPE + TEXT_TYPE + COMMA_SEP +
                    BASConnectReaderContract.ConnectEntry.TRANSPORT_SETTINGS + TEXT_TYPE +
                    " )";


    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + BASConnectReaderContract.ConnectEntry.TABLE_NAME;

    public BASConnectDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Raising DATABASE_VERSION calls this method with the old and new numbers, and the existing
     * table is left as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Sends downgrades to onUpgrade. Without this override, the base class's default
        // onDowngrade throws when an older version opens a newer database.
        onUpgrade(db, oldVersion, newVersion);
    }
}
