// Stand-in for the Play Core in-app review manager, which is not served here: no app store, so no review request succeeds.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        // The store does not answer: a completed, unsuccessful task.
        return new Task<>(false, null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        // No review screen to show; the flow just completes.
        return new Task<>(true, null);
    }
}
