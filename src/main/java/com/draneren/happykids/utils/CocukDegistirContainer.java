/*
 * Declares formKontrol, a single callback that takes a View.
 */
package com.draneren.happykids.utils;

import android.view.View;

public interface CocukDegistirContainer {
    void formKontrol(View view);
}
