/*
 * Tests SqliteOku, got with getInstance on the Robolectric application after TestSupport.resetApp.
 * Some tests first change tables through getWritableDatabase and close that handle. They then
 * check what the helper hands back: models for kidGunluk and getWeightHistoryX, and the public
 * cursor fields AsiCs and HatCS filled by AsiKayitSorgu and hatirlatOku. Each cursor taken from a
 * field is closed by the test.
 */
package com.draneren.happykids.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draneren.happykids.TestSupport;
import com.draneren.happykids.models.BoyKiloModel;
import com.draneren.happykids.models.GunlukBilgiModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SqliteOkuTest {

    private SqliteOku db;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        db = SqliteOku.getInstance(RuntimeEnvironment.getApplication());
    }

    /** kidGunluk: day 0 reads day 1, and a day with fewer than seven rows leaves the weight lines null. */
    @Test
    public void kidGunlukReadsDayOneForZeroAndShortDays() {
        // Only the first model of the list is checked; day 0 must give the same text as day 1 in
        // the shipped ZKIDDAILY rows.
        GunlukBilgiModel dayZero = db.kidGunluk(0).get(0);
        assertEquals("Bebeğinizin ortalama boyu: 49.7 cm", dayZero.getBilgi1());
        assertEquals("Günde ortalama 36 gram alır.", dayZero.getBilgi7());

        SQLiteDatabase sql = db.getWritableDatabase();
        // The LIMIT 4 subquery picks which day-5 rows survive, so four stay and the rest go,
        // leaving fewer than seven.
        sql.execSQL("DELETE FROM ZKIDDAILY WHERE ZDAY = 5 AND rowid NOT IN (SELECT rowid FROM ZKIDDAILY WHERE ZDAY = 5 LIMIT 4)");
        sql.close();
        GunlukBilgiModel shortDay = db.kidGunluk(5).get(0);
        // With four rows left, the fourth line is still filled while lines five to seven come back
        // null.
        assertEquals("Boyu doğumdan bu yana %2 uzadı.", shortDay.getBilgi4());
        assertNull(shortDay.getBilgi5());
        assertNull(shortDay.getBilgi6());
        assertNull(shortDay.getBilgi7());
    }

    /** getWeightHistoryX: the first read copies an old KILOTAKIP table's rows into WEIGHTTRACK, once. */
    @Test
    public void weightTrackTakesOldKiloTakipRows() {
        SQLiteDatabase sql = db.getWritableDatabase();
        // Old-style table next to WEIGHTTRACK: two rows for child 0 (dates 1000 and 3000) and one
        // for child 1.
        sql.execSQL("CREATE TABLE KILOTAKIP (ID integer PRIMARY KEY AUTOINCREMENT, COCUKID integer, TARIH long, BOY double, KILO double, BASCEVRE double)");
        sql.execSQL("INSERT INTO KILOTAKIP (COCUKID, TARIH, BOY, KILO, BASCEVRE) VALUES (0, 1000, 50.5, 3.4, 35), (1, 2000, 60, 6, 40), (0, 3000, 55, 4.5, 37)");
        sql.close();

        List<BoyKiloModel> rows = db.getWeightHistoryX(0);
        // The first row of child 0 has date 1000 and the second carries head size 37, so both rows
        // arrive with their values.
        assertEquals(2, rows.size());
        assertEquals(1000, rows.get(0).getTarih());
        assertEquals(50.5, rows.get(0).getBoy(), 0);
        assertEquals(3.4, rows.get(0).getKilo(), 0);
        assertEquals(37, rows.get(1).getBascevre(), 0);
        assertEquals(1, db.getWeightHistoryX(1).size());
        // A repeated read still gives 2, not 4, so the copy is not run again on later reads.
        assertEquals(2, db.getWeightHistoryX(0).size());
    }

    /** UpdateHatirlat inserts a reminder the first time and updates it after that. */
    @Test
    public void updateHatirlatInsertsThenUpdates() {
        db.UpdateHatirlat(2, "3", 180, 1);
        assertEquals("2 3 180 1", reminders());
        // Same id 2 again: reminders() still shows a single row, now with the new values, so the
        // row changed instead of a second being added.
        db.UpdateHatirlat(2, "6", 360, 0);
        assertEquals("2 6 360 0", reminders());
    }

    /** AsiKayitSorgu makes one row of 21 undone vaccines on a baby's first lookup and no more after. */
    @Test
    public void asiKayitSorguMakesOneRowPerBaby() {
        db.AsiKayitSorgu(4);
        // The second call for baby 4 must not add a row, hence a count of 1.
        db.AsiKayitSorgu(4);
        Cursor row = db.AsiCs;
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // Columns asi1 through asi21 must all start at 0.
        for (int i = 1; i <= 21; i++) {
            assertEquals(0, row.getInt(row.getColumnIndexOrThrow("asi" + i)));
        }
        row.close();
        // Marking asi21 done for baby 4 must not reach baby 3, whose new row still has asi21 at 0.
        db.UpdateAsiOnay("asi21", 1, 4);
        db.AsiKayitSorgu(3);
        assertEquals(1, db.AsiCs.getCount());
        db.AsiCs.moveToFirst();
        assertEquals(0, db.AsiCs.getInt(db.AsiCs.getColumnIndexOrThrow("asi21")));
        db.AsiCs.close();
    }

    /**
     * Joins the first four columns of each HatCS row with single spaces; rows are appended with no
     * separator, so two rows would make one longer string and fail the equality checks.
     */
    private String reminders() {
        db.hatirlatOku();
        Cursor cursor = db.HatCS;
        StringBuilder text = new StringBuilder();
        while (cursor.moveToNext()) {
            text.append(cursor.getInt(0)).append(' ').append(cursor.getString(1)).append(' ')
                    .append(cursor.getInt(2)).append(' ').append(cursor.getInt(3));
        }
        cursor.close();
        return text.toString();
    }
}
