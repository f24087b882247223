/*
 * A diary note with text, a dd/MM/yyyy date and an image path. One constructor wraps a row that
 * has already been read; the other creates and saves a new note.
 */
package com.draneren.happykids.models;

import android.content.Context;

import com.draneren.happykids.fragments.SqliteOku;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A diary note, one row of GUNLUK.
 */
public class Not {

    private int id;
    private String not;
    private String tarih;
    private String imagePath;

    public Not(int id, String not, String tarih, String imagePath) {
        this.id = id;
        this.not = not;
        this.tarih = tarih;
        this.imagePath = imagePath;
    }

    /**
     * Stores a new note dated today and takes the id that the database gave it.
     */
    public Not(Context context, String not, String imagePath) {
        this.not = not;
        this.imagePath = imagePath;
        // Locale.US keeps the digits and the pattern fixed whatever the device language is.
        this.tarih = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        SqliteOku db = SqliteOku.getInstance(context);
        // The row is inserted while the id field is still 0; the real id is read back afterwards.
        db.insertNot(this);
        // Takes the last id that GUNLUK handed out, which is this row's only if no other insert
        // comes in between.
        this.id = db.getLastAutoIncrementedID("GUNLUK");
    }

    public int getId() {
        return id;
    }

    public String getNot() {
        return not;
    }

    public void setNot(String not) {
        this.not = not;
    }

    public String getTarih() {
        return tarih;
    }

    public String getImagePath() {
        return imagePath;
    }
}
