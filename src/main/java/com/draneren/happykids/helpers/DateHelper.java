/*
 * Formats an epoch-millisecond time as a date string with Android's DateFormat, taking an optional
 * pattern and locale.
 */
package com.draneren.happykids.helpers;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;

public class DateHelper {


    public static String getReadableDateFromTimeStamp(long time, String pattern /* "HH:mm dd MMM yy"  */) {
        return getReadableDateFromTimeStampWithLocale(time,pattern,null);
    }

    public static String getReadableDateFromTimeStampWithLocale(long time, String pattern /* "HH:mm dd MMM yy"  */,Locale loc) {
        // date processing
        String local_pattern;
        // A null pattern becomes "dd MMMM yy" and a null locale builds the Calendar with English;
        // the Calendar uses the device's default time zone.
        if (pattern==null) local_pattern = "dd MMMM yy"; else local_pattern = pattern;
        Calendar cd = Calendar.getInstance((loc==null)?Locale.ENGLISH:loc);
        cd.setTimeInMillis(time);
        return DateFormat.format(local_pattern, cd).toString();
    }
}
