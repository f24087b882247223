/*
 * Captures the current date and time into public fields and turns a month number into its name.
 * AniYakala fills basla with epoch milliseconds and sets the year, 1-based month, day, 24-hour
 * hour and minute. AyAdiHesapla sets anAyAdi.
 */
package com.draneren.happykids.models;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class ComputedDate {

    public int gunler;
    public int days;
    public int months;
    public int years;
    public String ayAdd;
    public long basla;

    public int anBuyıl;
    public int anBuay;
    public int anBugun;
    public int anBusaat;
    public int anBudakika;
    public String anAyAdi;

    public void AniYakala(){
        Calendar takvim = Calendar.getInstance();

        basla = takvim.getTimeInMillis();

        DateTime currDateTime = new DateTime(takvim);
        SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("HH", Locale.US);
        String hour = simpleDateFormat.format(new Date());

        anBuyıl = currDateTime.getYear();
        // Joda months run from 1 to 12, unlike Calendar's 0-based MONTH, which matches the 1-based
        // input of AyAdiHesapla.
        anBuay = currDateTime.getMonthOfYear();
        anBugun = currDateTime.getDayOfMonth();
        anBusaat = takvim.get(Calendar.HOUR_OF_DAY);
        anBudakika = takvim.get(Calendar.MINUTE);
    }
    public void AyAdiHesapla(int ay) {
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
         // ay is 1-based: 1 gives months[0], which is January under an English default locale, and
         // 0 throws ArrayIndexOutOfBoundsException.
         anAyAdi = months[ay - 1];

    }

}
