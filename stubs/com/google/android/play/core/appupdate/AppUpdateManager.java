// Stand-in for the Play Core in-app update manager, which is not served here: no app store, so no update is ever offered.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {

    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        // The store answers at once that no update is available.
        return new Task<>(true, new AppUpdateInfo());
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        // No download ever runs, so the listener is never called.
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        // Nothing holds the listener, so there is nothing to drop.
    }

    public void startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        // No update is available, so there is no flow to start.
    }

    public void completeUpdate() {
        // Nothing was downloaded, so there is nothing to install.
    }
}
