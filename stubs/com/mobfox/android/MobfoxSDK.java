// Stand-in for the Mobfox ad SDK, which is not served here: no ad network, so the lifecycle calls do nothing.
package com.mobfox.android;

import android.app.Activity;

public class MobfoxSDK {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
