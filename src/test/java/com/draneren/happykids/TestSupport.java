package com.draneren.happykids;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.draneren.happykids.fragments.GunlukFragment;
import com.draneren.happykids.fragments.SqliteOku;
import com.draneren.happykids.models.KidModel;
import com.draneren.happykids.utils.Static;
import com.draneren.happykids.utils.TipManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test set-up: the app keeps state in static fields for the whole process, which the
 * tests reset before each test, as a new process would start.
 */
public class TestSupport {

    public static void resetApp() throws Exception {
        MainActivity.kids = new ArrayList<>();
        MainActivity.backStack.clear();
        MainActivity.currentFragment = null;
        MainActivity.fragmentClassName = null;
        setStatic(SqliteOku.class, "ourInstance", null);
        setStatic(TipManager.class, "instance", null);
        Static.isMainWebViewClickedOnce = false;
        Static.isMainWebViewShown = false;
        GunlukFragment.notes = null;
        GunlukFragment.tempNote = null;
        ShadowAsyncHttpClient.lastHandler = null;
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Stores the kid list as registration does, so that the app starts on the main screen.
     */
    public static void storeKids(KidModel... kids) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("HappyKidsKidList", new Gson().toJson(new ArrayList<>(Arrays.asList(kids)))).commit();
    }

    /**
     * A birthday in the form the forms write (dd/MM/yy), daysAgo days before today.
     */
    public static String birthday(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("dd/MM/yy", Locale.US).format(calendar.getTime());
    }

    public static ArrayList<KidModel> storedKids() {
        String json = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("HappyKidsKidList", null);
        return new Gson().fromJson(json, new TypeToken<ArrayList<KidModel>>() {}.getType());
    }

    /**
     * A real PNG file of that size in the app's cache folder, as a gallery would hand it over.
     */
    public static File imageFile(String name, int width, int height) throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image;
    }

    /**
     * Picks a 40x20 photo from the gallery for a baby form, as the user and the gallery would, and
     * runs the crop screen that the app starts; returns the photo button's tag.
     */
    public static String pickPhoto(Activity activity, View form) throws Exception {
        form.findViewById(R.id.babyPhotoButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(61002, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imageFile("picked.png", 40, 20))));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        UCropActivity cropActivity = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());
        return (String) form.findViewById(R.id.babyPhotoButton).getTag();
    }
}
