// Stand-in for the OneSignal push SDK, which is not served here: no push server, so no user id is ever assigned.
package com.onesignal;

public class OneSignal {

    private static boolean subscribed = true;

    public static void setSubscription(boolean enable) {
        // Only the flag is kept; there is no server to tell.
        subscribed = enable;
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
