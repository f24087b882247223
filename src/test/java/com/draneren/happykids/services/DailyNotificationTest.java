/*
 * Tests the daily local notification chain: NotificationService, a broadcast receiver, posts the
 * day's message and starts BackgroundIntentService, which schedules the next alarm back to
 * NotificationService. setUp fixes the default time zone to Europe/Istanbul and tearDown restores
 * it, so Calendar hour checks read in that zone. assertNextDailyAlarm holds the rules that every
 * path must leave for that single alarm.
 */
package com.draneren.happykids.services;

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

import com.draneren.happykids.MainActivity;
import com.draneren.happykids.R;
import com.draneren.happykids.TestSupport;
import com.draneren.happykids.models.KidModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {

    private Application app;
    /**
     * Saved in setUp so tearDown can put back the zone used by other test classes in the same JVM.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Istanbul"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** The 11:03 alarm posts the message of the day and starts the service that sets the next alarm. */
    @Test
    public void alarmPostsTheMessageOfTheDayAndTheServiceSetsTheNext() {
        // Same title and id extras that assertNextDailyAlarm expects on the scheduled alarm's
        // intent.
        Intent alarm = new Intent(app, NotificationService.class).putExtra("title", "local_notification").putExtra("id", 99998);
        new NotificationService().onReceive(app, alarm);

        String[] messages = app.getResources().getStringArray(R.array.local_notifications);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(99998);
        // Index is the day of the month minus one, wrapped by the list length; with 12 messages,
        // the 15th gives 14 % 12 = 2.
        assertEquals(messages[(day - 1) % messages.length], posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundIntentService.class.getName(), started.getComponent().getClassName());
        // create() does not run onHandleIntent, so the service is called directly with the intent
        // it was started with.
        Robolectric.buildIntentService(BackgroundIntentService.class, started).create().get().onHandleIntent(started);
        assertNextDailyAlarm();
    }

    /** MainActivity schedules the first daily alarm for the next 11:03. */
    @Test
    public void mainActivitySchedulesTheFirstDailyAlarm() {
        TestSupport.storeKids(new KidModel("", "Ela", TestSupport.birthday(40), "K"));
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertNextDailyAlarm();
    }

    /** LocalAlarmManager arms the 11:00 alarm that the service's next one replaces, finds it and cancels it. */
    @Test
    public void localAlarmManagerArmsFindsAndCancelsTheDailyAlarm() {
        LocalAlarmManager.setNotifications(app);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms().get(0).triggerAtTime);
        // setNotifications schedules for hour 11; its minute is not checked here.
        assertEquals(11, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(LocalAlarmManager.checkIfPendingIntentIsRegistered(app));

        Intent start = new Intent(app, BackgroundIntentService.class);
        Robolectric.buildIntentService(BackgroundIntentService.class, start).create().get().onHandleIntent(start);
        // Running the service after setNotifications must leave exactly one alarm at 11:03, so the
        // earlier alarm is replaced and not joined by a second.
        assertNextDailyAlarm();

        LocalAlarmManager.cancelAlarms(app);
        assertTrue(alarms().isEmpty());
        // After cancelAlarms no alarm remains and checkIfPendingIntentIsRegistered turns false.
        assertFalse(LocalAlarmManager.checkIfPendingIntentIsRegistered(app));
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * One alarm at 11:03:00 local time, due within the next 24 hours, e.g. a run at 12:00 gives
     * the next day's 11:03, 23 hours 3 minutes ahead; the one-second margin covers a trigger
     * computed just before now is read. It must be a broadcast to NotificationService carrying the
     * title and id extras.
     */
    private void assertNextDailyAlarm() {
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(11, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(3, at.get(Calendar.MINUTE));
        assertEquals(0, at.get(Calendar.SECOND));
        long now = System.currentTimeMillis();
        assertTrue(alarm.triggerAtTime > now - 1000 && alarm.triggerAtTime <= now + 24 * 3600000L);

        assertTrue(shadowOf(alarm.operation).isBroadcast());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
        assertEquals("local_notification", intent.getStringExtra("title"));
        assertEquals(99998, intent.getIntExtra("id", 0));
    }
}
