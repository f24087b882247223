/*
 * Wraps a SqliteOku helper to prepare the database, hold a readable handle and read rows from one
 * table. Callers go createDatabase, then open, then getTestData, and finally close; getTestData
 * uses the mDb handle that open stores.
 */
package com.draneren.happykids.fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class SqliteAdapter {
    protected static final String TAG = "DataAdapter";
    private final Context mContext;
    private SQLiteDatabase mDb;
    private SqliteOku mDbHelper;

    public SqliteAdapter(Context context) {
        this.mContext = context;
        mDbHelper = new SqliteOku(mContext);
    }

    public SqliteAdapter createDatabase() throws SQLException {
        try {
            mDbHelper.createDataBase();
        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            // The IOException becomes an Error, so a catch of Exception in the caller will not
            // stop it.
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    public SqliteAdapter open() throws SQLException {
        try {
            // The helper opens and closes the database, then a readable handle is stored in mDb.
            // getTestData dereferences that handle, so open must come first.
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb=mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "open >>"+ mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    public void close() {
        mDbHelper.close();
    }


    public Cursor getTestData() {
        try {
            String sql ="SELECT * FROM myTable";

            Cursor mCur = mDb.rawQuery(sql, null);
            if (mCur!=null) {
                // The cursor is moved to the first row before it is returned. On an empty table
                // moveToNext returns false and there is no current row.
                mCur.moveToNext();
            }
            return mCur;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }
}
