package com.draneren.happykids.models;

/**
 * The seven information lines of one day: height, height day, height daily, height percent,
 * weight, weight day, weight daily. The three weight lines may be null.
 */
public class GunlukBilgiModel {

    private final String bilgi1;
    private final String bilgi2;
    private final String bilgi3;
    private final String bilgi4;
    private final String bilgi5;
    private final String bilgi6;
    private final String bilgi7;

    public GunlukBilgiModel(String bilgi1, String bilgi2, String bilgi3, String bilgi4, String bilgi5, String bilgi6, String bilgi7) {
        this.bilgi1 = bilgi1;
        this.bilgi2 = bilgi2;
        this.bilgi3 = bilgi3;
        this.bilgi4 = bilgi4;
        this.bilgi5 = bilgi5;
        this.bilgi6 = bilgi6;
        this.bilgi7 = bilgi7;
    }

    public String getBilgi1() {
        return bilgi1;
    }

    public String getBilgi2() {
        return bilgi2;
    }

    public String getBilgi3() {
        return bilgi3;
    }

    public String getBilgi4() {
        return bilgi4;
    }

    public String getBilgi5() {
        return bilgi5;
    }

    public String getBilgi6() {
        return bilgi6;
    }

    public String getBilgi7() {
        return bilgi7;
    }
}
