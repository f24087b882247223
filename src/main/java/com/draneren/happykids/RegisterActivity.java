/*
 * Collects one or more child records from forms built by BabyFormUtil and saves them as JSON
 * before opening MainActivity. Forms sit in the container layout and are tracked by tag:
 * babyFormOpen for the one being edited, babyFormClosed for collapsed ones. checkForm and
 * checkSubmit enable the new-form and submit buttons from those tags and from the edited fields. A
 * photo is taken with the camera or picked from the gallery, that result is passed to UCrop, and
 * the crop result is stored on the form held in photoView, with photoView and photoFilename set
 * through the IBabyFormContainer callbacks. While write access to external storage is denied, a
 * tappable frame is shown that opens the app's settings page.
 */
package com.draneren.happykids;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.draneren.happykids.models.KidModel;
import com.draneren.happykids.utils.BabyFormUtil;
import com.draneren.happykids.utils.IBabyFormContainer;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class RegisterActivity extends AppCompatActivity implements IBabyFormContainer {
    /**
     * Path of the file the camera writes and the crop screen overwrites or fills; it is kept in
     * the saved state, since a result can reach a recreated activity.
     */
    String photoFilename = null;
    /**
     * Form whose photo is being chosen; the crop result is written into its babyPhotoButton and
     * smallImage views.
     */
    View photoView = null;
    FrameLayout permission_frame = null;
    /**
     * Set once a camera or gallery result has launched the crop screen; submitting is refused
     * while it is false.
     */
    boolean resimsec = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 10 is asked only when the permission is missing; onRequestPermissionsResult
        // does not check the code.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},10);
        }
        setContentView(R.layout.activity_register);
        // The first form is added before the saved state is read, so findViewWithTag below finds
        // this new form.
        addNewBabyForm();
        // A result of the camera, gallery or crop screen may reach a recreated activity: it goes
        // to the new open form, with the photo file and flag kept from before.
        if (savedInstanceState != null) {
            photoFilename = savedInstanceState.getString("photoFilename");
            resimsec = savedInstanceState.getBoolean("resimsec");
            photoView = ((LinearLayout) findViewById(R.id.container)).findViewWithTag("babyFormOpen");
        }

        permission_frame = (FrameLayout) findViewById(R.id.permission_frame);
        permission_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
        TextView newBabyButton = findViewById(R.id.newBabyButton);
        newBabyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close active form
                if (v.getTag().equals("disabled")) {
                    return;
                }

                LinearLayout c = findViewById(R.id.container);

                for(int i=0; i < c.getChildCount(); i++){
                    View view = c.getChildAt(i);
                    // Every open form is collapsed to its small summary view and retagged closed,
                    // which checkSubmit and submit both count.
                    if (view.getTag() != null && view.getTag().equals("babyFormOpen")) {
                        // marked as closed
                        view.setTag("babyFormClosed");

                        // hide large form
                        view.findViewById(R.id.openForm).setVisibility(View.GONE);
                        view.findViewById(R.id.closeForm).setVisibility(View.VISIBLE);
                    }
                }

                // add new form
                addNewBabyForm();
            }
        });

        TextView submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resimsec only shows that some photo went to cropping; each form is still checked
                // on its own below.
                if (resimsec) {
                    LinearLayout c = (LinearLayout) findViewById(R.id.container);
                    ArrayList<KidModel> kidList = new ArrayList<KidModel>();

                    for (int i = 0; i < c.getChildCount(); i++) {
                        View view = c.getChildAt(i);
                        if (view.getTag() != null && (view.getTag().equals("babyFormOpen") || view.getTag().equals("babyFormClosed"))) {
                            String fotograf = null;

                            // The photo button's tag holds the crop result URI string set in
                            // onActivityResult.
                            if (((ImageView) view.findViewById(R.id.babyPhotoButton)).getTag() != null)
                                fotograf = ((ImageView) view.findViewById(R.id.babyPhotoButton)).getTag().toString();

                            String ad = ((EditText) view.findViewById(R.id.name)).getText().toString();
                            String doğumTarih = ((EditText) view.findViewById(R.id.birthday)).getText().toString();
                            String cinsiyet;

                            // Forms without a cropped photo, a name or a birthday are skipped
                            // without notice, so the saved list can be empty; SplashActivity then
                            // sends the user back here.
                            if (fotograf != null && !ad.equals("") && !doğumTarih.equals("")) {
                                // The value comes from the female button's tag: "selected" gives
                                // "K", anything else gives "E".
                                if (view.findViewById(R.id.femaleButton).getTag().toString().equals("selected"))
                                    cinsiyet = "K";
                                else
                                    cinsiyet = "E";

                                KidModel kid = new KidModel(fotograf, ad, doğumTarih, cinsiyet);
                                kidList.add(kid);
                            }
                        }
                    }
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(kidList);
                    // SplashActivity reads this same key to choose between this screen and
                    // MainActivity; apply writes the change in the background.
                    editor.putString("HappyKidsKidList", json);
                    editor.apply();

                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so Back from MainActivity
                    // does not return here.
                    finish();
                } else {
                    Toast.makeText(RegisterActivity.this, "Lütfen Bir Resim Seçiniz.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    protected void addNewBabyForm() {
        View v = findViewById(R.id.newBabyCont);
        // The index is taken in newBabyCont's parent and used in container, so the new form is
        // inserted where newBabyCont stands, pushing it down and keeping forms in creation order
        // above it.
        int newViewIndex = ((ViewGroup) v.getParent()).indexOfChild(v);

        LinearLayout container = findViewById(R.id.container);
        View view = BabyFormUtil.getNewBabyForm(getApplicationContext(), this, this);
        container.addView(view, newViewIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri inputUri = null;
        Uri outputUri = null;

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the form and resimsec unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // photo taken with the camera
                case BabyFormUtil.CODE_CAMERA:
                    // Camera result: the photo is already in photoFilename, and the crop writes
                    // back over the same file.
                    inputUri = Uri.fromFile(new File(photoFilename));
                    outputUri = inputUri;
                    break;
                // photo picked from the gallery
                case BabyFormUtil.CODE_GALLERY:
                    // Gallery result: the picked content URI is the source, and the crop output
                    // goes to photoFilename.
                    inputUri = data.getData();
                    outputUri = Uri.fromFile(new File(photoFilename));
                    break;
                case UCrop.REQUEST_CROP:
                    // Crop result: the output URI string is kept as the button's tag, which submit
                    // reads as the photo.
                    final Uri resultUri = UCrop.getOutput(data);

                    ImageView babyPhoto = (ImageView) photoView.findViewById(R.id.babyPhotoButton);
                    ImageView smallPhoto = (ImageView) photoView.findViewById(R.id.smallImage);

                    babyPhoto.setTag(resultUri.toString());
                    babyPhoto.setImageURI(resultUri);
                    smallPhoto.setImageURI(resultUri);

                    // Re-runs the form checks now that a photo is set.
                    checkForm(photoView);
                    break;
            }

            if (inputUri != null) {
                // resimsec is set when the crop screen is launched, before its result arrives.
                resimsec = true;
                UCrop.Options options = new UCrop.Options();
                options.setCircleDimmedLayer(true);
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setHideBottomControls(true);
                options.setShowCropFrame(false);
                options.setToolbarTitle("");
                options.setToolbarColor(ContextCompat.getColor(this, R.color.pink1));
                options.setStatusBarColor(ContextCompat.getColor(this, R.color.pink1));
                // UCrop's working bitmap is limited to 512 px; the saved result is square by
                // aspect ratio and capped at 316 by 318 px.
                options.setMaxBitmapSize(512);

                UCrop.of(inputUri, outputUri)
                        .withAspectRatio(1, 1)
                        .withOptions(options)
                        .withMaxResultSize(316, 318)
                        .start(RegisterActivity.this);
            }
        }
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoView is not saved, because onCreate finds the open form again by its tag.
        outState.putString("photoFilename", photoFilename);
        outState.putBoolean("resimsec", resimsec);
    }

    @Override
    public void checkForm(View view) {
        EditText name = view.findViewById(R.id.name);
        EditText birthday = view.findViewById(R.id.birthday);
        ImageView photo = view.findViewById(R.id.babyPhotoButton);
        TextView newBabyButton = findViewById(R.id.newBabyButton);

        // Name and birthday are not empty

        if (name.getText().toString().isEmpty() || birthday.getText().toString().isEmpty()) {
            // A blank name or blank birthday disables adding another form and asks checkSubmit to
            // disable submit; checkSubmit overrides that when any closed form exists.
            newBabyButton.setTag("disabled");
            newBabyButton.setEnabled(false);
            newBabyButton.setAlpha(0.4f);

            checkSubmit(false);
        } else {
            newBabyButton.setTag("enabled");
            newBabyButton.setEnabled(true);
            newBabyButton.setAlpha(1);

            // The collapsed view's name line is kept in step with the typed name.
            TextView smallName = view.findViewById(R.id.smallName);
            smallName.setText(name.getText().toString());

            checkSubmit(true);
        }
    }

    @Override
    public void setPhotoView(View view) {
        photoView = view;
    }

    @Override
    public void setPhotoFilename(String filename) {
        photoFilename = filename;
    }

    protected void checkSubmit(boolean enableSubmit) {
        // check if there is a closed (completed) form
        LinearLayout c = findViewById(R.id.container);
        // Any closed form enables submit, whatever value the caller passed.
        for(int i=0; i < c.getChildCount(); i++){
            View view = c.getChildAt(i);
            if (view.getTag() != null && view.getTag().equals("babyFormClosed")) {
                enableSubmit = true;
                break;
            }
        }

        if (enableSubmit) {
            // Only enabling makes the button visible; disabling dims it and leaves its visibility
            // as it was.
            findViewById(R.id.submitButton).setVisibility(View.VISIBLE);
            findViewById(R.id.submitButton).setAlpha(1);
            findViewById(R.id.submitButton).setEnabled(true);

        } else {
            findViewById(R.id.submitButton).setEnabled(false);
            findViewById(R.id.submitButton).setAlpha(0.4f);
        }
    }


    @Override
    public  void  onResume() {
        super.onResume();

        // Checked again on each resume, since the permission may have been granted on the settings
        // page the frame opens.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
           permission_frame.setVisibility(View.VISIBLE);
        }else{
            permission_frame.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read; the single request in onCreate asks for one permission.
        if(grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("LOG::", " " + permissions[0] +"was " + grantResults[0]);
            permission_frame.setVisibility(View.GONE);
        } else {
            // the arrays are empty when the request was interrupted
            if (permissions.length > 0 && grantResults.length > 0) {
                Log.d("LOG::", " " + permissions[0] +"was not " + grantResults[0]);
            }
            // A denial keeps the frame visible so the user can open the settings page.
            permission_frame.setVisibility(View.VISIBLE);
        }
    }
}
