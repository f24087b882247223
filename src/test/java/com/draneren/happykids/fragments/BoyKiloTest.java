/*
 * Drives the height-weight screen under Robolectric with two stored babies and checks its list,
 * form, date picker and percentile links. setUp resets the app, stores both babies and puts them
 * in MainActivity.kids, then builds the screen, which starts on the first baby. Tests fill the
 * form with save, read rows back with rows and text, and switch babies with pickBaby. Most checks
 * compare rows as "date height weight head" strings built from each row's views.
 */
package com.draneren.happykids.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draneren.happykids.MainActivity;
import com.draneren.happykids.R;
import com.draneren.happykids.TestSupport;
import com.draneren.happykids.models.KidModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoyKiloTest {

    /**
     * Screen under test; setUp builds it, and datePickerOpensAgainAfterBack builds it a second
     * time.
     */
    private BoyKiloFragment screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        // Static state outlives a single test in the same JVM, so it is cleared before each new
        // screen is built.
        BoyKiloFragment.calendarShown = false;
        KidModel ada = new KidModel("", "Ada", TestSupport.birthday(100), "kız");
        KidModel can = new KidModel("", "Can", TestSupport.birthday(30), "erkek");
        TestSupport.storeKids(ada, can);
        // The screen reads its babies from this static list, so the order here decides which baby
        // is position 0 in pickBaby and which one the screen opens on.
        MainActivity.kids = new ArrayList<>(List.of(ada, can));
        screen = Robolectric.buildActivity(BoyKiloFragment.class).setup().get();
    }

    /** Records are added (decimal comma, picked or no date), listed newest first, deleted, and kept per baby. */
    @Test
    public void growthRecordsAreAddedListedDeletedPerBaby() {
        assertEquals("Ada", text(screen.findViewById(R.id.boykiloView), R.id.boykilo_cocuk_adi));
        assertEquals(List.of(), rows());

        // Twenty days back makes the picked record older than the one saved later with no date, so
        // the newest-first order can be checked.
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.DAY_OF_MONTH, -20);
        screen.findViewById(R.id.boykilo_ekle).performClick();
        assertEquals("Ada", text(screen.boykiloForm, R.id.edt_cocukadi));
        screen.boykiloForm.findViewById(R.id.edit_tarih).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Lets work posted by the dialog's button handler run before the date field is read.
        ShadowLooper.idleMainLooper();
        // The field shows the picked day as dd/MM/yy, with two digits each for day, month and
        // year.
        assertEquals(new SimpleDateFormat("dd/MM/yy", Locale.US).format(picked.getTime()), text(screen.boykiloForm, R.id.edit_tarih));
        // Commas are accepted as decimal separators. 50,5 and 3,456 are stored and later shown as
        // 50.5 and 3.46, and the whole number 35 comes back as 35.0.
        save("50,5", "3,456", "35");
        assertEquals(View.GONE, screen.boykiloForm.getVisibility());

        screen.findViewById(R.id.boykilo_ekle).performClick();
        screen.boykiloForm.findViewById(R.id.edit_tarih).performClick();
        DatePickerDialog second = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Cancelling leaves the date empty, and the row check below expects the record saved next
        // to carry today's date.
        second.getButton(DatePickerDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", text(screen.boykiloForm, R.id.edit_tarih));
        save("52.25", "4,1", "36,4");

        // Newest first: today's record comes before the one from twenty days ago. These rows
        // require one or two decimals, so 4,1 shows as 4.1 and 36,4 shows as 36.4.
        assertEquals(List.of(day(Calendar.getInstance()) + " 52.25 cm 4.1 kg 36.4 cm", day(picked) + " 50.5 cm 3.46 kg 35.0 cm"), rows());

        ListView list = screen.findViewById(R.id.boy_kilo_liste);
        // Deleting row 0 removes today's record. The delete button sits in the adapter's row view,
        // so a fresh view from getView is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        assertEquals(List.of(day(picked) + " 50.5 cm 3.46 kg 35.0 cm"), rows());
        // Checks that the database, and not only the adapter, agrees with the list after the
        // delete.
        assertEquals(1, SqliteOku.getInstance(screen).getWeightHistoryX(0).size());

        // The second baby has no records, and switching back must restore the first baby's
        // remaining row, which shows records are kept per baby.
        pickBaby(1);
        assertEquals("Can", text(screen.findViewById(R.id.boykiloView), R.id.boykilo_cocuk_adi));
        assertEquals(List.of(), rows());
        pickBaby(0);
        assertEquals(List.of(day(picked) + " 50.5 cm 3.46 kg 35.0 cm"), rows());
    }

    /** An empty field or one that is no number gives the alert overlay and stores nothing; the form stays open. */
    @Test
    public void emptyFieldGivesAlertAndStoresNothing() {
        ViewGroup page = screen.findViewById(R.id.boykiloView);
        // Each refused save adds one alert overlay as a new child of the page, so the count is
        // taken before any save.
        int children = page.getChildCount();
        screen.findViewById(R.id.boykilo_ekle).performClick();
        save("50", "", "35");
        save("", "3", "35");
        save("50", "3", "");
        // A lone dot is not a number, so it is refused like an empty field.
        save("50", ".", "35");
        // Four refused saves give four new overlays, and the first new child holds the alert text.
        assertEquals(children + 4, page.getChildCount());
        assertEquals("Lütfen tüm alanları doldurunuz.", text(page.getChildAt(children), R.id.alertText));
        assertEquals(View.VISIBLE, screen.boykiloForm.getVisibility());
        assertEquals(0, SqliteOku.getInstance(screen).getWeightHistoryX(0).size());
    }

    /** The date picker opens again after it was dismissed with Back, and on a new screen after one was left open. */
    @Test
    public void datePickerOpensAgainAfterBack() {
        screen.findViewById(R.id.boykilo_ekle).performClick();
        View date = screen.boykiloForm.findViewById(R.id.edit_tarih);
        date.performClick();
        DatePickerDialog first = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Back dismisses the picker without either button. After that path the field must still
        // open a fresh picker.
        first.onBackPressed();
        ShadowLooper.idleMainLooper();
        date.performClick();
        Dialog open = ShadowDialog.getLatestDialog();
        // A new dialog instance proves the click opened the picker again.
        assertNotSame(first, open);

        // The first screen's picker is left open, and a newly built screen must still open its
        // own.
        screen = Robolectric.buildActivity(BoyKiloFragment.class).setup().get();
        screen.findViewById(R.id.boykilo_ekle).performClick();
        screen.boykiloForm.findViewById(R.id.edit_tarih).performClick();
        assertNotSame(open, ShadowDialog.getLatestDialog());
    }

    /** The percentile tables open on the boys' page, the second button shows the girls' page. */
    @Test
    public void percentileTablesForBoysAndGirls() throws Exception {
        screen.findViewById(R.id.persentil_tablosuna_gider).performClick();
        // The tables button starts an activity, and its intent is replayed here to build that
        // activity.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        PersentilTabloActivity tables = Robolectric.buildActivity(PersentilTabloActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/percentile_boy.html", shadowOf(tables.persWeb).getLastLoadedUrl());
        tables.findViewById(R.id.kiz_btn).performClick();
        assertEquals("file:///android_asset/percentile_girl.html", shadowOf(tables.persWeb).getLastLoadedUrl());
        // Opening an asset throws if the file is absent, so these lines prove both loaded URLs
        // point at real pages.
        tables.getAssets().open("percentile_boy.html").close();
        tables.getAssets().open("percentile_girl.html").close();
    }

    /**
     * Opens the baby switcher and clicks the given row. performItemClick needs a row view, which
     * is taken fresh from the adapter.
     */
    private void pickBaby(int position) {
        screen.findViewById(R.id.boykilo_cocuk_degistir).performClick();
        ListView list = screen.bebeDegis.findViewById(R.id.cocuk_degistir_liste);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Formats a day with the full month name in the default locale, the form the list rows show.
     */
    private static String day(Calendar calendar) {
        return new SimpleDateFormat("dd MMMM yy", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Fills all three fields and taps save. The form must first have been opened with the add
     * button.
     */
    private void save(String height, String weight, String head) {
        ((EditText) screen.boykiloForm.findViewById(R.id.edt_boy)).setText(height);
        ((EditText) screen.boykiloForm.findViewById(R.id.edt_kilo)).setText(weight);
        ((EditText) screen.boykiloForm.findViewById(R.id.edt_bascevre)).setText(head);
        screen.boykiloForm.findViewById(R.id.boykilo_kaydet).performClick();
    }

    /**
     * Reads every row through the adapter rather than through the ListView's children, so rows
     * count whether or not the list has laid them out.
     */
    private List<String> rows() {
        ListView list = screen.findViewById(R.id.boy_kilo_liste);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.pers_tarih) + " " + text(row, R.id.pers_boy) + " " + text(row, R.id.pers_kilo) + " " + text(row, R.id.pers_bas));
        }
        return rows;
    }

    /**
     * Fails the test with a cast or null error if the id is missing under root or does not name a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
