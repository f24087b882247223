/*
 * Tests the vaccine schedule screen, which is built with Robolectric.buildActivity. setUp stores
 * two kids, Ada first, so the screen opens on Ada. A vaccine's done mark is read from the
 * visibility of its asiN_onay view. The shown baby is switched through the list in the bebeDegis
 * panel. The test then builds a second screen to show that marks persist and are kept per baby.
 */
package com.draneren.happykids.fragments;

import android.view.View;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AsiTakvimTest {

    @Before
    public void setUp() throws Exception {
        // Static state is cleared first so the kid list set below is the only one present.
        TestSupport.resetApp();
        KidModel ada = new KidModel("", "Ada", TestSupport.birthday(100), "kız");
        KidModel can = new KidModel("", "Can", TestSupport.birthday(30), "erkek");
        TestSupport.storeKids(ada, can);
        // The same two kids go into preferences and into MainActivity.kids, in the same order.
        MainActivity.kids = new ArrayList<>(List.of(ada, can));
    }

    /** A tap marks a vaccine done or not done, per baby, and a new screen shows it again. */
    @Test
    public void vaccinesAreMarkedPerBabyAndKept() {
        AsiTakvimFragment screen = Robolectric.buildActivity(AsiTakvimFragment.class).setup().get();
        for (int i = 1; i <= 21; i++) {
            // All 21 vaccines start unmarked for Ada.
            assertEquals(View.INVISIBLE, check(screen, i));
        }
        screen.findViewById(R.id.asi3).performClick();
        screen.findViewById(R.id.asi21).performClick();
        screen.findViewById(R.id.asi5).performClick();
        // A second tap on asi5 toggles it back, so it ends unmarked.
        screen.findViewById(R.id.asi5).performClick();
        assertEquals(View.VISIBLE, check(screen, 3));
        assertEquals(View.VISIBLE, check(screen, 21));
        assertEquals(View.INVISIBLE, check(screen, 5));

        // Position 1 is Can, who shows none of Ada's marks.
        pickBaby(screen, 1);
        assertEquals("Can", ((TextView) screen.findViewById(R.id.asiTakvim_cocuk_adi)).getText().toString());
        assertEquals(View.INVISIBLE, check(screen, 3));
        screen.findViewById(R.id.asi7).performClick();

        // A new screen opens on Ada again with her marks kept; Can's asi7 mark is seen only after
        // switching to him.
        AsiTakvimFragment again = Robolectric.buildActivity(AsiTakvimFragment.class).setup().get();
        assertEquals("Ada", ((TextView) again.findViewById(R.id.asiTakvim_cocuk_adi)).getText().toString());
        assertEquals(View.VISIBLE, check(again, 3));
        assertEquals(View.VISIBLE, check(again, 21));
        assertEquals(View.INVISIBLE, check(again, 5));
        assertEquals(View.INVISIBLE, check(again, 7));
        pickBaby(again, 1);
        assertEquals(View.VISIBLE, check(again, 7));
        assertEquals(View.INVISIBLE, check(again, 3));
    }

    private static int check(AsiTakvimFragment screen, int vaccine) {
        // The view id is looked up by name; for example, vaccine 3 gives "asi3_onay".
        int id = screen.getResources().getIdentifier("asi" + vaccine + "_onay", "id", screen.getPackageName());
        return screen.findViewById(id).getVisibility();
    }

    private static void pickBaby(AsiTakvimFragment screen, int position) {
        screen.findViewById(R.id.asiTakvim_cocuk_degistir).performClick();
        ListView list = screen.findViewById(R.id.cocuk_degistir_liste);
        assertEquals(View.VISIBLE, screen.bebeDegis.getVisibility());
        // The item view comes from the list's own adapter, and the position is also passed as the
        // row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Picking a baby hides the selection panel again.
        assertEquals(View.GONE, screen.bebeDegis.getVisibility());
    }
}
