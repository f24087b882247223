package com.draneren.happykids;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's Application. It also keeps the time of the last notification-settings prompt, in
 * seconds, which MainActivity.onResume compares with now.
 */
public class HappyKidsApplication extends Application {

    private static HappyKidsApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static HappyKidsApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * 0 when no prompt has been shown yet.
     */
    public long getLastCheckTimeForPushNotification() {
        return settings().getLong("lastCheckTimeForPushNotification", 0);
    }

    public void saveLastCheckTimeForPushNotification() {
        settings().edit().putLong("lastCheckTimeForPushNotification", System.currentTimeMillis() / 1000).apply();
    }

    private SharedPreferences settings() {
        return getSharedPreferences("setting", Context.MODE_PRIVATE);
    }
}
