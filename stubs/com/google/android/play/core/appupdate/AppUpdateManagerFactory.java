// Stand-in for the Play Core in-app update factory, which is not served here: no app store, so no update is ever offered.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
