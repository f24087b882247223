/*
 * Shows the diary notes from the database in a list and opens GunlukYaziEkle either to edit a
 * tapped note or to write a new one. The list and the chosen note sit in static fields, so the
 * editor reaches them with no extras in the intent. onResume redraws the list whenever this screen
 * comes back.
 */
package com.draneren.happykids.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.draneren.happykids.R;
import com.draneren.happykids.models.Not;
import com.draneren.happykids.models.NotesListAdapter;
import com.draneren.happykids.utils.GunlukYaziEkle;

import java.util.ArrayList;

/**
 * Despite its name this is an activity: the diary's notes. GunlukYaziEkle changes notes and
 * tempNote, and the list shows the change when this screen comes back.
 */
public class GunlukFragment extends AppCompatActivity {

    /**
     * The adapter is given this list in onCreate; GunlukYaziEkle works on it through this static
     * field.
     */
    public static ArrayList<Not> notes;
    /**
     * The note being edited, or null for a new one.
     */
    public static Not tempNote;
    NotesListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gunluk);

        // Reloaded from the database on every onCreate, replacing whatever an earlier instance
        // left in the static field.
        notes = SqliteOku.getInstance(this).getAllNot();
        adapter = new NotesListAdapter(this, R.layout.template_note_list_item, notes);
        ListView notesList = findViewById(R.id.notes_list);
        notesList.setAdapter(adapter);
        notesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped note becomes tempNote, so the editor opens it for changing.
                yaziEkle(notes.get(position));
            }
        });
        findViewById(R.id.add_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null asks the editor for a new note.
                yaziEkle(null);
            }
        });
    }

    private void yaziEkle(Not not) {
        // Set before startActivity, because the editor takes its note from this field when it
        // starts.
        tempNote = not;
        startActivity(new Intent(this, GunlukYaziEkle.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume right after onCreate, and after each return from the
        // editor, so notes changed there appear in the list.
        adapter.notifyDataSetChanged();
    }
}
