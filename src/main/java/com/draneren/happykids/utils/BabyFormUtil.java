/*
 * Builds one baby entry form and wires all its behaviour: a birthday date picker, validation
 * through IBabyFormContainer.checkForm on every name or birthday change, a camera-or-gallery photo
 * chooser, a pair of gender toggle buttons driving two Lottie animations, and an expand control
 * that collapses the other forms in the activity's container. State lives in view tags
 * ("babyFormOpen", "babyFormClosed", "selected", "unselected"), in the static calendarShown flag
 * and in a per-form Calendar. Photo requests register the form and a target path on the container
 * before starting the activity, whose result returns to the activity under CODE_CAMERA or
 * CODE_GALLERY.
 */
package com.draneren.happykids.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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

import com.airbnb.lottie.LottieAnimationView;
import com.draneren.happykids.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class BabyFormUtil {

    /**
     * Request codes passed to startActivityForResult, letting the activity tell a camera result
     * from a gallery result.
     */
    public static final int CODE_CAMERA = 61001;
    public static final int CODE_GALLERY = 61002;

    LottieAnimationView baby_boy;
    LottieAnimationView baby_girl;


    /**
     * This flag is static, so it is shared by every form: only one date picker can be open across
     * all of them. It is reset on date set, on cancel, by the negative button and when a form is
     * built, as a picker left open by a destroyed screen runs none of those.
     */
    public static Boolean calendarShown = false;
    /**
     * Inflates with a null parent, so the caller must attach the returned view and root layout
     * params from the XML are not applied; checkForm runs once before returning so the container
     * can set its state from the empty form.
     */
    public static View getNewBabyForm(final Context context, final Activity activity, final IBabyFormContainer babyFormContainer) {
        calendarShown = false;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.babyform, null);

        final CustomImageButton photoview = view.findViewById(R.id.babyPhotoButton);
        photoview.setMasking(true);

        CustomImageButton smallImage = view.findViewById(R.id.smallImage);
        smallImage.setMasking(true);

        // Holds the last chosen birthday, starting at today, and seeds the picker each time it
        // opens, so reopening shows the previous choice.
        final Calendar calendar = Calendar.getInstance();
        final LottieAnimationView baby_girl = (LottieAnimationView) view.findViewById(R.id.baby_girl);
        final LottieAnimationView baby_boy = (LottieAnimationView) view.findViewById(R.id.baby_boy);
        final EditText edittext = (EditText) view.findViewById(R.id.birthday);
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);

                // The picker's month is 0-based like Calendar.MONTH. Example: 5 March 2021 is
                // written as "05/03/21"; setting the text fires the watcher and so checkForm.
                String myFormat = "dd/MM/yy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                edittext.setText(sdf.format(calendar.getTime()));
                calendarShown = false;
            }

        };

        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores taps while a picker is already showing, so a quick double tap opens a
                // single dialog.
                if (calendarShown) {
                    return;
                }
                calendarShown = true;
                final DatePickerDialog dialog = new DatePickerDialog(activity,R.style.dateSpinner, date, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Dates after today cannot be picked; no minimum is set.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Allow the picker to be opened again after it was dismissed with back or an outside touch
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        calendarShown = false;
                    }
                });
                // getButton returns the button only once the dialog is shown, so this listener is
                // attached after show(). Replacing it stops the automatic dismiss, hence the
                // explicit cancel, which also runs the cancel listener.
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        calendarShown = false;
                    }
                });
            }
        });

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-validates the whole form on every keystroke in either the birthday or the
                // name field.
                babyFormContainer.checkForm(view);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        edittext.addTextChangedListener(watcher);


        final EditText edittext_name = (EditText) view.findViewById(R.id.name);
        edittext_name.addTextChangedListener(watcher);

        babyFormContainer.checkForm(view);

        view.findViewById(R.id.babyPhotoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                AlertDialog.Builder builder;
                // The DialogTheme style is applied only from API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
                } else {
                    builder = new AlertDialog.Builder(activity);
                }
                builder.setTitle("Fotoğraf Kaynağı")
                        .setMessage("Fotoğraf için kamera ya da galerinizi kullanabilirsiniz.")
                        .setPositiveButton("Kamera", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The form view and target path are registered before the camera
                                // starts, so the container knows where the result belongs when it
                                // returns. The path is a random UUID name in the external storage
                                // root; getUriForFile throws IllegalArgumentException unless a
                                // FileProvider with authority package name plus ".provider" covers
                                // that directory.
                                Intent intentPhotoShot = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                babyFormContainer.setPhotoView(view);
                                String photoPath = Environment.getExternalStorageDirectory() + "/" + UUID.randomUUID().toString() + ".png";

                                babyFormContainer.setPhotoFilename(photoPath);
                                File f = new File(photoPath);

                                Uri photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", f);
                                intentPhotoShot.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                activity.startActivityForResult(intentPhotoShot,CODE_CAMERA);

                            }
                        })
                        .setNegativeButton("Galeri", new DialogInterface.OnClickListener() {
                            // A fresh path is recorded here too, although the pick intent carries
                            // no output location.
                            public void onClick(DialogInterface dialog, int which) {
                                babyFormContainer.setPhotoView(view);
                                String photoPath = Environment.getExternalStorageDirectory() + "/" + UUID.randomUUID().toString() + ".png";
                                babyFormContainer.setPhotoFilename(photoPath);

                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                activity.startActivityForResult(intent, CODE_GALLERY);

                            }
                        })
                        .setNeutralButton("Vazgeç", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        });

        view.findViewById(R.id.femaleButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Both buttons need a tag from the layout, as getTag() is dereferenced; tapping
                // the button that is already selected does nothing.
                if (button.getTag().equals("selected")) {
                    return;
                }
                button.setTag("selected");
                button.setAlpha(1f);
                button.setBackground(ContextCompat.getDrawable(context, R.drawable.female_selected));
                TextView tv = button.findViewById(R.id.femaleButtonText);
                tv.setTextColor(ContextCompat.getColor(context, R.color.selected_female));
                ImageView iw = button.findViewById(R.id.femaleButtonImage);
                iw.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.kizselected));

                // Plays baby_girl and pauses baby_boy; both animations stay visible either way.
                baby_girl.playAnimation();
                baby_boy.pauseAnimation();


                baby_boy.setVisibility(View.VISIBLE);
                baby_girl.setVisibility(View.VISIBLE);



                // The other button is marked "unselected" and dimmed to 0.4 alpha; its background
                // stays the selected drawable, so the dimming alone shows it as inactive.
                View maleButton = view.findViewById(R.id.maleButton);
                maleButton.setTag("unselected");
                maleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.male_selected));
                maleButton.setAlpha(0.4f);

                tv = maleButton.findViewById(R.id.maleButtonText);
                tv.setTextColor(ContextCompat.getColor(context, R.color.boy_selected));

                baby_girl.setVisibility(View.VISIBLE);
                baby_boy.setVisibility(View.VISIBLE);

                iw = maleButton.findViewById(R.id.maleButtonImage);
                iw.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.erkekunselected));
            }
        });

        view.findViewById(R.id.maleButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Mirror of the female handler with the roles swapped; the same tag precondition
                // holds.
                if (button.getTag().equals("selected")) {
                    return;
                }
                button.setTag("selected");
                button.setBackground(ContextCompat.getDrawable(context, R.drawable.male_selected));
                button.setAlpha(1f);
                baby_boy.playAnimation();
                baby_girl.pauseAnimation();

                baby_girl.setVisibility(View.VISIBLE);
                baby_boy.setVisibility(View.VISIBLE);


                TextView tv = button.findViewById(R.id.maleButtonText);
                tv.setTextColor(ContextCompat.getColor(context, R.color.boy_selected));
                ImageView iw = button.findViewById(R.id.maleButtonImage);
                iw.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.erkekselected));

                View femaleButton = view.findViewById(R.id.femaleButton);
                femaleButton.setTag("unselected");
                femaleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.female_selected));
                femaleButton.setAlpha(0.4f);

                baby_girl.setVisibility(View.VISIBLE);
                baby_boy.setVisibility(View.VISIBLE);
                tv = femaleButton.findViewById(R.id.femaleButtonText);
                tv.setTextColor(ContextCompat.getColor(context, R.color.selected_female));

                iw = femaleButton.findViewById(R.id.femaleButtonImage);
                iw.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.kizunselected));
            }
        });
        view.findViewById(R.id.closeForm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Requires a LinearLayout with id container in the activity. Other open forms are
                // collapsed if their name is filled in and removed if it is empty; removal waits
                // for the second loop because removing inside the index loop would shift later
                // children and skip one.
                LinearLayout parentView = activity.findViewById(R.id.container);
                ArrayList<View> badChilds = new ArrayList<View>();
                // Example: if A is open with an empty name and B is open with a filled one,
                // tapping C's control removes A, collapses B and opens C.
                for (int i = 0; i < parentView.getChildCount(); i++) {
                    View v = parentView.getChildAt(i);
                    if (v.getTag() != null && v.getTag().equals("babyFormOpen")) {
                        EditText editText = v.findViewById(R.id.name);

                        String value = editText.getText().toString();
                        if (value.isEmpty()) {
                            badChilds.add(v);
                        } else {
                            v.setTag("babyFormClosed");
                            v.findViewById(R.id.openForm).setVisibility(View.GONE);
                            v.findViewById(R.id.closeForm).setVisibility(View.VISIBLE);
                        }
                    }
                }
                for (View v : badChilds) {
                    parentView.removeView(v);
                }
                // This form becomes tagged open and is validated again, as checkForm receives this
                // view.
                view.setTag("babyFormOpen");
                view.findViewById(R.id.openForm).setVisibility(View.VISIBLE);

                view.findViewById(R.id.closeForm).setVisibility(View.GONE);
                babyFormContainer.checkForm(view);
            }
        });
        return view;
    }

}
