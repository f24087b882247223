/*
 * Declares formKont, a single callback that takes a View.
 */
package com.draneren.happykids.utils;

import android.view.View;

public interface BoyKiloFormContainer {
    void formKont(View view);
}
