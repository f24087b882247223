/*
 * Runs the main screen for the list of kids held in MainActivity.kids. It shows the selected kid's
 * name and age, a daily list from SqliteOku for that age in days, and one image button per kid. It
 * also hosts a shared add/edit form built by BabyFormUtil. Saving or deleting in the form rewrites
 * the whole kid list as Gson JSON in default SharedPreferences, then rebuilds the buttons and
 * refreshes the display. onActivityResult routes camera and gallery picks through UCrop into the
 * form's photo button, and request 101 sets the header cover image. A header probe of WEB_VIEW_URL
 * decides whether a banner WebView is loaded.
 */
package com.draneren.happykids.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.draneren.happykids.MainActivity;
import com.draneren.happykids.R;
import com.draneren.happykids.RegisterActivity;
import com.draneren.happykids.models.ComputedDate;
import com.draneren.happykids.models.GunlukBilgiAdapter;
import com.draneren.happykids.models.GunlukBilgiModel;
import com.draneren.happykids.models.KidModel;
import com.draneren.happykids.utils.BabyFormUtil;
import com.draneren.happykids.utils.CustomImageButton;
import com.draneren.happykids.utils.IBabyFormContainer;
import com.draneren.happykids.utils.KidButtons;
import com.draneren.happykids.utils.Static;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.yalantis.ucrop.UCrop;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IBabyFormContainer so the form built by BabyFormUtil can hand back the photo file
 * name and photo view that onActivityResult later reads.
 */
public class MainFragment extends Fragment implements IBabyFormContainer {

    private WebView webView;
    /**
     * The same address serves both the header probe in checkHeaders and the page loaded into the
     * WebView.
     */
    private final String WEB_VIEW_URL = "https://www.babybanner.example/app/main-banner.php";
    private int lastRequestCode = 0;

    static ArrayAdapter<String> GunlukAdaptor;
    /**
     * Index into MainActivity.kids for the kid on display; setChild and gunlukBilgiListele read it
     * without a bounds check, so it must stay below the list size.
     */
    int currentKidIndex=0;
    /**
     * Null puts the shared form in add mode, where save appends a new KidModel; non-null puts it
     * in edit mode, where save updates this object in place and delete removes it.
     */
    KidModel editingKid = null;
    View newBabyForm;
    View view;
    /**
     * Set through setPhotoView before a photo is picked; the crop result branch of
     * onActivityResult writes into its babyPhotoButton and smallImage.
     */
    View photoView;
    ArrayList<String> ListeYaz = new ArrayList<>();
    /**
     * Set through setPhotoFilename; it names the file that the camera and gallery branches crop
     * into.
     */
    String photoFilename;
    List<GunlukBilgiModel> gunlukListe;
    GunlukBilgiAdapter gunlukBilgiAdapter;
    ListView GunlukBilgiListesi;
    SharedPreferences sp;
    CustomImageButton headerImageView;
    Bitmap bitmap;
    AppCompatImageView add_header;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        sqliteOku= new SqliteOku(getContext());
        view = inflater.inflate(R.layout.fragment_main, container, false);
        GunlukBilgiListesi= view.findViewById(R.id.gunluk_bilgi_liste);

        headerImageView = view.findViewById(R.id.headerImage);

        // The "student" preferences keep the header image path under "imagepath"; the literal
        // string "null" is the default and means no path was saved.
        sp = getActivity().getSharedPreferences( "student", Context.MODE_PRIVATE);
        String imagePath = sp.getString("imagepath", "null");
        if(!imagePath.equals("null")){
            bitmap = BitmapFactory.decodeFile(imagePath);
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            headerImageView.setImageDrawable(drawable);
        }

        // KidButtons gets this fragment as parent before any buttons are built, and
        // createChildButtons(false) adds to a fresh layout, so there is nothing to clear. The kid
        // at index 0 is then shown with its list.
        final KidButtons k = view.findViewById(R.id.childButtons);
        k.parent = this;
        createChildButtons(false);
        setChild();
        gunlukBilgiListele();

        // The mask from header_image_mask is handed to the header button, which draws the cover
        // image through it.
        headerImageView.setMask(BitmapFactory.decodeResource(getResources(), R.drawable.header_image_mask));

        headerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage(getActivity());
            }
        });

        add_header = view.findViewById(R.id.add_header);

        add_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage(getActivity());
            }
        });

        final RelativeLayout newBabyCont = view.findViewById(R.id.newBabyCont);
        // The form is created once per view and reused for both adding and editing. Its buttons
        // are wired below and it is attached to newBabyCont further down.
        newBabyForm = BabyFormUtil.getNewBabyForm(getActivity().getApplicationContext(),getActivity(),this);
        final TextView save = newBabyForm.findViewById(R.id.babyFormSaveButton);
        final TextView cancel = newBabyForm.findViewById(R.id.babyFormCancelButton);
        final AppCompatImageView cancelAddChild = newBabyForm.findViewById(R.id.cancel_add_child);
        final TextView delete = newBabyForm.findViewById(R.id.babyFormRemoveButton);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is modified directly, so any change here is seen by every other reader
                // of MainActivity.kids.
                final ArrayList<KidModel> kids = MainActivity.kids;

                String name = ((EditText)newBabyForm.findViewById(R.id.name)).getText().toString();
                String birthday = ((EditText)newBabyForm.findViewById(R.id.birthday)).getText().toString();
                // Gender defaults to "E" and becomes "K" only when the female button's tag is
                // "selected".
                String gender = "E";
                if(newBabyForm.findViewById(R.id.femaleButton).getTag().toString().equals("selected"))
                    gender = "K";

                // The photo button's tag holds the cropped image URI string. A null or empty tag,
                // or an empty name or birthday, shows an alert and returns before anything
                // changes.
                if(((ImageView)newBabyForm.findViewById(R.id.babyPhotoButton)).getTag()==null){
                    alert("Bir fotoğraf seçmeniz gerekmektedir");
                    return;
                }

                String photo = ((ImageView)newBabyForm.findViewById(R.id.babyPhotoButton)).getTag().toString();
                if(photo.equals("")){
                    alert("Bir fotoğraf seçmeniz gerekmektedir");
                    return;
                }

                if(name.equals("")){
                    alert("Bebeğinizin ismini girmeniz gerekmektedir.");
                    return;
                }

                if(birthday.equals("")){
                    alert("Doğum tarihi girmeniz gerekmektedir");
                    return;
                }

                // In edit mode the kid object is updated in place, so its position in the list
                // stays the same.
                if(editingKid == null) {
                    kids.add(new KidModel(photo, name, birthday, gender));
                }else{
                    editingKid.setPhoto(photo);
                    editingKid.setName(name);
                    editingKid.setBirthDate(birthday);
                    editingKid.setGender(gender);
                    setChild();
                    gunlukBilgiListele();
                }
                // The whole list is written again as JSON under "HappyKidsKidList"; commit writes
                // synchronously before the buttons are rebuilt.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor prefsEditor = prefs.edit();
                Gson gson = new Gson();
                String json = gson.toJson(kids);
                prefsEditor.putString("HappyKidsKidList", json);
                prefsEditor.commit();

                // Buttons are rebuilt from the updated list, so a new kid gets its own button. The
                // display then jumps to the first kid, whether the form added or edited.
                createChildButtons(true);
                setChild(0);
                gunlukBilgiListele();

                // The first click hides and clears the form. The second then finds it GONE and
                // does nothing, so the reset runs once.
                cancel.performClick();
                cancelAddChild.performClick();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the form is showing, so repeated clicks are harmless.
                if(newBabyForm.getVisibility() != View.GONE){

                    newBabyForm.setVisibility(View.GONE);

                    ImageView photo = newBabyForm.findViewById(R.id.babyPhotoButton);
                    // An empty tag makes the save check reject the form until a new photo is
                    // cropped in.
                    photo.setTag("");
                    photo.setImageURI(null);
                    ((TextView)newBabyForm.findViewById(R.id.name)).setText("");
                    ((TextView)newBabyForm.findViewById(R.id.birthday)).setText("");
                    // Clicking the female button resets the gender choice for the next use of the
                    // form.
                    newBabyForm.findViewById(R.id.femaleButton).performClick();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the clicked button's window token.
                    imm.hideSoftInputFromWindow(view.getWindowToken(),0);

                }
            }
        });

        // Does the same reset as the cancel button, for the close icon in the form's toolbar.
        cancelAddChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(newBabyForm.getVisibility() != View.GONE){

                    newBabyForm.setVisibility(View.GONE);

                    ImageView photo = newBabyForm.findViewById(R.id.babyPhotoButton);
                    photo.setTag("");
                    photo.setImageURI(null);
                    ((TextView)newBabyForm.findViewById(R.id.name)).setText("");
                    ((TextView)newBabyForm.findViewById(R.id.birthday)).setText("");
                    newBabyForm.findViewById(R.id.femaleButton).performClick();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(),0);

                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(newBabyForm.getVisibility() != View.GONE){

                    //Delete
                    ArrayList<KidModel > kids = MainActivity.kids;
                    // The remove button is hidden in add mode, so editingKid here is the kid
                    // opened through showEditKidForm.
                    kids.remove(editingKid);

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor et = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(kids);
                    et.putString("HappyKidsKidList", json);
                    et.commit();

                    // After removal the buttons are rebuilt and the form is closed, then the list
                    // is saved again in the same JSON form as on save.
                    createChildButtons(true);
                    cancel.performClick();

                    // With no kids left the screen cannot show anything, so RegisterActivity is
                    // started and this activity finishes.
                    if(kids.size() == 0){
                        Intent intent = new Intent(getActivity(), RegisterActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }else{
                        // Index 0 is used because the removed kid's old index may now be past the
                        // end of the list.
                        currentKidIndex = 0;
                        setChild();
                        gunlukBilgiListele();

                    }
                }
            }
        });

        newBabyForm.setVisibility(View.GONE);

        view.findViewById(R.id.childEditButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the form in edit mode for the kid on display.
                KidModel k = MainActivity.kids.get(currentKidIndex);
                showEditKidForm(k);
            }
        });

        // The save/delete row and the edit toolbar are made visible for the shared form.
        newBabyForm.findViewById(R.id.save_delelete).setVisibility(View.VISIBLE);
        newBabyForm.findViewById(R.id.toolbar_edit).setVisibility(View.VISIBLE);

        newBabyCont.addView(newBabyForm);

        ((KidButtons)view.findViewById(R.id.childButtons)).setScrollView((ScrollView) view.findViewById(R.id.scrollView));
        ((CustomImageButton)((KidButtons)view.findViewById(R.id.childButtons)).findViewById(R.id.newBabyButton)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Acts on ACTION_DOWN only. Returning false lets the button handle the rest of the
                // touch itself.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){

                    if(newBabyForm.getVisibility() == View.GONE){
                        // Add mode clears editingKid, hides the remove button and swaps the
                        // toolbar text. Save and cancel get weight 1.5, against 1 in edit mode
                        // where the remove button shares the row.
                        editingKid=null;
                        newBabyForm.findViewById(R.id.babyFormRemoveButton).setVisibility(View.GONE);
                        newBabyForm.findViewById(R.id.tool_text).setVisibility(View.GONE);
                        newBabyForm.findViewById(R.id.tool_text_new).setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
                        param.setMargins(0, 0, 10, 0);
                        newBabyForm.findViewById(R.id.babyFormSaveButton).setLayoutParams(param);
                        newBabyForm.findViewById(R.id.babyFormCancelButton).setLayoutParams(param);

                        newBabyForm.setVisibility(View.VISIBLE);
                    }

                }

                return false;
            }
        });

        webView = view.findViewById(R.id.adWebView);
        // Starts the async banner probe; the WebView is filled only if the response headers ask
        // for it.
        checkHeaders();

        return view;
    }

    // Alert ekle-----
    public void alert(String message){
        // Each call inflates a new alert overlay on top of mainRootView. A touch-down on it
        // removes it, and returning true consumes every touch so the screen beneath does not react
        // while it is shown.
        final View alertView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert, null);
        ((TextView)alertView.findViewById(R.id.alertText)).setText(message);
        final RelativeLayout rootView = view.findViewById(R.id.mainRootView);
        rootView.addView(alertView);

        alertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    System.out.println("jkjkjkj");
                    if(alertView != null)
                        rootView.removeView(alertView);
                }
                return true;
            }
        });
    }

    /**
     * Makes one image button per kid in MainActivity.kids and keeps k.childButtons in the same
     * order, with the new-baby button last. With resetOldButtons true, every child except the
     * new-baby button is removed first.
     */
    protected void createChildButtons(boolean resetOldButtons){

        final KidButtons k = view.findViewById(R.id.childButtons);

        k.currentButtonIndex = 0;
        if(resetOldButtons){
            k.childButtons = new ArrayList<>();
            // Walks backwards so removing a child does not shift the indices still to be visited.
            for(int i=k.getChildCount()-1; i>=0; i--){
                if(k.getChildAt(i).getId() != R.id.newBabyButton)
                    k.removeViewAt(i);
            }
        }

        int i=0;
        for(final KidModel kid : MainActivity.kids){

            RelativeLayout childButtonLayout = (RelativeLayout)((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.child_button, null);
            final CustomImageButton kidButton = (CustomImageButton)childButtonLayout.getChildAt(0);
            // The tag is the kid's index in MainActivity.kids, in list order.
            kidButton.setTag(i++);
            // The button is detached from its inflated parent first, because a View with a parent
            // cannot be added to another ViewGroup.
            childButtonLayout.removeView(kidButton);
            // Inserts just before the new-baby button's index minus one. If the new-baby button is
            // the only child at index 0, the index is -1, which addView treats as append. So the
            // first kid goes after it at index 1, and the next at index 2.
            k.addView(kidButton, k.indexOfChild((CustomImageButton)k.findViewById(R.id.newBabyButton))-1);

            try {

                // The photo string is opened as a URL. Crop results are stored as file URIs, which
                // URL can open. On a malformed URL or read failure the stack trace is printed and
                // the button keeps its default image.
                URL url = new URL(kid.getPhoto());
                InputStream is = url.openConnection().getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                kidButton.setMasking(true);
                kidButton.setImageDrawable(drawable);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            kidButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // On ACTION_UP the edit form opens for this kid, unless the form is already
                    // showing.
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP){

                        if(newBabyForm.getVisibility() == View.GONE){

                            showEditKidForm(kid);

                        }

                    }
                    return false;
                }
            });

            k.childButtons.add(kidButton);

        }

        CustomImageButton newBabyButton = k.findViewById(R.id.newBabyButton);
        k.childButtons.add(newBabyButton);

    }

    /**
     * Sets the index first, because the no-argument setChild reads currentKidIndex.
     */
    public void setChild(int child){
        currentKidIndex = child;
        setChild();
    }

    /**
     * Fills the shared form from the kid and puts it in edit mode. The photo tag is set to the
     * kid's stored URI, so saving passes the photo check without a new pick.
     */
    private void showEditKidForm(KidModel kid){
        editingKid = kid;

        newBabyForm.setVisibility(View.VISIBLE);
        ((TextView)newBabyForm.findViewById(R.id.name)).setText(kid.getName());
        ((TextView)newBabyForm.findViewById(R.id.birthday)).setText(kid.getBirthDate());
        // Any gender other than "E" is shown as female.
        if(kid.getGender().equals("E"))
            newBabyForm.findViewById(R.id.maleButton).performClick();
        else
            newBabyForm.findViewById(R.id.femaleButton).performClick();
        if(kid.getPhoto()!=null) {
            CustomImageButton photo = newBabyForm.findViewById(R.id.babyPhotoButton);
            photo.setTag(kid.getPhoto());
            photo.setImageURI(Uri.parse(kid.getPhoto()));
        }
        newBabyForm.findViewById(R.id.babyFormRemoveButton).setVisibility(View.VISIBLE);
        newBabyForm.findViewById(R.id.tool_text).setVisibility(View.VISIBLE);
        newBabyForm.findViewById(R.id.tool_text_new).setVisibility(View.GONE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        param.setMargins(0, 0, 10, 0);
        newBabyForm.findViewById(R.id.babyFormSaveButton).setLayoutParams(param);
        newBabyForm.findViewById(R.id.babyFormCancelButton).setLayoutParams(param);

    }

    /**
     * Shows the current kid's name and age parts from GunlukHesapla. Each part that is zero is
     * hidden, and the month and year suffixes change when the smaller parts are zero. For example,
     * days 0, months 3, years 0 shows only the month group with "AYLIK", while days 5, months 2,
     * years 1 shows all three with "AY" and "YIL". It returns early on a null or empty list.
     */
    public void setChild(){

        if (MainActivity.kids == null || MainActivity.kids.size() == 0) {
            return;
        }

        KidModel kid = MainActivity.kids.get(currentKidIndex);

        String childName = kid.getName();
        ((TextView)view.findViewById(R.id.childName)).setText(childName);

        ComputedDate computedDate = kid.GunlukHesapla ();

        int days = computedDate.days;
        int months = computedDate.months;
        int years = computedDate.years;

        ((TextView)view.findViewById(R.id.dayLabel)).setText(String.valueOf(days));
        ((TextView)view.findViewById(R.id.monthLabel)).setText(String.valueOf(months));
        ((TextView)view.findViewById(R.id.yearLabel)).setText(String.valueOf(years));

        if(days == 0)
            view.findViewById(R.id.dayGroup).setVisibility(View.GONE);
        else
            view.findViewById(R.id.dayGroup).setVisibility(View.VISIBLE);

        if(months == 0)
            view.findViewById(R.id.monthGroup).setVisibility(View.GONE);
        else{
            view.findViewById(R.id.monthGroup).setVisibility(View.VISIBLE);
            if(days == 0)
                ((TextView)view.findViewById(R.id.monthLabel2)).setText("AYLIK");
            else
                ((TextView)view.findViewById(R.id.monthLabel2)).setText("AY");
        }

        if(years == 0)
            view.findViewById(R.id.yearGroup).setVisibility(View.GONE);
        else{
            view.findViewById(R.id.yearGroup).setVisibility(View.VISIBLE);
            if(days == 0 && months==0)
                ((TextView)view.findViewById(R.id.yearLabel2)).setText("YAŞINDA");
            else
                ((TextView)view.findViewById(R.id.yearLabel2)).setText("YIL");
        }

    }

    SqliteOku sqliteOku;
    /**
     * Compares the kid's gunler count with the suggestion day count from SqliteOku. At or below
     * that count, the kidGunluk entries for that day are shown in the list; above it, the list is
     * hidden and ozur_blok is shown. For example, with a count of 1000, day 1000 shows entries and
     * day 1001 shows the block.
     */
    public void gunlukBilgiListele(){

        LinearLayout ozur_blok= ((LinearLayout)view.findViewById(R.id.ozur_blok));

        if (MainActivity.kids == null || MainActivity.kids.size() == 0) {
            return;
        }

        int days = MainActivity.kids.get(currentKidIndex).GunlukHesapla().gunler;

        if( days <= SqliteOku.getInstance(getContext()).getSuggestionDayCount() ) {

            GunlukBilgiListesi.setVisibility( View.VISIBLE );
            ozur_blok.setVisibility( View.GONE );

            gunlukListe = SqliteOku.getInstance(getContext()).kidGunluk(days);
            // A new adapter is built on each call, so the list always matches the kid on display.
            gunlukBilgiAdapter = new GunlukBilgiAdapter(getContext(), R.layout.gunluk_bilgi_satir, gunlukListe);
            GunlukBilgiListesi.setAdapter(gunlukBilgiAdapter);

        }else{
            GunlukBilgiListesi.setVisibility( View.GONE );
            ozur_blok.setVisibility( View.VISIBLE );

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Check which request we're responding to
        if (resultCode == Activity.RESULT_OK) {
            Uri sourceUri = null;
            Uri destinationUri = null;
            // Request 101 has no case here, so for it sourceUri stays null and no crop starts. It
            // is handled further down. For the camera the photo file is cropped in place; for the
            // gallery the picked content is cropped into the photo file.
            switch (requestCode) {
                case BabyFormUtil.CODE_CAMERA:
                    // photoFilename must already be set by setPhotoFilename, or new File throws.
                    sourceUri = Uri.fromFile(new File(photoFilename));
                    destinationUri = sourceUri;
                    break;
                case BabyFormUtil.CODE_GALLERY:
                    sourceUri = data.getData();
                    destinationUri = Uri.fromFile(new File(photoFilename));
                    break;

                case UCrop.REQUEST_CROP:

                    // The crop output URI is the photoFilename file, so it also lands in the
                    // form's photo button.
                    destinationUri = UCrop.getOutput(data);

                    ImageView photoButton = photoView.findViewById(R.id.babyPhotoButton);

                    ImageView smallImage = photoView.findViewById(R.id.smallImage);

                    // The tag string is what the save handler reads as the kid's photo and what
                    // createChildButtons later opens.
                    photoButton.setTag(destinationUri.toString());
                    photoButton.setImageURI(destinationUri);

                    smallImage.setImageURI(destinationUri);

                    checkForm(photoView);

                    // Cleared so the check below does not start another crop of the result.
                    sourceUri = null;
                    break;
            }

            if(sourceUri!=null) {

                UCrop.Options options = new UCrop.Options();
                options.setCircleDimmedLayer(true);
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setHideBottomControls(true);
                options.setShowCropFrame(false);
                options.setToolbarTitle("");
                options.setToolbarColor(ContextCompat.getColor(getContext(), R.color.pink1));
                options.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.pink1));
                // Limits the bitmap that UCrop decodes to 512 pixels on a side while editing.
                options.setMaxBitmapSize(512);

                // Crops to a 1:1 aspect ratio, with the saved result at most 316 by 318 pixels.
                UCrop.of(sourceUri, destinationUri)
                        .withAspectRatio(1, 1)
                        .withOptions(options)
                        .withMaxResultSize(316, 318)
                        .start(getActivity());

            }

        }

        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null){

            //data.getData returns the content URI for the selected Image
            Uri selectedImage = data.getData();
            // The MediaStore DATA column is queried to turn the picked content URI into a file
            // path for BitmapFactory.decodeFile.
            String[] filePath = {MediaStore.Images.Media.DATA};

            //Get the cursor
            Cursor cursor = getActivity().getContentResolver().query(selectedImage,filePath, null, null, null);

            //Move to first row
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePath[0]);
            String imgDecodableString = cursor.getString(columnIndex);

            // Saved so onCreateView can reload the same header image when the view is made again.
            sp.edit().putString("imagepath", imgDecodableString).apply();

            cursor.close();

            bitmap = BitmapFactory.decodeFile(imgDecodableString);
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            headerImageView.setImageDrawable(drawable);

        }

    }

    @Override
    public void setPhotoFilename(String photoFilename) {
        // Called by the form's photo picking code before it starts the camera or gallery.
        this.photoFilename = photoFilename;
    }

    @Override
    public void setPhotoView(View photoView) {
        this.photoView = photoView;
    }

    @Override
    public void checkForm(View view) {
    }

    /**
     * Scales by display density and rounds. For example, 15 dp at density 1.5 is 22.5, which
     * rounds to 23.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Only runs while Static.isMainWebViewClickedOnce is false. It sends an async GET with the
     * device's http.agent. In the success callback, a header whose name contains "HK-BANNER" and
     * whose value contains "1" loads the banner, and one containing "HK-SCROLL" turns on the
     * WebView's scrollbars.
     */
    void checkHeaders() {
        if(!Static.isMainWebViewClickedOnce) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("User-Agent", System.getProperty("http.agent"));

            client.get(WEB_VIEW_URL, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {

                    // The checks use contains, so a value such as "10" also matches, and each
                    // matching header triggers its action again.
                    for (final Header header : headers) {
                        Log.d("Headers_", header.getName() + " - " +header.getValue());

                        if (header.getName().contains("HK-BANNER") && header.getValue().contains("1"))
                            loadWebView();

                        if (header.getName().contains("HK-SCROLL") && header.getValue().contains("1")) {
                            webView.setVerticalScrollBarEnabled(true);
                            webView.setHorizontalScrollBarEnabled(true);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                    // On failure nothing is shown and the WebView stays as the layout left it.
                    Log.d("ERROR", "Cannot connect: "+WEB_VIEW_URL);
                }

            });
        }
    }

    /**
     * Turns on JavaScript, makes the background transparent, installs the client and loads the
     * banner page. The WebView is made visible only in onPageFinished.
     */
    private void loadWebView(){

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Until the first page has finished, navigation stays inside the WebView. After
                // that, a link opens in an external browser and this WebView is torn down.
                // Returning false keeps the default handling for the first page's links.
                if(Static.isMainWebViewShown) {
                    Intent openInBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(openInBrowser);
                    webView.setVisibility(View.GONE);
                    webView.stopLoading();
                    webView.loadData("", "text/html", null);
                    webView.freeMemory();
                    webView.pauseTimers();
                    webView.destroy();
                    // The link went to the browser, so the destroyed WebView must not load it.
                    return true;
                }
                //Return true if you don't want the browser to open the new URL
                return false;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // The callback can arrive after the fragment is detached, when getActivity returns
                // null, so the toast is skipped then.
                if(getActivity() != null)
                    Toast.makeText(getActivity(), "Sayfa Yüklenemedi!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The flag is static, so once any page has finished, later links from this or a
                // later fragment instance open in the browser.
                webView.setVisibility(View.VISIBLE);
                Static.isMainWebViewShown = true;
            }
        });

        webView.loadUrl(WEB_VIEW_URL);
    }


    /**
     * Offers a gallery pick or cancel; the gallery choice starts ACTION_PICK with request code
     * 101, which onActivityResult handles for the header.
     */
    private void selectImage(Context context) {
        final CharSequence[] options = { "Galeriden seç", "İptal" }; // create a menuOption Array

        AlertDialog.Builder builder = new AlertDialog.Builder(context);   // create a building box
        builder.setTitle("Kapak fotografı ekle");      // set the title

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen item is matched by its text, so these strings must equal the entries
                // in options.
                if (options[which].equals("Galeriden seç")) {

                    Intent photoPicker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(photoPicker, 101);

                } else if (options[which].equals("İptal")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

}
