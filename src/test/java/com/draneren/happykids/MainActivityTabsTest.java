/*
 * Robolectric tests for MainActivity's bottom bar. They check which screen each tab shows, how the
 * tabs are tinted, how Back moves through visited tabs and how a double Back leaves from the main
 * tab. Each test starts from a reset app with one stored baby. Every tap runs the main looper so
 * fragment changes finish before the checks.
 */
package com.draneren.happykids;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draneren.happykids.fragments.BlogFragment;
import com.draneren.happykids.fragments.ForumFragment;
import com.draneren.happykids.fragments.MainFragment;
import com.draneren.happykids.fragments.MoreFragment;
import com.draneren.happykids.fragments.TakipFragment;
import com.draneren.happykids.models.KidModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    /**
     * Label colours compared as ARGB ints: the active tab's label must have the first one and
     * every other tab the second.
     */
    private static final int ACTIVE = 0xFFE91E63;
    private static final int PASSIVE = 0xFF9E9E9E;
    /**
     * Tab views in bar order; an index into this array is what tap and assertActiveTab take.
     */
    private static final int[] TABS = {R.id.alt_bar_button_0, R.id.alt_bar_button_1,
            R.id.alt_bar_button_2, R.id.alt_bar_button_3, R.id.alt_bar_button_4};

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.storeKids(new KidModel("file:///no/ada.jpg", "Ada", TestSupport.birthday(40), "K"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever setup posted to the main looper before a test begins.
        ShadowLooper.idleMainLooper();
    }

    /** Each of the five tabs shows its screen and is the only tab tinted active. */
    @Test
    public void tabsShowTheirScreens() {
        Class<?>[] screens = {ForumFragment.class, TakipFragment.class, BlogFragment.class,
                MoreFragment.class, MainFragment.class};
        // Tabs are tapped in this order, so the last tap returns to tab 0 after the other four;
        // screens[i] is the screen expected after tapping order[i].
        int[] order = {1, 2, 3, 4, 0};
        for (int i = 0; i < order.length; i++) {
            tap(order[i]);
            assertEquals(screens[i], shown().getClass());
            assertActiveTab(order[i]);
        }
    }

    /** Back walks back through the visited tabs (Main, Forum, Takip; a repeated tap is no visit) with the shown tab tinted; results reach the main tab shown. */
    @Test
    public void backStepsThroughVisitedTabs() {
        tap(1);
        // Tapping the shown tab again must not add a step, so the two Backs below lead from Takip
        // to Forum and then to Main.
        tap(1);
        tap(2);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(ForumFragment.class, shown().getClass());
        assertActiveTab(1);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(MainFragment.class, shown().getClass());
        // Back must return the activity's own mainFragment instance, not a new one.
        assertSame(shown(), activity.mainFragment);
        assertActiveTab(0);
        assertFalse(activity.isFinishing());
    }

    /** On the main tab a first Back only warns and a second one within 2 s leaves, also when an earlier main screen had visited tabs. */
    @Test
    public void doubleBackOnMainTabLeaves() {
        tap(1);
        // Finishing and rebuilding checks that tabs visited by the earlier activity do not turn
        // the first Back into a tab step.
        activity.finish();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("Çıkmak için tekrar basın", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Cleared so the next check can tell whether the second Back made any toast.
        ShadowToast.reset();
        activity.onBackPressed();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private void tap(int tab) {
        activity.findViewById(TABS[tab]).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private void assertActiveTab(int active) {
        for (int i = 0; i < TABS.length; i++) {
            // Child 1 of each tab's group is read as its label TextView.
            TextView label = (TextView) ((ViewGroup) activity.findViewById(TABS[i])).getChildAt(1);
            assertEquals("tab " + i, i == active ? ACTIVE : PASSIVE, label.getCurrentTextColor());
        }
    }
}
