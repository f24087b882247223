/*
 * Holds two process-wide flags in static fields, both starting false.
 */
package com.draneren.happykids.utils;

public class Static {
    public static boolean isMainWebViewClickedOnce = false;
    public static boolean isMainWebViewShown = false;
}
