// Stand-in for the Play Core in-app review factory, which is not served here: no app store, so no review request succeeds.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
