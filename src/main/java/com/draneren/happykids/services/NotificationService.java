/*
 * Receives the reminder alarm broadcast, starts BackgroundIntentService so the next day's alarm is
 * armed, and posts a notification that opens SplashActivity. The text comes from the "title"
 * extra: "local_notification" is replaced by an entry of the local_notifications array chosen by
 * day of month, any other value is shown as is, and a missing one posts nothing. The "id" extra,
 * 99998 for the alarm, serves as both the notification id and the content PendingIntent's request
 * code.
 */
package com.draneren.happykids.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.draneren.happykids.R;
import com.draneren.happykids.SplashActivity;

import java.util.Calendar;

public class NotificationService extends BroadcastReceiver {
    NotificationManager mNotifyMgr;
    NotificationCompat.Builder mBuilder;

    public NotificationService() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("LocalAlarm","NotificationService");


        // Background service
        context.startService(new Intent(context, BackgroundIntentService.class));

        // Defaults to 0 when the extra is absent.
        int notificationId = intent.getIntExtra("id", 0);
        String message = intent.getStringExtra("title");

        if (message != null) {
            if (message.equals("local_notification")) {
                String[] notifications_array = context.getResources().getStringArray(R.array.local_notifications);
                int length = notifications_array.length;
                // Example: on day 15 with a 10-entry array the index is 14 % 10 = 4; day 1 always
                // maps to index 0. The array must be non-empty, as % 0 throws ArithmeticException.
                int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
                message = notifications_array[(dayOfMonth) % length];
            }

            // The builder and the channel created below both use this app_name string as the
            // channel id, so they stay matched only while both read the same value.
            String NOTIFICATION_CHANNEL_ID = context.getString(R.string.app_name);
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.mipmap.app_icon)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
                            .setContentTitle(context.getResources().getString(R.string.app_name))
                            .setContentText(message)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setAutoCancel(true)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setSound(sound)
                            .setDefaults(Notification.DEFAULT_ALL);

            Intent resultIntent = new Intent(context, SplashActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing SplashActivity instance;
            // FLAG_UPDATE_CURRENT refreshes the PendingIntent kept for this request code.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    context,
                    notificationId,
                    resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O the channel's importance governs, so PRIORITY_DEFAULT on the
                // builder only matters on older versions; creating an existing channel again does
                // not change its importance.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "tr.com.draneren.happykids", importance);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                mNotificationManager.createNotificationChannel(channel);
            }

            mBuilder.setContentIntent(resultPendingIntent);
            // Posting under the same id replaces the previous reminder instead of stacking them.
            mNotificationManager.notify(notificationId, mBuilder.build());
        }
    }
}
