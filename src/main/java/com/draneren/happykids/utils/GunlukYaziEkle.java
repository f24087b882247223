package com.draneren.happykids.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.draneren.happykids.R;
import com.draneren.happykids.fragments.GunlukFragment;
import com.draneren.happykids.fragments.SqliteOku;
import com.draneren.happykids.models.Not;

/**
 * Screen for writing a diary note. A non-null GunlukFragment.tempNote means edit mode; null means
 * a new note.
 */
public class GunlukYaziEkle extends AppCompatActivity {

    // UI elements for the page
    private EditText noteEditText;
    private TextView titleTextView, saveTextView, cancelTextView, deleteTextView;
    // Context holder
    private Context gunCont;

    // Override to create the activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the layout for the activity
        setContentView(R.layout.activity_gunluk_yazi_ekle);
        // Get the application context for database access
        gunCont = getApplication().getBaseContext();

        // Initialize the EditText and TextViews by finding them by their IDs in the layout
        noteEditText = findViewById(R.id.edit_text_note);
        titleTextView = findViewById(R.id.title);
        saveTextView = findViewById(R.id.save);
        cancelTextView = findViewById(R.id.cancel);

        // Set click listener for the cancel button
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Go back to the previous activity
                geridon();
            }
        });

        // Set click listener for the save button
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check if the note text is empty
                if (noteEditText.getText().toString().trim().equals("")){
                    // Show a toast message if the note text is empty
                    Toast.makeText(GunlukYaziEkle.this, getString(R.string.text_fill_all_required_place), Toast.LENGTH_SHORT).show();
                }
                else{
                    // If editing an existing note, update its text and save the changes
                    if (GunlukFragment.tempNote != null){
                        GunlukFragment.tempNote.setNot(noteEditText.getText().toString().trim());
                        // In edit mode the note object is changed in place, then written to the
                        // database.
                        SqliteOku.getInstance(gunCont).updateNot(GunlukFragment.tempNote);
                    }
                    else{
                        // If creating a new note, create a new Not object and add it to the notes list
                        Not newNot = new Not(gunCont, noteEditText.getText().toString().trim(),null);
                        // A new note joins the shared list only if the fragment has created it.
                        if (GunlukFragment.notes != null){
                            GunlukFragment.notes.add(newNot);
                        }
                    }
                    // Go back to the previous activity after saving the note
                    geridon();
                }
            }
        });

        // If editing an existing note, display its text and set the title accordingly
        if (GunlukFragment.tempNote != null){
            titleTextView.setText(getString(R.string.text_edit_note));
            noteEditText.setText(GunlukFragment.tempNote.getNot());
            // Show the delete button for editing existing notes
            deleteTextView = findViewById(R.id.text_view_delete);
            deleteTextView.setVisibility(View.VISIBLE);
            // Set click listener for the delete button
            deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Show an alert dialog to confirm the deletion
                    new AlertDialog.Builder(GunlukYaziEkle.this)
                            .setMessage(getResources().getString(R.string.text_are_you_sure))
                            .setPositiveButton(getResources().getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Delete the note, dismiss the dialog, and go back to the previous activity
                                    deleteNote();
                                    dialog.dismiss();
                                    // Leaves the screen only after the dialog is dismissed.
                                    onBackPressed();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.text_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Dismiss the dialog without deleting the note
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
        }
    }

    // Override method to set the content view of the activity
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    // Method to delete the temporary note from the database and notes list
    private void deleteNote() {
        // Removes the note from the shared list first, then deletes it from the database by id. It
        // needs both notes and tempNote to be non-null.
        GunlukFragment.notes.remove(GunlukFragment.tempNote);
        SqliteOku.getInstance(getApplicationContext()).deleteNote(GunlukFragment.tempNote.getId());
    }

    // Method to handle going back to the previous activity
    public void geridon(){
        onBackPressed();
    }
}
