/*
 * Tests the reminder screen, its repeating alarms and the alarm receiver under Robolectric.
 * Tapping a panel or turning a switch on opens the interval picker. drag scrolls the picker by
 * whole rows, and the close button commits the choice: it stores a row in SqliteOku, sets or
 * replaces an alarm, and updates the switch and label. Alarms are read from the shadow
 * AlarmManager. reboot cancels every alarm and then sends a boot broadcast to AlarmReceiver, so
 * only the stored reminders that are on come back.
 */
package com.draneren.happykids.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.draneren.happykids.R;
import com.draneren.happykids.TestSupport;
import com.draneren.happykids.models.AlarmReceiver;
import com.draneren.happykids.models.HatirlatmaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HatirlatmaTest {

    /**
     * Application context used to reach the alarm and notification services within a test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
    }

    /** Picking an interval stores the reminder, sets its repeating alarm, turns its switch on; the alarm notifies by name. */
    @Test
    public void choosingAnIntervalSetsTheReminderAndItsAlarmNotifies() {
        HatirlatmaFragment activity = Robolectric.buildActivity(HatirlatmaFragment.class).setup().get();
        activity.findViewById(R.id.beslenme).performClick();
        ViewGroup cont = activity.findViewById(R.id.hatilatma_cont);
        View picker = cont.findViewById(R.id.hatirlatPicker);
        // Tapping the panel alone is enough to show the picker.
        assertTrue(picker.isShown());

        // These timestamps bracket the commit, so the first trigger time can be bounded on both
        // sides.
        long before = System.currentTimeMillis();
        drag(picker, 2);
        cont.findViewById(R.id.hatirlatici_kapat).performClick();
        long after = System.currentTimeMillis();

        // Dragging the feeding picker two rows gives a two-hour interval.
        assertEquals("2 saatte bir", text(activity, R.id.beslenme_aralik));
        assertTrue(((Switch) activity.findViewById(R.id.beslenme_switch)).isChecked());
        assertFalse(picker.isShown());
        List<HatirlatmaModel> stored = SqliteOku.getInstance(activity).getHatirlatmaModelList();
        assertEquals(1, stored.size());
        assertEquals("Beslenme", stored.get(0).getName());
        assertEquals(2, stored.get(0).getInterval());
        assertTrue(stored.get(0).getState());

        List<ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Two hours in milliseconds is 2 × 3600000 = 7200000. The first trigger falls between the
        // tap and one interval after the commit.
        assertEquals(7200000, alarm.interval);
        assertTrue(alarm.triggerAtTime >= before && alarm.triggerAtTime <= after + 7200000);
        // Each request code is the stored id plus 6161. Request codes take part in PendingIntent
        // matching, so distinct ids give distinct alarms.
        assertEquals(stored.get(0).getId() + 6161, shadowOf(alarm.operation).getRequestCode());

        // Fires the receiver with the same intent the alarm holds and expects one notification
        // whose text names the reminder.
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Beslenme zamanı geldi, unutmayın!", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().trim());
    }

    /** Issue 7: a reminder turned off after the screen reopens shows "Kapalı", loses its alarm and is not set again at boot. */
    @Test
    public void reminderTurnedOffAfterReopenStaysOffAcrossBoot() {
        ActivityController<HatirlatmaFragment> first = Robolectric.buildActivity(HatirlatmaFragment.class).setup();
        // Feeding is dragged one row and sleep two. The reopened screen below must read these back
        // as hourly and six-hourly.
        choose(first.get(), R.id.beslenme, 1);
        choose(first.get(), R.id.uyku, 2);
        assertEquals(List.of("Beslenme", "Uyku"), alarmNames());
        // Destroying the first screen means the next one can only build its state from storage.
        first.pause().stop().destroy();

        HatirlatmaFragment activity = Robolectric.buildActivity(HatirlatmaFragment.class).setup().get();
        Switch beslenme = activity.findViewById(R.id.beslenme_switch);
        assertTrue(beslenme.isChecked());
        assertEquals("Her saat", text(activity, R.id.beslenme_aralik));
        assertTrue(((Switch) activity.findViewById(R.id.uyku_switch)).isChecked());
        assertEquals("6 saatte bir", text(activity, R.id.uyku_aralik));
        // The reopened screen shows no picker in the container.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.hatilatma_cont)).getChildCount());

        // Turning the switch off by hand cancels this reminder's alarm and leaves the sleep alarm
        // in place.
        beslenme.performClick();

        assertFalse(beslenme.isChecked());
        assertEquals("Kapalı", text(activity, R.id.beslenme_aralik));
        assertEquals(List.of("Uyku"), alarmNames());

        // After the boot broadcast only the reminder still on is set again, so the turn-off also
        // reached storage.
        reboot();
        assertEquals(List.of("Uyku"), alarmNames());
    }

    /** Issue 10: each switch turned on by hand opens the picker, also after a panel was used; a new interval for a reminder that is on replaces its earlier alarm and row, across boot. */
    @Test
    public void switchesOpenThePickerEachTimeAndANewIntervalReplacesTheOld() {
        HatirlatmaFragment activity = Robolectric.buildActivity(HatirlatmaFragment.class).setup().get();
        // Each switch turned on by hand opens the picker, including after the feeding panel was
        // used in between.
        turnOn(activity, R.id.bebek_bezi_switch, 1);
        turnOn(activity, R.id.uyku_switch, 2);
        // A negative row count drags the other way.
        choose(activity, R.id.beslenme, -1);
        turnOn(activity, R.id.ilac_switch, 2);
        assertEquals("8 saatte bir", text(activity, R.id.ilac_aralik));

        // Sleep is already on, so picking a new interval must replace its alarm and stored row
        // instead of adding a second.
        choose(activity, R.id.uyku, -2);
        assertEquals("2 saatte bir", text(activity, R.id.uyku_aralik));
        // The list is sorted with String.compareTo, which compares UTF-16 units, so the dotted
        // capital İ sorts after U and İlaç comes last.
        List<String> expected = List.of("Bebek Bezi", "Beslenme", "Uyku", "İlaç");
        assertEquals(expected, alarmNames());
        // Counts rows that are on and named Uyku. Exactly one such row, with interval 2, shows the
        // earlier row was replaced.
        int active = 0;
        for (HatirlatmaModel model : SqliteOku.getInstance(activity).getHatirlatmaModelList())
            if (model.getState() && model.getName().equals("Uyku")) {
                assertEquals(2, model.getInterval());
                active++;
            }
        assertEquals(1, active);

        reboot();
        assertEquals(expected, alarmNames());
    }

    /** setAlarm and the picker's stepping: a past start steps by the interval; index 1 repeats hourly, index 0 fires once. */
    @Test
    public void pickerStepsAPastStartAndFiresIndexZeroOnce() {
        HatirlatmaFragment activity = Robolectric.buildActivity(HatirlatmaFragment.class).setup().get();
        activity.findViewById(R.id.ilac).performClick();
        // A start 150 minutes in the past, so the alarm must step forward by whole intervals to
        // the first time after now.
        long start = System.currentTimeMillis() - 150 * 60000L;
        activity.startDate = start;
        // startDate is set before the commit, so the commit uses this past start.
        drag(activity.findViewById(R.id.hatirlatPicker), 1);
        activity.findViewById(R.id.hatirlatici_kapat).performClick();

        ScheduledAlarm hourly = alarms().get(0);
        // With an hourly interval, start plus 1 h and start plus 2 h are still past (60 and 120
        // minutes are under 150). Start plus 3 h is 30 minutes ahead, so it is the trigger.
        assertEquals(start + 3 * 3600000L, hourly.triggerAtTime);
        assertEquals(3600000, hourly.interval);

        // Index 0 fires once, at or after the moment of this tap.
        long tapped = System.currentTimeMillis();
        activity.findViewById(R.id.sagma).performClick();
        drag(activity.findViewById(R.id.hatirlatPicker), -1);
        activity.findViewById(R.id.hatirlatici_kapat).performClick();

        assertEquals("Bir kez", text(activity, R.id.sagma_aralik));
        // The earlier hourly alarm stays, and the one-shot alarm is added after it.
        assertEquals(2, alarms().size());
        ScheduledAlarm once = alarms().get(1);
        assertEquals("Süt Sağma", shadowOf(once.operation).getSavedIntent().getStringExtra("name"));
        // An interval of 0 means the alarm does not repeat.
        assertEquals(0, once.interval);
        assertTrue(once.triggerAtTime >= tapped);
    }

    /**
     * Opens a panel, drags its picker the given number of rows and commits with the close button.
     */
    private void choose(HatirlatmaFragment activity, int panel, int rows) {
        activity.findViewById(panel).performClick();
        drag(activity.findViewById(R.id.hatirlatPicker), rows);
        activity.findViewById(R.id.hatirlatici_kapat).performClick();
    }

    /**
     * Works like choose but starts from the switch. It also checks that the picker appears, hides
     * on commit and leaves the switch on.
     */
    private void turnOn(HatirlatmaFragment activity, int switchId, int rows) {
        activity.findViewById(switchId).performClick();
        View picker = activity.findViewById(R.id.hatirlatPicker);
        assertTrue(picker.isShown());
        drag(picker, rows);
        activity.findViewById(R.id.hatirlatici_kapat).performClick();
        assertFalse(picker.isShown());
        assertTrue(((Switch) activity.findViewById(switchId)).isChecked());
    }

    /** A restart clears every alarm, then the boot broadcast sets the stored ones again. */
    private void reboot() {
        // Cancelling through the same AlarmManager that backs the shadow list removes each
        // scheduled alarm.
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : alarms())
            alarmManager.cancel(alarm.operation);
        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
    }

    /**
     * Scrolls by rows times 40 dp. At density 1, a drag of 2 moves the finger from y 400 to 320,
     * and a negative count moves it down.
     */
    private static void drag(View picker, int rows) {
        float row = 40 * picker.getResources().getDisplayMetrics().density;
        float y = 400;
        // Down, move and up form one gesture, and the event times 0, 10 and 20 keep them in order.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y - rows * row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
    }

    private static String text(HatirlatmaFragment activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Read fresh on each call, because the shadow list changes as alarms are set or cancelled.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private List<String> alarmNames() {
        List<String> names = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms())
            names.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("name"));
        // A null comparator sorts by natural order, so the checks ignore the order in which alarms
        // were set.
        names.sort(null);
        return names;
    }
}
