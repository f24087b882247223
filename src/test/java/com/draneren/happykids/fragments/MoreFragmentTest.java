/*
 * Tests the More tab of MainActivity under Robolectric: the notification switch, font dialog,
 * rating, about dialog, mail suggestion, sister-app buttons and new-feature badges. setUp stores
 * one baby, grants the storage permission and builds MainActivity. openMore taps the last
 * bottom-bar tab and returns the root view of the fragment in the container. Stored choices are
 * read from the "setting" shared preferences, started activities from the shadow activity, and
 * dialogs from ShadowDialog's latest dialog.
 */
package com.draneren.happykids.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RatingBar;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    /**
     * Expected data of the view intent for ratings of 4 and up, compared as a whole string.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=tr.com.draneren.happykids";

    private MainActivity main;
    /**
     * The same preferences file the screen writes, read directly to check what each control
     * stored.
     */
    private SharedPreferences setting;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        // Granted before MainActivity is built, so any check the screen makes for it passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.storeKids(new KidModel("file:///no/ada.jpg", "Ada", TestSupport.birthday(40), "K"));
        setting = RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during startup run before any test taps.
        ShadowLooper.idleMainLooper();
    }

    /** The notification switch stores its state under "noti" and shows the stored state when reopened. */
    @Test
    public void notificationSwitchIsStored() {
        CompoundButton noti = openMore().findViewById(R.id.noti_switch);
        // With nothing stored, the switch starts on.
        assertTrue(noti.isChecked());
        noti.performClick();
        // The default passed here is true, so reading false proves the screen wrote false.
        assertFalse(setting.getBoolean("noti", true));

        // Leaving for the first tab and coming back rebuilds the More view, which must then read
        // the stored false.
        tap(R.id.alt_bar_button_0);
        noti = openMore().findViewById(R.id.noti_switch);
        assertFalse(noti.isChecked());
        noti.performClick();
        // The default here is false, so reading true proves true was written.
        assertTrue(setting.getBoolean("noti", false));
    }

    /** The font dialog stores the checked size and weight, shows them checked again, and saves with a toast. */
    @Test
    public void fontDialogStoresChoices() {
        View more = openMore();
        more.findViewById(R.id.FontButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each tap is stored at once, before save: one size among small, medium and big, and one
        // weight among light and mediumStyle.
        dialog.findViewById(R.id.BigText).performClick();
        dialog.findViewById(R.id.MediumStyleText).performClick();
        assertTrue(setting.getBoolean("bigText", false));
        assertFalse(setting.getBoolean("smallText", false) || setting.getBoolean("mediumText", false));
        assertTrue(setting.getBoolean("mediumStyleText", false));
        assertFalse(setting.getBoolean("lightText", false));
        dialog.findViewById(R.id.smallText).performClick();
        dialog.findViewById(R.id.lightText).performClick();
        // A later tap in the same group clears the key set earlier in that group.
        assertTrue(setting.getBoolean("smallText", false) && setting.getBoolean("lightText", false));
        assertFalse(setting.getBoolean("bigText", false) || setting.getBoolean("mediumStyleText", false));
        dialog.findViewById(R.id.saveFont).performClick();
        assertEquals("Kaydedildi", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        more.findViewById(R.id.FontButton).performClick();
        assertTrue(((RadioButton) dialog.findViewById(R.id.smallText)).isChecked());
        assertTrue(((RadioButton) dialog.findViewById(R.id.lightText)).isChecked());
    }

    /** A rating of 4 or more opens the store page, as the store refuses the review; under 4 thanks the user. */
    @Test
    public void ratingOpensStorePageOrThanks() {
        View more = openMore();
        // Ratings of 5 and 4 both take the store path, and each pass consumes one started intent.
        for (float rating : new float[]{5, 4}) {
            rate(more, rating);
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(STORE_PAGE, store.getDataString());
            // The rating dialog closes once the store page opens.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        rate(more, 3);
        ShadowLooper.idleMainLooper();
        // Under 4 nothing starts. Instead a thank-you text must appear somewhere in the content
        // tree, which hasText searches.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(hasText(main.findViewById(android.R.id.content), "Geri bildiriminiz için teşekkürler"));
    }

    /** The about dialog shows the version. */
    @Test
    public void aboutShowsVersion() {
        openMore().findViewById(R.id.aboutUs).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("2.2.5", ((TextView) dialog.findViewById(R.id.app_version)).getText().toString());
    }

    /** With a mail app, the suggestion opens a chooser for a mail with app and device details. */
    @Test
    public void suggestionOpensMailChooser() {
        // A mail app registered for ACTION_SEND with type text/html, so the screen finds a
        // handler.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), mailApp);
        openMore().findViewById(R.id.recommendButton).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Each detail line ends in a newline. For example, the system line is its label followed
        // by Build.VERSION.RELEASE.
        assertTrue(text, text.contains("Uygulama Sürümü: 2.2.5\n"));
        assertTrue(text, text.contains("Sistem Sürümü: " + Build.VERSION.RELEASE + "\n"));
        assertTrue(text, text.contains("Cihaz Modeli: " + Build.MODEL + "\n"));
    }

    /** With no mail app, the suggestion shows an alert that gives the address. */
    @Test
    public void suggestionWithoutMailAppAlerts() {
        openMore().findViewById(R.id.recommendButton).performClick();
        // With no handler registered nothing starts, and an alert shows the address instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("support@mail.example"));
    }

    /** The four sister-app buttons open the store page of an app that is not installed, or launch it when it is. */
    @Test
    public void sisterAppsOpenStorePageOrLaunch() {
        View more = openMore();
        int[] buttons = {R.id.happyMomButton, R.id.adimSayarButton, R.id.peride, R.id.happy_photos};
        String[] apps = {"tr.com.draneren.happymom", "tr.com.draneren.pedometer", "tr.com.draneren.peride", "tr.com.draneren.happyphotos"};
        // None of these packages is installed, so each button falls back to a market details link
        // for its own package.
        for (int i = 0; i < buttons.length; i++) {
            more.findViewById(buttons[i]).performClick();
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + apps[i], store.getDataString());
        }

        ComponentName peride = new ComponentName("tr.com.draneren.peride", "tr.com.draneren.peride.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers a launcher activity for one package so the package manager can give a launch
        // intent for it. That button must now start the component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(peride);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(peride, launcher);
        more.findViewById(R.id.peride).performClick();
        assertEquals(peride, shadowOf(main).getNextStartedActivity().getComponent());
    }

    /** The More tab's badge and the font badge show until seen, then stay cleared after a restart. */
    @Test
    public void newFeatureBadgesClearOnceSeen() {
        View tabBadge = main.findViewById(R.id.alt_bar_button_4).findViewById(R.id.new_features);
        // The badge starts visible because nothing has been stored as seen.
        assertEquals(View.VISIBLE, tabBadge.getVisibility());
        View more = openMore();
        assertEquals(View.GONE, tabBadge.getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.new_features).getVisibility());
        // Inside More the text badge shows and the font icon stays hidden until the font button is
        // used.
        assertEquals(View.GONE, more.findViewById(R.id.ic_font).getVisibility());
        more.findViewById(R.id.FontButton).performClick();
        assertEquals(View.GONE, more.findViewById(R.id.new_features).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.ic_font).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        // A new MainActivity reads the seen state back, so both badges stay cleared.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, main.findViewById(R.id.alt_bar_button_4).findViewById(R.id.new_features).getVisibility());
        more = openMore();
        assertEquals(View.GONE, more.findViewById(R.id.new_features).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.ic_font).getVisibility());
    }

    /**
     * Idling the looper lets the fragment switch started by the click finish before any views are
     * read.
     */
    private void tap(int tab) {
        main.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
    }

    private View openMore() {
        tap(R.id.alt_bar_button_4);
        // Throws if no fragment is in the container.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
    }

    /**
     * Opens the rating dialog, sets the stars and submits, leaving the caller to check what
     * followed.
     */
    private void rate(View more, float rating) {
        more.findViewById(R.id.evalButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rate_app)).setRating(rating);
        dialog.findViewById(R.id.rate_submit).performClick();
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly; it returns at
     * the first match.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
