// Stand-in for the Play Core review info, which is not served here: no review request succeeds, so none is handed out.
package com.google.android.play.core.review;

public class ReviewInfo {

    ReviewInfo() {
    }
}
