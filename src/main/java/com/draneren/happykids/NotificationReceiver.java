package com.draneren.happykids;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives broadcasts whose action is compared with PlayActivity.YES_ACTION.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayActivity.YES_ACTION.equals(intent.getAction());
    }
}
