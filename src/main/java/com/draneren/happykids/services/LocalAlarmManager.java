/*
 * Schedules, checks and cancels the daily reminder alarm that delivers to NotificationService.
 * Each public method gets its Intent from alarmIntent, so all three address the PendingIntent with
 * request code 99998. setNotifications arms it as an inexact daily repeat,
 * checkIfPendingIntentIsRegistered reports whether it exists, and cancelAlarms cancels it together
 * with request code 0.
 */
package com.draneren.happykids.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class LocalAlarmManager {

    public static void setNotifications(Context context) {

        Log.d("happykids","LocalAlarmManager");

        // HOUR is the 12-hour field, so with AM_PM set to AM this gives 11:00. Example: at 15:30
        // that time has passed and 24 hours are added, giving tomorrow 11:00; at 08:00 it stays
        // today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR, 11);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);

        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
            calendar.add(Calendar.HOUR, 24);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 99998, alarmIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC_WAKEUP wakes the device; the inexact repeat lets the system shift each delivery to
        // batch it with others, and it recurs daily until cancelled or replaced.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }


    /**
     * The "local_notification" title makes NotificationService pick the day's text from its array,
     * and id 99998 becomes the posted notification's id.
     */
    private static Intent alarmIntent(Context context) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("title", "local_notification");
        intent.putExtra("id", 99998);
        // The package counts toward identity: with it this is the same PendingIntent that
        // MainActivity and BackgroundIntentService arm, so each replaces the other's alarm.
        intent.setPackage(context.getPackageName());
        return intent;
    }




    /**
     * Looks up broadcast PendingIntents for request codes 99998 and 0 and cancels both the alarms
     * and the PendingIntents.
     */
    public static void cancelAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = alarmIntent(context);
        String CANCEL_REASON = "AlarmManager update was not canceled. ";

        // FLAG_NO_CREATE yields null when no matching PendingIntent exists, hence the null check.
        PendingIntent sender = PendingIntent.getBroadcast(context, 99998, intent, PendingIntent.FLAG_NO_CREATE);
        if (sender != null && alarmManager != null) {
            alarmManager.cancel(sender);
        }

        //another way
        PendingIntent sender2 = PendingIntent.getBroadcast(context, 99998, intent, 0);
        if (sender2 != null && alarmManager != null) {
            alarmManager.cancel(sender2);
        }

        PendingIntent pendingIntentFOUR = PendingIntent.getBroadcast(context, 0, intent, 0);
        PendingIntent pendingIntentONE = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentTWO = PendingIntent.getBroadcast(context, 99998, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 0 was just created with flags 0, so this FLAG_NO_CREATE lookup finds that
        // one.
        PendingIntent pendingIntentTHREE = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);

        // Any exception, such as from a null AlarmManager, is logged and skips the remaining
        // cancels. After PendingIntent.cancel, FLAG_NO_CREATE lookups return null, so
        // checkIfPendingIntentIsRegistered then reports false.
        try {
            alarmManager.cancel(pendingIntentFOUR);
            alarmManager.cancel(pendingIntentONE);
            alarmManager.cancel(pendingIntentTWO);
            alarmManager.cancel(pendingIntentTHREE);
            pendingIntentFOUR.cancel();
            pendingIntentONE.cancel();
            pendingIntentTWO.cancel();
            pendingIntentTHREE.cancel();
        } catch (Exception excl) {
            Log.e("LocalAlarm", CANCEL_REASON + excl.toString());
        }
    }



    /**
     * True when the request-code-99998 PendingIntent exists, as after setNotifications, and false
     * after cancelAlarms; it checks the PendingIntent, not a scheduled alarm.
     */
    public static boolean checkIfPendingIntentIsRegistered(Context context) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 99998, alarmIntent(context), PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent == null) {
            Log.d("LocalAlarm", "null");
        } else {
            Log.d("LocalAlarm", pendingIntent.toString());
        }
        return pendingIntent != null;
    }
}
