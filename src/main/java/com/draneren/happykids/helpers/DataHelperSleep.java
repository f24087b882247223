/*
 * Reads every row of SLEEP into ModelSleep objects, in the order the query returns them, through
 * the shared SqliteOku helper. Each call opens the database, reads all rows and closes it again.
 */
package com.draneren.happykids.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draneren.happykids.fragments.SqliteOku;
import com.draneren.happykids.models.ModelSleep;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the baby sleeper's sounds from the SLEEP table of the shipped database.
 */
public class DataHelperSleep {

    private final Context context;

    public DataHelperSleep(Context context) {
        this.context = context;
    }

    public List<ModelSleep> getAllA() {
        List<ModelSleep> sounds = new ArrayList<>();
        SQLiteDatabase db = SqliteOku.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT TITLE, FILE, THUMB FROM SLEEP", null);
        while (cursor.moveToNext()) {
            // Column indexes 0, 1 and 2 follow the SELECT order: title, file, thumb.
            sounds.add(new ModelSleep(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        db.close();
        return sounds;
    }
}
