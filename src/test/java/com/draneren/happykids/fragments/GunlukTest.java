/*
 * Exercises the diary list screen and its note editor under Robolectric. A tap on add or on a row
 * starts the editor activity. open replays that started intent to build the editor, write fills
 * and saves it, and shown pauses and resumes the list so it reloads before its rows are read.
 * Storage is checked both through the list after a rebuild and directly through SqliteOku.
 */
package com.draneren.happykids.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.draneren.happykids.R;
import com.draneren.happykids.TestSupport;
import com.draneren.happykids.utils.GunlukYaziEkle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GunlukTest {

    /**
     * Held as a controller rather than an activity, so shown can drive pause and resume and the
     * test can rebuild it.
     */
    private ActivityController<GunlukFragment> diary;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        diary = Robolectric.buildActivity(GunlukFragment.class).setup();
    }

    /** Notes are added, edited and deleted (after confirming), shown on return and kept after a restart. */
    @Test
    public void notesAreAddedEditedDeletedAndKept() throws Exception {
        assertEquals(List.of(), shown());

        diary.get().findViewById(R.id.add_note).performClick();
        write(open(), "İlk diş çıktı");
        diary.get().findViewById(R.id.add_note).performClick();
        // Leading and trailing spaces are trimmed before the note is listed, as the next check
        // expects.
        write(open(), "  Emeklemeye başladı ");
        assertEquals(List.of("İlk diş çıktı", "Emeklemeye başladı"), shown());

        ListView list = diary.get().findViewById(R.id.notes_list);
        // Row 0 is the first note added, since the check above shows the list keeps insertion
        // order.
        list.performItemClick(list.getChildAt(0), 0, 0);
        GunlukYaziEkle edit = open();
        assertEquals("İlk diş çıktı", ((EditText) edit.findViewById(R.id.edit_text_note)).getText().toString());
        write(edit, "İki diş çıktı");
        assertEquals(List.of("İki diş çıktı", "Emeklemeye başladı"), shown());

        list.performItemClick(list.getChildAt(1), 1, 1);
        GunlukYaziEkle delete = open();
        delete.findViewById(R.id.text_view_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The note is only deleted after the positive button. Idling the looper lets the dialog's
        // handler run before the checks.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(delete.isFinishing());
        assertEquals(List.of("İki diş çıktı"), shown());

        // After resetApp and a new controller the note still shows, so it is read back from
        // storage.
        TestSupport.resetApp();
        diary = Robolectric.buildActivity(GunlukFragment.class).setup();
        assertEquals(List.of("İki diş çıktı"), shown());
    }

    /** An empty note is refused with a toast and nothing is stored. */
    @Test
    public void emptyNoteIsRefused() {
        diary.get().findViewById(R.id.add_note).performClick();
        GunlukYaziEkle page = open();
        ((EditText) page.findViewById(R.id.edit_text_note)).setText("   ");
        page.findViewById(R.id.save).performClick();
        assertEquals(page.getString(R.string.text_fill_all_required_place), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals(0, SqliteOku.getInstance(page).getAllNot().size());
    }

    /**
     * Consumes the next intent the list started, so each call must follow exactly one tap that
     * opens the editor.
     */
    private GunlukYaziEkle open() {
        Intent intent = shadowOf(diary.get()).getNextStartedActivity();
        return Robolectric.buildActivity(GunlukYaziEkle.class, intent).setup().get();
    }

    private void write(GunlukYaziEkle page, String text) {
        ((EditText) page.findViewById(R.id.edit_text_note)).setText(text);
        page.findViewById(R.id.save).performClick();
        // A valid save finishes the editor.
        assertTrue(page.isFinishing());
    }

    private List<String> shown() {
        // Pausing and resuming mimics returning from the editor, which makes the list reload its
        // notes.
        diary.pause().resume();
        ShadowLooper.idleMainLooper();
        ListView list = diary.get().findViewById(R.id.notes_list);
        List<String> texts = new ArrayList<>();
        // Reads the ListView's attached children, so only rows it has laid out are counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.text_view_note)).getText().toString());
        }
        return texts;
    }
}
