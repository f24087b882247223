// Stand-in for the Facebook SDK callback manager, which is not served here: no sign-in service, so nobody is signed in.
package com.facebook;

public interface CallbackManager {

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
