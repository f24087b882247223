/*
 * Checks that each of the six cards on the second bottom-bar tab of MainActivity starts its own
 * screen. Setup grants storage write permission and stores one 40-day-old child; the test then
 * clicks each card in turn and reads the started intent from the activity's shadow.
 */
package com.draneren.happykids.fragments;

import android.Manifest;
import android.content.Intent;

import com.draneren.happykids.MainActivity;
import com.draneren.happykids.R;
import com.draneren.happykids.SleepActivity;
import com.draneren.happykids.TestSupport;
import com.draneren.happykids.models.KidModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakipFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.storeKids(new KidModel("file:///no/ada.jpg", "Ada", TestSupport.birthday(40), "K"));
    }

    /** The six cards of the tracking tab open the sleeper, portal, vaccine, growth, diary and reminder screens. */
    @Test
    public void cardsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Draining the main looper lets the activity finish its start-up work before the tab is
        // clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.alt_bar_button_2).performClick();
        ShadowLooper.idleMainLooper();
        // The cards and screens arrays are paired by index, so a new card needs its screen class
        // at the same position.
        int[] cards = {R.id.sleep, R.id.bebek_bakim_satir, R.id.asi_takvim_satir, R.id.boy_kilo_satir,
                R.id.gunluk_takip_satir, R.id.hatirlatma_satir};
        Class<?>[] screens = {SleepActivity.class, TarifDunyasiFragment.class, AsiTakvimFragment.class,
                BoyKiloFragment.class, GunlukFragment.class, HatirlatmaFragment.class};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each pass sees
            // only the intent from its own click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
