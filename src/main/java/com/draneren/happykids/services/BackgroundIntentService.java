/*
 * Arms a one-shot broadcast alarm for the next 11:03 local time that delivers to
 * NotificationService, and offers a static helper that posts an immediate notification.
 * NotificationService starts this service each time it receives a broadcast, so every delivery
 * schedules the following day's alarm and keeps the chain going. The alarm Intent has the same
 * target, package and request code 99998 as the one LocalAlarmManager builds, so both classes
 * address one PendingIntent.
 */
package com.draneren.happykids.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.draneren.happykids.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class BackgroundIntentService extends IntentService {

    /**
     * The name argument is ignored; both constructors give the worker thread the same fixed name.
     */
    public BackgroundIntentService(String name) {
        super("BackgroundIntentService");
    }

    public BackgroundIntentService() {
        super("BackgroundIntentService");
    }

    /**
     * Runs on the IntentService worker thread; the incoming Intent is not read.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // Example: at 14:00 today's 11:03 has passed, so 24 hours are added and the alarm lands
        // tomorrow at 11:03; at 09:00 it stays today. Milliseconds are not cleared.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 11);
        calendar.set(Calendar.MINUTE, 3);
        calendar.set(Calendar.SECOND, 0);
        Date date = calendar.getTime();
        if (date.compareTo(new Date()) < 0)
            calendar.add(Calendar.HOUR, 24);

        Log.e("Service", "service called");
        String date_n = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());
        String alarmTime = String.valueOf(calendar.getTimeInMillis());
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, NotificationService.class);
        alarmIntent.putExtra("title", "local_notification");
        alarmIntent.putExtra("id", 99998);
        alarmIntent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 99998, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            // From API 23 the alarm fires at the exact time even in Doze; RTC rather than
            // RTC_WAKEUP means a sleeping device receives it only when it next wakes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }


    /**
     * Posts on channel "NotificationID", creating it on Android O and later; creating an existing
     * channel again does not reset its importance.
     */
    public static void generateLocalNotification(Context context, String title, String message) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "NotificationID")

                .setColor(ContextCompat.getColor(context, R.color.blue))
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(defaultSoundUri);

        // Set Notification Channel for Android O.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("NotificationID", "NotificationCN", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // A random id makes each call a new notification rather than replacing an earlier one.
        notificationManager.notify(new Random().nextInt(), builder.build());
    }
}
