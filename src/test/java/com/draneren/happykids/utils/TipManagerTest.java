/*
 * Tests TipManager.getTipsForChild with children whose age in days is set through kid(). The
 * second and third tips are looked up as quoted strings in the raw resources momhint and
 * dailyhint, read whole. The manager from getInstance keeps tips per child index, so asking index
 * 0 again with another age shows the cached list until clearTips.
 */
package com.draneren.happykids.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.draneren.happykids.R;
import com.draneren.happykids.TestSupport;
import com.draneren.happykids.models.KidModel;
import com.draneren.happykids.models.Tip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class TipManagerTest {

    private static final String FIRST_MONTHS = "İlk aylarda bebeğinizi yalnızca anne sütü veya mama ile besleyin; su ve çay vermeyin.";
    private static final String MONTHS_4_TO_6 = "Bebeğiniz uyanıkken onu karnının üstüne yatırıp oynatın; boyun ve sırt kasları güçlenir.";

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        context = RuntimeEnvironment.getApplication();
    }

    /** A baby gets an age hint, a mom hint and a daily hint from the shipped lists. */
    @Test
    public void babyGetsAnAgeAMomAndADailyHint() {
        List<Tip> tips = TipManager.getInstance(context).getTipsForChild(0, kid(40));

        assertEquals(3, tips.size());
        assertEquals(FIRST_MONTHS, tips.get(0).hint);
        // The hint must appear inside quotes in the file text, so it matches a whole entry and not
        // just part of one.
        assertTrue(raw(R.raw.momhint).contains("\"" + tips.get(1).hint + "\""));
        assertTrue(raw(R.raw.dailyhint).contains("\"" + tips.get(2).hint + "\""));
    }

    /** Month bounds shifted by one (1..3 covers months 0..2), no age hint past the lists, and the cache per index until clearTips. */
    @Test
    public void monthBoundsAndCachePerChildIndex() {
        TipManager manager = TipManager.getInstance(context);

        // At 89 days the first-months hint still applies; at 95 days, about three full months, the
        // 4-to-6 hint already applies.
        assertEquals(FIRST_MONTHS, manager.getTipsForChild(0, kid(89)).get(0).hint);
        assertEquals(MONTHS_4_TO_6, manager.getTipsForChild(1, kid(95)).get(0).hint);
        // At 730 days no age hint is found, so only the mom and daily hints remain.
        assertEquals(2, manager.getTipsForChild(2, kid(730)).size());
        // Index 0 with 95 days still returns the 89-day hint, since the list cached for index 0 is
        // reused.
        assertEquals(FIRST_MONTHS, manager.getTipsForChild(0, kid(95)).get(0).hint);

        manager.clearTips();
        assertEquals(MONTHS_4_TO_6, manager.getTipsForChild(0, kid(95)).get(0).hint);
    }

    private static KidModel kid(int daysOld) {
        return new KidModel("", "Ela", TestSupport.birthday(daysOld), "K");
    }

    private String raw(int id) {
        // The \A delimiter matches only the start of input, so next() returns the whole stream as
        // one token.
        return new Scanner(context.getResources().openRawResource(id)).useDelimiter("\\A").next();
    }
}
