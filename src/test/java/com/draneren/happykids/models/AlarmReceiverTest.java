/*
 * Checks that AlarmReceiver sets reminder alarms again on ACTION_BOOT_COMPLETED. Three reminders
 * are stored through SqliteOku, two active and one not, and the alarms on the AlarmManager shadow
 * are told apart by the name extra of their saved intents.
 */
package com.draneren.happykids.models;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.draneren.happykids.TestSupport;
import com.draneren.happykids.fragments.SqliteOku;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    /** Boot reset: only active reminders are set again, a past time stepped by its interval into the future, a future time kept. */
    @Test
    public void bootSetsActiveRemindersAgainAtTheirNextTime() {
        Application app = RuntimeEnvironment.getApplication();
        SqliteOku db = SqliteOku.getInstance(app);
        long now = System.currentTimeMillis();
        // Four hours 59 minutes ago: adding two hours twice still lands 59 minutes in the past,
        // and a third time lands one hour one minute ahead, so the expected trigger is three steps
        // on.
        long past = now - 5 * 3600000L + 60000;
        long future = now + 3600000L;
        // insertHatirlatmaModelItem returns the new row id, and the alarm's request code must be
        // that id plus 6161.
        int stepped = (int) db.insertHatirlatmaModelItem(new HatirlatmaModel(0, past, "Beslenme", 2, true));
        int kept = (int) db.insertHatirlatmaModelItem(new HatirlatmaModel(0, future, "Uyku", 1, true));
        // Last argument false, so this reminder must get no alarm, leaving two in all.
        db.insertHatirlatmaModelItem(new HatirlatmaModel(0, past, "İlaç", 3, false));

        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("Beslenme".equals(intent.getStringExtra("name"))) {
                assertEquals(stepped + 6161, shadowOf(alarm.operation).getRequestCode());
                // Interval 2 here means two hours in milliseconds, both as the repeat and as the
                // step.
                assertEquals(past + 3 * 7200000L, alarm.triggerAtTime);
                assertEquals(7200000, alarm.interval);
            } else {
                assertEquals("Uyku", intent.getStringExtra("name"));
                assertEquals(kept + 6161, shadowOf(alarm.operation).getRequestCode());
                assertEquals(future, alarm.triggerAtTime);
            }
            // The time extra must match the trigger time for both alarms, stepped or kept.
            assertEquals(alarm.triggerAtTime, intent.getLongExtra("time", 0));
        }
    }
}
