/*
 * Robolectric tests drive the registration screen through its baby forms: they pick and crop a
 * photo with TestSupport.pickPhoto, fill the name and birthday, press submit and read the kid list
 * back from default shared preferences through TestSupport.storedKids. Each lookup of the form
 * being edited goes through openForm, which finds it by its "babyFormOpen" tag. That lookup still
 * works after new forms are added or the activity is recreated. setUp clears the app's static
 * state and grants the storage permission before any activity is built; one test denies the
 * permission again to show the banner.
 */
package com.draneren.happykids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.draneren.happykids.models.KidModel;
import com.draneren.happykids.utils.CalendarUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Reassigned by every test and after each recreate, because openForm reads the container from
     * whichever instance is stored here.
     */
    private RegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        // The app keeps state in static fields for the whole process, so without this reset a kid
        // list or singleton left by an earlier test would leak into this one.
        TestSupport.resetApp();
        // Granted before the activity is built so the screen starts in the permitted state;
        // storageBannerOpensAppSettings denies it again before building its own activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A form with a gallery photo (cropped square), name, picked birthday and gender is stored and opens the main screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registersBabyWithCroppedGalleryPhoto() throws Exception {
        // setup() runs create, start and resume, so the container already holds an open form when
        // openForm is called.
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View form = openForm();
        // The returned tag is a file: URI string; Uri.parse(...).getPath() turns it into a path
        // that BitmapFactory can decode.
        String photo = TestSupport.pickPhoto(activity, form);
        Bitmap cropped = BitmapFactory.decodeFile(Uri.parse(photo).getPath());
        // The picked source image is 40x20, so equal width and height show that the crop screen
        // produced a square.
        assertEquals(cropped.getWidth(), cropped.getHeight());

        ((EditText) form.findViewById(R.id.name)).setText("Ada");
        form.findViewById(R.id.birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A max date at or before now keeps future days out of the birthday picker.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        picker.updateDate(2024, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the picker's callbacks fill the birthday field before
        // submit reads it.
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.maleButton).performClick();

        activity.findViewById(R.id.submitButton).performClick();
        ArrayList<KidModel> kids = TestSupport.storedKids();
        assertEquals(1, kids.size());
        assertEquals("Ada", kids.get(0).getName());
        // 5 March 2024 is stored as "05/03/24", the dd/MM/yy form that TestSupport.birthday also
        // produces.
        assertEquals("05/03/24", kids.get(0).getBirthDate());
        // The male button yields "E"; in noPhotoRefusedAndIncompleteFormsSkipped, where no gender
        // button is pressed, the stored value is "K".
        assertEquals("E", kids.get(0).getGender());
        assertEquals(photo, kids.get(0).getPhoto());
        // Submit starts MainActivity and finishes the registration screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The gallery's and the crop screen's results still fill the form when the screen was recreated meanwhile. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoReachesFormAfterRecreate() throws Exception {
        // The controller is kept so that recreate() can rebuild the activity between each request
        // and its result.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        activity = controller.get();
        openForm().findViewById(R.id.babyPhotoButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        activity = controller.recreate().get();
        // The gallery result goes to the recreated instance with request code 61002, the same code
        // pickPhoto asserts for the pick request.
        activity.onActivityResult(61002, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(TestSupport.imageFile("picked.png", 40, 20))));
        // The crop intent is started by the new instance; a UCropActivity is created from it only
        // to obtain its result code and intent.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, shadowOf(activity).getNextStartedActivity()).create().get();
        activity = controller.recreate().get();
        // The crop result reaches a third instance, under UCrop.REQUEST_CROP.
        activity.onActivityResult(UCrop.REQUEST_CROP, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        fill(openForm(), "Ada", TestSupport.birthday(10));
        activity.findViewById(R.id.submitButton).performClick();
        // The photo button tag on the form after both recreations matches what was stored, so the
        // photo survived both recreations.
        assertEquals(openForm().findViewById(R.id.babyPhotoButton).getTag(), TestSupport.storedKids().get(0).getPhoto());
    }

    /** Submit says "Lütfen Bir Resim Seçiniz." before any photo; after one, forms without a photo or a birthday are skipped. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void noPhotoRefusedAndIncompleteFormsSkipped() throws Exception {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View first = openForm();
        fill(first, "Ada", TestSupport.birthday(10));
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals("Lütfen Bir Resim Seçiniz.", ShadowToast.getTextOfLatestToast());
        // No list was ever written, so the preference read returns null and Gson turns that into a
        // null list.
        assertNull(TestSupport.storedKids());

        // Only the first form gets a photo.
        TestSupport.pickPhoto(activity, first);
        // The new-baby button adds a form, and openForm then returns that form rather than the
        // first.
        activity.findViewById(R.id.newBabyButton).performClick();
        fill(openForm(), "Can", TestSupport.birthday(20));
        activity.findViewById(R.id.newBabyButton).performClick();
        // An empty birthday makes this third form incomplete.
        fill(openForm(), "Ece", "");
        activity.findViewById(R.id.submitButton).performClick();
        ArrayList<KidModel> kids = TestSupport.storedKids();
        // Only Ada is stored: Can has no photo and Ece has no birthday.
        assertEquals(1, kids.size());
        assertEquals("Ada", kids.get(0).getName());
        assertEquals("K", kids.get(0).getGender());
    }

    /** Without the storage permission the banner shows and opens the app's settings. */
    @Test
    public void storageBannerOpensAppSettings() {
        // Denied before the activity is built, because the screen checks the permission when it is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View banner = activity.findViewById(R.id.permission_frame);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is a package: URI carrying this app's package name.
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
    }

    /** A gallery photo picked for a CalendarUtil form comes back under the codes the screen handles and is cropped for it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void calendarUtilFormGetsThePickedPhoto() throws Exception {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The activity is passed three times to build a CalendarUtil form; pickPhoto already
        // asserts the 61002 request and the crop screen, so a "file:" tag means the cropped photo
        // reached that form.
        assertTrue(TestSupport.pickPhoto(activity, CalendarUtil.getNewBabyForm(activity, activity, activity)).startsWith("file:"));
    }

    /** The birthday picker opens again after Back closed it and after its screen was destroyed (a rotation) with it open. */
    @Test
    public void birthdayPickerOpensAgainAfterBackAndRotation() {
        // This controller is later paused, stopped and destroyed while its picker is showing, as
        // happens on a rotation.
        ActivityController<RegisterActivity> rotated = Robolectric.buildActivity(RegisterActivity.class).setup();
        activity = rotated.get();
        View calendarForm = CalendarUtil.getNewBabyForm(activity, activity, activity);
        calendarForm.findViewById(R.id.birthday).performClick();
        // Back dismisses the picker; idling the looper runs the dismiss callbacks before the form
        // is clicked again.
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertPickerOpens(calendarForm);

        openForm().findViewById(R.id.birthday).performClick();
        // The picker is left showing while the screen is destroyed.
        rotated.pause().stop().destroy();
        // A fresh activity: both its own open form and a new CalendarUtil form must still open a
        // picker.
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertPickerOpens(openForm());
        assertPickerOpens(CalendarUtil.getNewBabyForm(activity, activity, activity));
    }

    /**
     * Compares the latest dialog before and after the click; only a different dialog that is
     * showing counts, so an old dismissed one reported again fails.
     */
    private static void assertPickerOpens(View form) {
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.birthday).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Scans the container's children in order and returns the first one tagged "babyFormOpen";
     * with none, the test fails with an AssertionError.
     */
    private View openForm() {
        LinearLayout container = activity.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if ("babyFormOpen".equals(container.getChildAt(i).getTag())) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("no open form");
    }

    /**
     * Writes the birthday straight into the field's text without the picker; an empty string
     * leaves the form without a birthday.
     */
    private static void fill(View form, String name, String birthday) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.birthday)).setText(birthday);
    }
}
