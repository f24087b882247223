/*
 * Tests the launch path. The manifest's launcher is the splash screen, which waits 3 s and then
 * opens either registration or the main screen, depending on the kid list in shared preferences. A
 * happykids: link passed through the splash decides which fragment MainActivity shows.
 * startedAfterSplash runs a splash with a given intent and returns the intent it started.
 * tabShownForLink follows that intent into MainActivity and reads the fragment container.
 */
package com.draneren.happykids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draneren.happykids.fragments.BlogFragment;
import com.draneren.happykids.fragments.ForumFragment;
import com.draneren.happykids.fragments.MainFragment;
import com.draneren.happykids.models.KidModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Clears the static kid list and back stack so each test starts as a fresh process would.
        TestSupport.resetApp();
    }

    /** The launcher's splash waits 3 s, then opens registration (no or empty list) or the main screen. */
    @Test
    public void launcherOpensRegistrationOrMainScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // At 2900 ms nothing has started yet; 100 ms more reaches 3000 ms and registration opens,
        // pinning the wait at 3 s.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(RegisterActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // An empty stored list still leads to registration, the same as no list.
        TestSupport.storeKids();
        assertEquals(RegisterActivity.class.getName(), startedAfterSplash(launch).getComponent().getClassName());

        TestSupport.storeKids(new KidModel("file:///none.jpg", "Ada", TestSupport.birthday(10), "K"));
        Intent main = startedAfterSplash(launch);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is built from the exact intent the splash started, and it shows the
        // stored kid's name.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("Ada", ((TextView) activity.findViewById(R.id.childName)).getText().toString());
    }

    /** happykids://forum and happykids://blog links open the Forum and Blog tabs; a link without a host opens the main tab. */
    @Test
    public void linkOpensForumOrBlogTab() {
        TestSupport.storeKids(new KidModel("file:///none.jpg", "Ada", TestSupport.birthday(10), "K"));
        assertEquals(ForumFragment.class, tabShownForLink("happykids://forum").getClass());
        assertEquals(BlogFragment.class, tabShownForLink("happykids://blog").getClass());
        // "happykids:forum" has no "//", so the URI has no host and the main tab is shown.
        assertEquals(MainFragment.class, tabShownForLink("happykids:forum").getClass());
    }

    private Intent startedAfterSplash(Intent intent) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // 3 s of looper time covers the splash wait, so its next started intent is already
        // recorded.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    private Fragment tabShownForLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The package restricts the view intent to this app; it then becomes the splash's launch
        // intent.
        view.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent main = startedAfterSplash(view);
        // The link is passed as the assertion message, so a failure names the link that went
        // wrong.
        assertEquals(link, MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Idling lets the fragment transaction commit before the container is read.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
