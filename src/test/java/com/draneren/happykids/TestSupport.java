package com.draneren.happykids;

import android.preference.PreferenceManager;

import com.draneren.happykids.fragments.GunlukFragment;
import com.draneren.happykids.fragments.SqliteOku;
import com.draneren.happykids.models.KidModel;
import com.draneren.happykids.utils.Static;
import com.draneren.happykids.utils.TipManager;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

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
}
