// Stand-in for the Facebook SDK login manager, which is not served here: no sign-in service, so nobody is signed in.
package com.facebook.login;

import android.app.Activity;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // No sign-in service: the request does nothing.
    }
}
