/*
 * An IntentService whose onHandleIntent does nothing; getInstance creates one object into a static
 * field on first call and returns that same object afterwards, and the constructor prepares a
 * builder for channel "timer_channel".
 */
package com.draneren.happykids.services;

import android.app.IntentService;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class NotiService extends IntentService {

    static NotiService instance;

    NotificationCompat.Builder notificationBuilder;
    private int notificationId = 1;

    public static NotiService getInstance() {
        if(instance == null) {
            instance = new NotiService();
        }
        return instance;
    }

    public NotiService() {
        super(null);
        notificationBuilder = new NotificationCompat.Builder(this, "timer_channel");
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent){
    }
}
