/*
 * Receives whatever broadcast it is registered for and only writes a fixed debug log line; it
 * schedules nothing.
 */
package com.draneren.happykids.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DeviceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("happykids","DeviceBootReceiver 1");
    }


}
