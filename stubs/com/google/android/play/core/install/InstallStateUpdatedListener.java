// Stand-in for the Play Core install listener, which is not served here: no update is ever downloaded.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {

    void onStateUpdate(InstallState state);
}
