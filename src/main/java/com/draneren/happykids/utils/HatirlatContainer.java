/*
 * Declares two callbacks: formHtr takes a View, and aralik takes a string.
 */
package com.draneren.happykids.utils;

import android.view.View;

public interface HatirlatContainer {
    void formHtr(View view);

    void aralik(String aralik);
}
