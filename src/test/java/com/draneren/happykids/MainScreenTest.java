/*
 * Robolectric tests for MainActivity's main tab. They cover the baby's name, age split and daily
 * info lines, dragging between babies on KidButtons, the add, edit and delete form, the cover
 * photo, the banner web view, the notification prompt and the storage-permission banner. Each test
 * stores babies through TestSupport, builds a fresh activity with mainWith, then reads its views
 * directly. The helpers at the end build babies by age in days, send touches, wait for KidButtons
 * to settle and read the latest alert in the form. A small content provider answers the gallery
 * query with a file path.
 */
package com.draneren.happykids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.draneren.happykids.fragments.MainFragment;
import com.draneren.happykids.models.KidModel;
import com.draneren.happykids.utils.KidButtons;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        // Granted for every test so the storage banner stays hidden; storagePermissionBanner
        // denies it for its own check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The main tab shows the baby's name, age and the day's info lines, sized and weighted by the font settings. */
    @Test
    public void mainTabShowsAgeAndDailyInfo() {
        // Written before mainWith builds the activity that reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("bigText", true).putBoolean("mediumStyleText", true).commit();
        MainActivity activity = mainWith(kid("Ada", 10));
        assertEquals("Ada", text(activity.findViewById(R.id.childName)));
        // A 10-day-old baby shows only the day group, reading 10.
        assertAge(activity, null, null, "10");
        View row = infoRow(activity);
        assertEquals("Bebeğinizin ortalama boyu: 51.0 cm", text(row.findViewById(R.id.gunluk_satir_1)));
        TextView line = row.findViewById(R.id.gunluk_satir_5);
        assertEquals("Kilosu ortalama 3.7 kg", text(line));
        // bigText must give 18 sp, compared in pixels at the test's display density;
        // mediumStyleText must give the bold face.
        float sp18 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, activity.getResources().getDisplayMetrics());
        assertEquals(sp18, line.getTextSize(), 0.01f);
        assertEquals(Typeface.DEFAULT_BOLD, line.getTypeface());
    }

    /** Day 365 still has info lines; from day 366 the apology block shows instead. */
    @Test
    public void apologyBlockPastTheCoveredDays() {
        // Day 365 is the last covered day; its first line reads 74.9 cm.
        MainActivity lastDay = mainWith(kid("Ada", 365));
        assertEquals("Bebeğinizin ortalama boyu: 74.9 cm", text(infoRow(lastDay).findViewById(R.id.gunluk_satir_1)));

        // One day more turns the info list off and the apology block on.
        MainActivity past = mainWith(kid("Ada", 366));
        assertEquals(View.VISIBLE, past.findViewById(R.id.ozur_blok).getVisibility());
        assertEquals(View.GONE, past.findViewById(R.id.gunluk_bilgi_liste).getVisibility());
    }

    /** Rules: setChild shows years, months and days (weeks folded into days), with AY/AYLIK, YIL/YAŞINDA and zero groups hidden. */
    @Test
    public void ageLabelsFollowTheAgeSplit() {
        LocalDate today = LocalDate.now();
        LocalDate monthDay = today.minusDays(10);
        // Keeps the day of month at 28 or below, so going back 14 months lands on the same day.
        // The first baby is then 1 year and 2 months old, plus the 10 to 13 days from monthDay to
        // today.
        while (monthDay.getDayOfMonth() > 28) {
            monthDay = monthDay.minusDays(1);
        }
        // Birthdays on today's day of month: at least 3 months back, stepping by a month, and at
        // least 24 months back, stepping by a year. Neither has leftover days, and the second has
        // no leftover months.
        LocalDate months = sameDayMonthsAgo(3, 1);
        LocalDate years = sameDayMonthsAgo(24, 12);
        MainActivity activity = mainWith(kid(monthDay.minusMonths(14)), kid(months), kid(years));
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        assertAge(activity, "1", "2", String.valueOf(ChronoUnit.DAYS.between(monthDay, today)));
        assertEquals("YIL", text(activity.findViewById(R.id.yearLabel2)));
        assertEquals("AY", text(activity.findViewById(R.id.monthLabel2)));
        // Whole months only: the year and day groups hide and the month label turns to AYLIK.
        fragment.setChild(1);
        assertAge(activity, null, String.valueOf(ChronoUnit.MONTHS.between(months, today)), null);
        assertEquals("AYLIK", text(activity.findViewById(R.id.monthLabel2)));
        // Whole years only: just the year group shows, labelled YAŞINDA.
        fragment.setChild(2);
        assertAge(activity, String.valueOf(ChronoUnit.YEARS.between(years, today)), null, null);
        assertEquals("YAŞINDA", text(activity.findViewById(R.id.yearLabel2)));
    }

    /** Dragging the baby buttons one spacing left selects the next baby and snaps to it. */
    @Test
    public void dragSwitchesBaby() throws Exception {
        MainActivity activity = mainWith(kid("Ada", 10), kid("Can", 400), kid("Ece", 20));
        KidButtons buttons = activity.findViewById(R.id.childButtons);
        // Runs the KidButtons drawing code once, onto a 1x1 bitmap, before any touch.
        buttons.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // 90 dp in pixels is one button spacing; a drag of that length to the left moves on by one
        // baby.
        float step = buttons.dpToPx(90);
        touch(buttons, MotionEvent.ACTION_DOWN, 200);
        // The drag moves in two halves, passing the midpoint before it ends one full step left of
        // x 200.
        touch(buttons, MotionEvent.ACTION_MOVE, 200 - step / 2);
        touch(buttons, MotionEvent.ACTION_MOVE, 200 - step);
        touch(buttons, MotionEvent.ACTION_UP, 200 - step);

        assertEquals("Can", text(activity.findViewById(R.id.childName)));
        // Can, at 400 days, is past the covered days, so the apology block shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ozur_blok).getVisibility());
        // The snap must finish exactly on index 1.
        settle(buttons, 1f);
    }

    /** A drag released while the last snap still runs wins, and goTo moves the buttons only on the UI thread. */
    @Test
    public void lastSnapWinsAndGoToTicksOnTheUiThread() throws Exception {
        MainActivity activity = mainWith(kid("Ada", 10), kid("Can", 400), kid("Ece", 20));
        KidButtons buttons = activity.findViewById(R.id.childButtons);
        buttons.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        float step = buttons.dpToPx(90);
        touch(buttons, MotionEvent.ACTION_DOWN, 200);
        // The first drag, 0.4 of a step, is released short of the next baby. The second drag
        // starts before that snap ends and goes a full step.
        touch(buttons, MotionEvent.ACTION_MOVE, 200 - step * 0.4f);
        touch(buttons, MotionEvent.ACTION_UP, 200 - step * 0.4f);
        touch(buttons, MotionEvent.ACTION_DOWN, 200);
        touch(buttons, MotionEvent.ACTION_MOVE, 200 - step);
        touch(buttons, MotionEvent.ACTION_UP, 200 - step);
        // The later drag decides: the buttons settle on index 1.
        settle(buttons, 1f);

        // goTo is called from the test thread. After 100 ms without running the main looper the
        // index must still be 1; settle then runs the looper until it reaches 0.
        buttons.goTo(0);
        Thread.sleep(100);
        assertEquals(1f, buttons.currentButtonIndex, 0f);
        settle(buttons, 0f);
    }

    /** Adding a baby alerts for a missing photo, name and birthday, then stores the new baby and shows the first with its lines. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addBabyFromMainScreen() throws Exception {
        MainActivity activity = mainWith(kid("Ada", 10), kid("Can", 400));
        // Can is selected first, so the final checks show that a save goes back to the first baby
        // instead of keeping the selection.
        select(activity, 1);
        // A touch down alone opens the form, which is then the first child of newBabyCont.
        touch(activity.findViewById(R.id.newBabyButton), MotionEvent.ACTION_DOWN, 1);
        View form = ((ViewGroup) activity.findViewById(R.id.newBabyCont)).getChildAt(0);
        View save = form.findViewById(R.id.babyFormSaveButton);

        // Each save with a field still missing must show that field's alert, in the order photo,
        // name, birthday.
        save.performClick();
        assertEquals("Bir fotoğraf seçmeniz gerekmektedir", lastAlert(activity));
        String photo = TestSupport.pickPhoto(activity, form);
        save.performClick();
        assertEquals("Bebeğinizin ismini girmeniz gerekmektedir.", lastAlert(activity));
        ((EditText) form.findViewById(R.id.name)).setText("Ece");
        save.performClick();
        assertEquals("Doğum tarihi girmeniz gerekmektedir", lastAlert(activity));
        ((EditText) form.findViewById(R.id.birthday)).setText(TestSupport.birthday(20));
        save.performClick();

        List<KidModel> kids = TestSupport.storedKids();
        assertEquals(3, kids.size());
        assertEquals("Ece", kids.get(2).getName());
        assertEquals(photo, kids.get(2).getPhoto());
        // Three stored babies must give four entries in childButtons.
        assertEquals(4, ((KidButtons) activity.findViewById(R.id.childButtons)).childButtons.size());
        assertEquals("Ada", text(activity.findViewById(R.id.childName)));
        assertEquals("Bebeğinizin ortalama boyu: 51.0 cm", text(infoRow(activity).findViewById(R.id.gunluk_satir_1)));
    }

    /** Editing renames the baby; deleting removes it; each then shows the first baby with its own lines; deleting the last one goes back to registration. */
    @Test
    public void editAndDeleteBabies() {
        MainActivity activity = mainWith(kid("Ada", 10), kid("Can", 400));
        // The form is taken once as the first child of newBabyCont and reused for every edit
        // below.
        View form = ((ViewGroup) activity.findViewById(R.id.newBabyCont)).getChildAt(0);
        View edit = activity.findViewById(R.id.childEditButton);
        select(activity, 1);

        // Edit opens the form filled with the selected baby, Can.
        edit.performClick();
        assertEquals("Can", text(form.findViewById(R.id.name)));
        ((EditText) form.findViewById(R.id.name)).setText("Cem");
        form.findViewById(R.id.babyFormSaveButton).performClick();
        // After the save the first baby shows again, the new name is stored at index 1 and no baby
        // is added.
        assertEquals("Ada", text(activity.findViewById(R.id.childName)));
        assertEquals("Bebeğinizin ortalama boyu: 51.0 cm", text(infoRow(activity).findViewById(R.id.gunluk_satir_1)));
        assertEquals("Cem", TestSupport.storedKids().get(1).getName());
        assertEquals(2, TestSupport.storedKids().size());

        edit.performClick();
        // Edit now opens on the baby shown, Ada. After she is removed, Cem is first and, at 400
        // days, shows the apology block.
        form.findViewById(R.id.babyFormRemoveButton).performClick();
        assertEquals(1, TestSupport.storedKids().size());
        assertEquals("Cem", text(activity.findViewById(R.id.childName)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ozur_blok).getVisibility());

        edit.performClick();
        // Removing the only baby must start RegisterActivity and finish this one.
        form.findViewById(R.id.babyFormRemoveButton).performClick();
        assertEquals(0, TestSupport.storedKids().size());
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A cover photo picked from the gallery is shown, and shown again after a restart. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coverPhotoFromGalleryIsKept() throws Exception {
        // The provider returns this path for any query. The 30 by 20 picture is what assertCover
        // looks for.
        Gallery.path = TestSupport.imageFile("cover.png", 30, 20).getPath();
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        MainActivity activity = mainWith(kid("Ada", 10));

        activity.findViewById(R.id.headerImage).performClick();
        ShadowLooper.idleMainLooper();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first dialog option is taken as the gallery choice; the pick intent is then answered
        // with a content URI of the test provider.
        options.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        assertCover(activity);

        // resetApp runs before the rebuild, as it does before every test, and the cover must still
        // show afterwards.
        TestSupport.resetApp();
        assertCover(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** The banner web view shows only when the banner page answers HK-BANNER: 1, once its page has finished. */
    @Test
    public void bannerShownOnlyWhenHeaderAllowsIt() throws Exception {
        WebView off = mainWith(kid("Ada", 10)).findViewById(R.id.adWebView);
        // With HK-BANNER 0 nothing is loaded into the banner view and it stays hidden.
        answerBanner("0");
        assertNull(shadowOf(off).getLastLoadedUrl());
        assertEquals(View.GONE, off.getVisibility());

        TestSupport.resetApp();
        WebView on = mainWith(kid("Ada", 10)).findViewById(R.id.adWebView);
        // With 1 a page is loaded, but the view stays hidden until the web view client reports the
        // page finished, which is triggered here by hand.
        answerBanner("1");
        assertEquals(View.GONE, on.getVisibility());
        shadowOf(on).getWebViewClient().onPageFinished(on, shadowOf(on).getLastLoadedUrl());
        assertEquals(View.VISIBLE, on.getVisibility());
    }

    /** With notifications off, the notification-settings prompt shows at most once every 15 days. */
    @Test
    public void notificationPromptAtMostEvery15Days() {
        mainWith(kid("Ada", 10));
        // With notifications enabled, as the shadow starts, no dialog appears.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        mainWith(kid("Ada", 10));
        // Notifications off and no earlier prompt, stored as 0, give one dialog whose header text
        // starts with the warning.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        View header = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text(((ViewGroup) header).getChildAt(0)).startsWith("Bildirimleriniz kapalı"));
        long now = System.currentTimeMillis() / 1000;
        // The prompt time is saved in seconds; the 5 s tolerance covers the gap between showing
        // the dialog and this check.
        assertEquals(now, HappyKidsApplication.getInstance().getLastCheckTimeForPushNotification(), 5);

        mainWith(kid("Ada", 10));
        // A rebuild right away adds no dialog, because less than 15 days have passed.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Moving the saved time back 16 days (16 × 86400 s) makes the next build prompt again.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putLong("lastCheckTimeForPushNotification", now - 16 * 86400).commit();
        mainWith(kid("Ada", 10));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    /** With the permission the storage banner is gone and no update flow starts; without it the banner opens the app's settings. */
    @Test
    public void storagePermissionBanner() {
        MainActivity granted = mainWith(kid("Ada", 10));
        assertEquals(View.GONE, granted.findViewById(R.id.permission_frame).getVisibility());
        // No activity is started at all while the permission is held.
        assertNull(shadowOf(granted).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View banner = controller.get().findViewById(R.id.permission_frame);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        // Tapping the banner opens this app's details page in the system settings, addressed by a
        // package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", controller.get().getPackageName(), null), settings.getData());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting, then pausing and resuming the same activity, must hide the banner, so the
        // permission is checked again on resume and not only on create.
        controller.pause().resume();
        assertEquals(View.GONE, banner.getVisibility());
    }

    /**
     * Answers any query with one row holding path in the DATA column; every other operation does
     * nothing.
     */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static KidModel kid(String name, int daysAgo) {
        // The birthday is daysAgo days before today, through TestSupport.birthday; the photo URI
        // points to no real file.
        return new KidModel("file:///none.jpg", name, TestSupport.birthday(daysAgo), "K");
    }

    private static KidModel kid(LocalDate birthday) {
        // Formats an exact birthday as dd/MM/yy, with a two-digit year.
        return new KidModel("file:///none.jpg", "Ada", birthday.format(DateTimeFormatter.ofPattern("dd/MM/yy")), "K");
    }

    private static MainActivity mainWith(KidModel... kids) {
        // Stores the babies, builds and fully starts a new MainActivity, then drains the main
        // looper so posted work is done before any check.
        TestSupport.storeKids(kids);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Selects a baby as a drag on the baby buttons does. */
    private static void select(MainActivity activity, int index) {
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        fragment.setChild(index);
        // Reloads the info list for the new baby. The assert below means callers must pass a baby
        // past day 365, such as Can at 400 days.
        fragment.gunlukBilgiListele();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ozur_blok).getVisibility());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View infoRow(Activity activity) {
        ListView list = activity.findViewById(R.id.gunluk_bilgi_liste);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Builds the first row straight from the adapter, so the list does not need to be laid
        // out.
        return list.getAdapter().getView(0, null, list);
    }

    private static LocalDate sameDayMonthsAgo(int months, int step) {
        LocalDate today = LocalDate.now();
        // Adds step months until the date that far back has today's day of month; on the 31st, for
        // example, 3 months back may land earlier in the month, so 4, 5 and so on are tried.
        while (today.minusMonths(months).getDayOfMonth() != today.getDayOfMonth()) {
            months += step;
        }
        return today.minusMonths(months);
    }

    private static void assertAge(Activity activity, String years, String months, String days) {
        int[][] groups = {{R.id.yearGroup, R.id.yearLabel}, {R.id.monthGroup, R.id.monthLabel}, {R.id.dayGroup, R.id.dayLabel}};
        String[] values = {years, months, days};
        for (int i = 0; i < 3; i++) {
            // null means the group must be GONE; any other value means VISIBLE, with that text in
            // its label.
            assertEquals(values[i] == null ? View.GONE : View.VISIBLE, activity.findViewById(groups[i][0]).getVisibility());
            if (values[i] != null) {
                assertEquals(values[i], text(activity.findViewById(groups[i][1])));
            }
        }
    }

    private static void touch(View view, int action, float x) {
        long time = SystemClock.uptimeMillis();
        // A one-pointer event at x with y fixed at 10; down time and event time are the same.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 10, 0));
    }

    private static void settle(KidButtons buttons, float index) throws InterruptedException {
        // Polls up to 200 times, 10 ms apart, running the main looper each time so the steps
        // posted there run. The compare is exact, so the snap must land exactly on the index.
        for (int i = 0; i < 200 && buttons.currentButtonIndex != index; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(index, buttons.currentButtonIndex, 0f);
    }

    private static String lastAlert(Activity activity) {
        ViewGroup root = activity.findViewById(R.id.mainRootView);
        // The latest alert is taken to be the last child added to the root view.
        return text(root.getChildAt(root.getChildCount() - 1).findViewById(R.id.alertText));
    }

    private static void assertCover(MainActivity activity) {
        // Reads the header drawable's bitmap; 30 by 20 is the size of the picked file.
        Bitmap cover = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.headerImage)).getDrawable()).getBitmap();
        assertEquals(30, cover.getWidth());
        assertEquals(20, cover.getHeight());
    }

    /**
     * Feeds a 200 reply with the HK-BANNER header and an empty body to the last response handler
     * that ShadowAsyncHttpClient recorded.
     */
    private static void answerBanner(String value) {
        ((TextHttpResponseHandler) ShadowAsyncHttpClient.lastHandler).onSuccess(200, new Header[] {new BasicHeader("HK-BANNER", value)}, "");
    }
}
