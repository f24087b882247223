package com.draneren.happykids.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.draneren.happykids.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Builds the baby form views and wires their listeners; one picker flag is shared by every form
 * this class creates.
 */
public class CalendarUtil {
    // Flag to indicate if the calendar dialog is currently being shown
    public static Boolean calendarShown = false;
    Context context;

    // Static method to get a view for creating a new baby form
    public static View getNewBabyForm(final Context context, final Activity activity, final IBabyFormContainer babyFormContainer) {
        // A picker left open by a destroyed screen never clears the flag, so each new form clears it
        calendarShown = false;
        // Inflate the layout for the baby form
        final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.babyform, null);

        // Apply a mask to the baby's photo button and small image button to give them a rounded appearance
        ((CustomImageButton)view.findViewById(R.id.babyPhotoButton)).setMasking(true);
        ((CustomImageButton)view.findViewById(R.id.smallImage)).setMasking(true);

        // Initialize a Calendar instance to get the current date and time
        final Calendar calendar = Calendar.getInstance();

        // Birthday input field
        final EditText edittext = (EditText)view.findViewById(R.id.birthday);
        // Create a DatePickerDialog OnDateSetListener
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            // Callback method invoked when a date is set
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Update the calendar instance with the selected date
                calendar.set(Calendar.YEAR, year);
                // DatePicker and Calendar both count months from 0, so monthOfYear is stored
                // unchanged.
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Format the date using the defined date format
                String myFormat = "dd/MM/yy";
                // The pattern gives two digits each for day, month and year. Locale.US keeps the
                // digits ASCII whatever the device language is.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                // Update the EditText with the formatted date
                edittext.setText(sdf.format(calendar.getTime()));

                // Indicate that the calendar is no longer being shown
                calendarShown = false;
            }

        };

        // Define an OnClickListener for the date selection button
        edittext.setOnClickListener(new View.OnClickListener() {
            // The calendar captured above keeps the last chosen date, so reopening the picker
            // starts there instead of at today.
            @Override
            public void onClick(View v) {
                // Check if the calendar is already being shown to prevent multiple instances
                if (calendarShown) return;
                // Indicate that the calendar is being shown
                calendarShown = true;

                // Create a DatePickerDialog with the calendar's date as default
                final DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.dateSpinner, date, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                // Set maximum selectable date to today
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                // Set transparent background for the dialog
                datePickerDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                // Back or an outside touch cancels the picker; it may open again after that
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        calendarShown = false;
                    }
                });

                // Show the date picker dialog
                datePickerDialog.show();

                // Set OnClickListener for the cancel button in the date picker dialog
                datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener(){
                    // Dialog buttons exist only after show(), so this listener must be set after
                    // it. Replacing the default listener also removes the automatic dismiss, so
                    // cancel() is called here, along with the reset of the shared flag.
                    @Override
                    public void onClick(View v) {
                        // Cancel the date picker dialog
                        datePickerDialog.cancel();
                        // Indicate that the calendar is no longer being shown
                        calendarShown = false;
                    }
                });
            }
        });

        // Define a TextWatcher for the EditText views to track changes in the text
        final TextWatcher textWatcher = new TextWatcher() {
            // Runs on every keystroke in the name and birthday fields, and on every date the
            // picker writes, so checkForm must be cheap.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validate the form when the text changes
                babyFormContainer.checkForm(view);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { }
        };

        // Add the TextWatcher to the birthday and name EditTexts
        edittext.addTextChangedListener(textWatcher);
        ((EditText)view.findViewById(R.id.name)).addTextChangedListener(textWatcher);
        // Check the form validity on creation
        babyFormContainer.checkForm(view);

        // Set an OnClickListener for the baby photo button to allow selecting or capturing a photo
        view.findViewById(R.id.babyPhotoButton).setOnClickListener(new View.OnClickListener() {

            // Both sources pass this form's view and a new file path to the container before
            // launching, so the result handler knows which form gets the photo. The request codes
            // are BabyFormUtil's, the ones the hosting screens handle.
            @Override
            public void onClick(View v) {
                // Create an AlertDialog to choose between camera or gallery for photo selection
                AlertDialog.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? new AlertDialog.Builder(activity, R.style.DialogTheme)
                        : new AlertDialog.Builder(activity);
                // The dialog texts are literal Turkish strings, not string resources.
                builder.setTitle("Fotoğraf Kaynağı")
                        .setMessage("Fotoğraf için kamera ya da galerinizi kullanabilirsiniz.")
                        // Option to open the camera
                        .setPositiveButton("Kamera", new DialogInterface.OnClickListener() {
                            // getUriForFile throws IllegalArgumentException unless a provider with
                            // the authority "<package>.provider" is declared and its paths cover
                            // the external storage directory.
                            public void onClick(DialogInterface dialog, int which) {
                                // Open the camera to capture a photo
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Indicate which form will display the selected image
                                babyFormContainer.setPhotoView(view);

                                // Generate a unique filename for the photo
                                String photoFilename = Environment.getExternalStorageDirectory()  + "/" + UUID.randomUUID().toString() + ".png";
                                // Save the filename in the container
                                babyFormContainer.setPhotoFilename(photoFilename);

                                // Create a File object to hold the photo
                                File file = new File(photoFilename);
                                // Provide the file URI to the camera intent
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));

                                // Start the camera activity with the camera request code
                                activity.startActivityForResult(intent, BabyFormUtil.CODE_CAMERA);
                            }
                        })
                        // Option to select a photo from the gallery
                        .setNegativeButton("Galeri", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Indicate which form will display the selected image
                                babyFormContainer.setPhotoView(view);
                                // Generate a unique filename for the photo
                                String photoFilename = Environment.getExternalStorageDirectory() + "/" + UUID.randomUUID().toString() + ".png";
                                // Save the filename in the container
                                babyFormContainer.setPhotoFilename(photoFilename);

                                // Open the gallery to pick a photo with the gallery request code
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // A new random file name is recorded for the gallery path too,
                                // although this intent does not write to it.
                                activity.startActivityForResult(intent, BabyFormUtil.CODE_GALLERY);
                            }
                        })
                            // Option to cancel the selection
                        .setNeutralButton("Vazgeç", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing, just close the dialog
                            }
                        })
                        .show();

            }

        });

// Set an OnClickListener for the female gender button
        view.findViewById(R.id.femaleButton).setOnClickListener(new View.OnClickListener() {
            // Called when the female button is clicked
            @Override
            public void onClick(View v) {
                // Ignore the click if the female button is already selected
                if ((v.getTag().equals("selected"))) return;
                // Mark the female button as selected
                v.setTag("selected");
                // Change the background drawable to indicate selection
                v.setBackground(ContextCompat.getDrawable(context, R.drawable.female_selected));
                // Update the female button's text color to white
                ((TextView)v.findViewById(R.id.femaleButtonText)).setTextColor(ContextCompat.getColor(context, R.color.white));
                // Update the female button's image to its selected state
                ((ImageView)v.findViewById(R.id.femaleButtonImage)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.kizselected));

                // Get the male button
                View male = view.findViewById(R.id.maleButton);
                // Mark the male button as unselected
                male.setTag("unselected");
                // Change the background drawable of the male button back to unselected
                male.setBackground(ContextCompat.getDrawable(context, R.drawable.gender_unselected));
                // Update the male button's text color to a disabled gray
                ((TextView)male.findViewById(R.id.maleButtonText)).setTextColor(ContextCompat.getColor(context, R.color.genderDisGray));
                // Update the male button image to its unselected state
                ((ImageView)male.findViewById(R.id.maleButtonImage)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.erkekunselected));
            }
        });

        // Mirror of the female handler. Each click leaves exactly one gender button tagged
        // "selected".
        view.findViewById(R.id.maleButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons need a non-null String tag from the layout before the first click,
                // because equals is called on it.
                if ((v.getTag().equals("selected"))) return;
                v.setTag("selected");
                v.setBackground(ContextCompat.getDrawable(context, R.drawable.male_selected));
                ((TextView)v.findViewById(R.id.maleButtonText)).setTextColor(ContextCompat.getColor(context, R.color.white));
                ((ImageView)v.findViewById(R.id.maleButtonImage)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.erkekselected));

                View female = view.findViewById(R.id.femaleButton);
                female.setTag("unselected");
                female.setBackground(ContextCompat.getDrawable(context, R.drawable.gender_unselected));
                ((TextView)female.findViewById(R.id.femaleButtonText)).setTextColor(ContextCompat.getColor(context, R.color.genderDisGray));
                ((ImageView)female.findViewById(R.id.femaleButtonImage)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.kizunselected));
            }
        });

        // Set an OnClickListener for the "close" button of the baby form
        view.findViewById(R.id.closeForm).setOnClickListener(new View.OnClickListener() {
            // Collapses every other open form, then opens this one. An open form whose name is
            // still empty is removed instead of collapsed.
            @Override
            public void onClick(View v) {
                // Get the parent layout containing all baby forms
                LinearLayout container = (LinearLayout)activity.findViewById(R.id.container);
                // Create a list to hold views that need to be removed
                ArrayList<View> viewsToDelete = new ArrayList();

                // Iterate through all child views of the container
                for(int i = 0; i < container.getChildCount(); ++i) {
                    // Get the current child view
                    View childView = container.getChildAt(i);
                    // Check if the tag of the child view indicates an open baby form
                    if ((childView.getTag() != null) && (childView.getTag().equals("babyFormOpen"))) {
                        // If the baby name is empty, mark the view for deletion
                        if (((EditText)childView.findViewById(R.id.name)).getText().toString().isEmpty())
                            viewsToDelete.add(childView);
                            // Otherwise, update the tag to indicate the form is closed
                        else {
                            // Every child tagged "babyFormOpen" must contain the name, openForm
                            // and closeForm views, or the lookups above and below fail.
                            childView.setTag("babyFormClosed");
                            // Hide the open button and show the close button for the form
                            childView.findViewById(R.id.openForm).setVisibility(View.GONE);
                            childView.findViewById(R.id.closeForm).setVisibility(View.VISIBLE);
                        }
                    }
                }

                // remove views that are marked for deletion
                for(View childView : viewsToDelete)
                    container.removeView(childView);

                // Update the tag of the current form to indicate it is open
                view.setTag("babyFormOpen");
                // Show the open button and hide the close button for the current form
                view.findViewById(R.id.openForm).setVisibility(View.VISIBLE);
                // checkForm runs again because the open form has changed.
                view.findViewById(R.id.closeForm).setVisibility(View.GONE);
                // Revalidate the form container
                babyFormContainer.checkForm(view);
            }
        });
        // Return the view representing the baby form
        return view;
    }
}
