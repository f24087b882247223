// Stand-in for the Play Core completion listener, which is not served here.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
