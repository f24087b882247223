// Stand-in for the Play Core success listener, which is not served here.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
