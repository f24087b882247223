package com.draneren.happykids.utils;

import android.view.View;

/**
 * Implemented by the screens that host BabyFormUtil's forms.
 */
public interface IBabyFormContainer {
    void checkForm(View view);

    void setPhotoView(View view);

    void setPhotoFilename(String filename);
}
