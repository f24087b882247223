/*
 * Holds a child's name, photo, gender and birth date, keeping the birth date both as the dd/MM/yy
 * text it was given and as a parsed Date. Age queries measure from that Date to the current clock.
 * getDays and getMonths return whole elapsed days and 30-day months, and GunlukHesapla uses a
 * Joda-Time Period to split the span into years, months and days, along with the total day count.
 */
package com.draneren.happykids.models;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class KidModel implements Serializable {
    String name;
    String photo;
    String gender;
    String birthDate;
    /**
     * Parsed from birthDate and stays null if parsing fails, because the ParseException is only
     * printed.
     */
    Date birthDateTime;


    public KidModel(String photo, String name, String birthDate, String gender) {
        this.photo = photo;
        this.name = name;
        setBirthDate(birthDate);
        this.gender = gender;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }
    public void getPhoto(String s) {
        this.name = s;
    }

    public String getBirthDate() {
        return this.birthDate;
    }

    public void setBirthDate(String birthDate) {
        // With a two-digit year pattern, SimpleDateFormat puts the year within 80 years before and
        // 20 years after the time the formatter is created.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
        try {
            birthDateTime = sdf.parse(birthDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.birthDate = birthDate;
    }

    /**
     * Months are counted as 30-day blocks: 95 days gives 95/30f = 3.17, which is floored to 3.
     */
    public int getMonths() {
        return (int) Math.floor(this.getDays()/30f);
    }

    // days elapsed since the birth date
    public int getDays() {
        if(birthDateTime == null)
            setBirthDate(birthDate);


        Date currentDate = new Date();
        long time = currentDate.getTime() - birthDateTime.getTime();
        // Integer division drops any partial day, so 36 hours elapsed counts as 1 day.
        long days = time / (1000 * 60 * 60 * 24);

        return (int)Math.floor(days);
    }

    public Date getTime() {
        return this.birthDateTime;
    }

    public String getGender() {
        return this.gender;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public ComputedDate GunlukHesapla(){

        Calendar start = Calendar.getInstance();
        start.setTime(birthDateTime);

        Calendar end = Calendar.getInstance();

        DateTime joda_start = new DateTime(start);
        DateTime joda_end = new DateTime(end);

        ComputedDate computedDate = new ComputedDate();

        Period period = new Period(joda_start,joda_end);

        int yearsInBetween = period.getYears();

        int monthsInBetween = period.getMonths();

        // The standard Period type also reports weeks, so the leftover days are rebuilt as weeks
        // times 7 plus days. For example, 1 week and 3 days gives 10 days past the whole months.
        int daysFromWeeks = period.getWeeks() * 7;
        int daysFromLastMonthAndWeek = period.getDays() + daysFromWeeks;

        long difference = end.getTimeInMillis() - start.getTimeInMillis();

        // Total elapsed days, using the same whole-day integer division as getDays.
        long days = difference/ (24 * 60 * 60 * 1000);

        computedDate.years = yearsInBetween;
        computedDate.months = monthsInBetween;
        computedDate.days = daysFromLastMonthAndWeek;
        computedDate.gunler = (int) days;

        return computedDate;
    }

}
