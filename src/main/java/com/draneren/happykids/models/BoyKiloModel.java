/*
 * Holds one growth record for a child: a database id, the child's id, the measurement time in
 * epoch milliseconds, height and head circumference shown in cm, and weight shown in kg.
 */
package com.draneren.happykids.models;

import java.io.Serializable;

public class BoyKiloModel implements Serializable {

    private int id;
    private int cocukid;
    private double boy;
    private double kilo;
    private double bascevre;
    private long tarih;


    /**
     * Arguments come in the order id, cocukid, tarih, boy, kilo, bascevre, which differs from the
     * field order.
     */
    public BoyKiloModel(int id, int cocukid, long tarih, double boy, double kilo, double bascevre ) {

        this.id = id;
        this.cocukid = cocukid;
        this.tarih = tarih;
        this.boy = boy;
        this.kilo = kilo;
        this.bascevre = bascevre;
    }

    public double getBoy() {
        return boy;
    }

    public void setBoy(double boy) {
        this.boy = boy;
    }

    public double getKilo() {
        return kilo;
    }

    public void setKilo(double kilo) {
        this.kilo = kilo;
    }

    public double getBascevre() {
        return bascevre;
    }

    public void setBascevre(double bascevre) {
        this.bascevre = bascevre;
    }

    public int getCocukid() {
        return cocukid;
    }

    public void setCocukid(int cocukid) {
        this.cocukid = cocukid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Takes a boxed Long, so passing null throws NullPointerException when it is unboxed.
     */
    public void setTarih(Long tarih) {
        this.tarih = tarih;
    }

    public long getTarih() {
        return tarih;
    }

}
