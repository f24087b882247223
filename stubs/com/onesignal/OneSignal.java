// Stand-in for the OneSignal push SDK, which is not served here: no push server, so no user id is ever assigned.
package com.onesignal;

public class OneSignal {

    public static void setSubscription(boolean enable) {
        // There is no server to tell.
    }

    public static PermissionSubscriptionState getPermissionSubscriptionState() {
        return new PermissionSubscriptionState();
    }

    public static class PermissionSubscriptionState {

        public SubscriptionStatus getSubscriptionStatus() {
            return new SubscriptionStatus();
        }
    }

    public static class SubscriptionStatus {

        public String getUserId() {
            // No push server has registered this device.
            return null;
        }
    }
}
