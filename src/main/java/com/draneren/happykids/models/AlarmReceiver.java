/*
 * Handles two kinds of broadcast. After device boot it reschedules every enabled reminder; for any
 * other intent it turns the reminder data in the extras into a notification that opens
 * SplashActivity when tapped. Rescheduling reads all reminders through SqliteOku and moves each
 * stored time forward by its interval until it is no longer in the past. It then passes the
 * enabled reminders to HatirlatmaFragment.setAlarm.
 */
package com.draneren.happykids.models;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.draneren.happykids.R;
import com.draneren.happykids.SplashActivity;
import com.draneren.happykids.fragments.HatirlatmaFragment;
import com.draneren.happykids.fragments.SqliteOku;

import java.util.Calendar;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

 @Override
 public void onReceive(Context context, Intent intent) {

  Log.d("LocalAlarms", "hatırlatma");

  if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

   Log.d("ONRECEIVE", "BOOT has catched from alarm receiver");

   resetAlarms(context);

  } else {

   Bundle bundle = intent.getExtras();
   // Intents without extras produce no notification. Only id and name are used below; a missing
   // name makes getString return null, which concatenates as the text null.
   if(bundle != null) {
     //intent özelliklerini burada al

     int id = bundle.getInt("id");
     String name = bundle.getString("name");
     long time = bundle.getLong("time");
    int interval = bundle.getInt("interval");
    boolean state = bundle.getBoolean("state");
    String note = bundle.getString("note");



     String message = "";

     message = message + name;
     message = message + " " +  context.getResources().getString(R.string.ilac_dont_forget) + " " ;

     String channelId = context.getString(R.string.default_notification_channel_id);
      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
              .setSmallIcon(R.mipmap.app_icon)
              .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
              .setContentTitle("Happy Kids")
              .setContentText(message)
              .setStyle(new NotificationCompat.BigTextStyle()
                      .bigText(message))
              .setPriority(NotificationCompat.PRIORITY_DEFAULT)
              .setAutoCancel(true)
              .setDefaults(NotificationCompat.DEFAULT_ALL);

      Intent notificationIntent = new Intent(context, SplashActivity.class);
      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      // The request code is the reminder id offset by a constant, so each reminder gets its own
      // PendingIntent and FLAG_UPDATE_CURRENT refreshes only that reminder's intent.
      PendingIntent contentIntent = PendingIntent.getActivity(context, id + 6161, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      mBuilder.setContentIntent(contentIntent);

      NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // Channels exist from API 26. Creating a channel whose id already exists adds no second one,
      // so this runs on every alarm without harm.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
       NotificationChannel channel = new NotificationChannel(channelId,
               "Hatırlatıcı",
               NotificationManager.IMPORTANCE_DEFAULT);

       manager.createNotificationChannel(channel);
      }

      // Posting under the reminder id means a later alarm for the same reminder replaces its
      // earlier notification.
      manager.notify(id, mBuilder.build());


  }
  }
 }


 private void resetAlarms(Context context) {

  SqliteOku sqliteOku = SqliteOku.getInstance(context);
  List<HatirlatmaModel> alarms = sqliteOku.getHatirlatmaModelList();


  // The list is read in full before the database is closed, so the loops below work only in
  // memory.
  sqliteOku.close();

  // The current time is captured once, so every reminder is compared against the same instant.
  Calendar cal = Calendar.getInstance();

  for (HatirlatmaModel alarm: alarms) {

   // Example: a reminder stored 25 hours ago with a 24-hour interval value steps to 1 hour ago,
   // still in the past, then to 23 hours ahead, where the loop stops. A time already in the future
   // is kept as it is. The reminder's interval must be a valid index into intervalValues.
   alarm.setNextCalculatedTime( alarm.getTime() );

  Log.d("ITEM_","id:"+alarm.getId() + " name:"+alarm.getName() + " time:"+alarm.getNextCalculatedTime() + " interval:" + alarm.getInterval());

   // Hesaplama burada başlıyor.
   while (alarm.getNextCalculatedTime() < cal.getTimeInMillis()) // zaman olay gerçekleşmesi gereken zamandan önde ise
   {
   alarm.setNextCalculatedTime(alarm.getNextCalculatedTime() + HatirlatmaFragment.intervalValues[alarm.getInterval()]);
  }

  }

  // Only enabled reminders are rescheduled; their stored time is overwritten with the advanced one
  // before setAlarm reads it.
  for (HatirlatmaModel alarm : alarms) {
      if(alarm.getState()) {
          alarm.setTime(alarm.getNextCalculatedTime());
          HatirlatmaFragment.setAlarm(context, alarm);
      }
   }
 }

}
