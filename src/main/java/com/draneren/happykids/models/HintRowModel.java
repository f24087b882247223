/*
 * Serializable holder for one hint tied to a month range. The constructor sets four public fields,
 * and the getters and setters read and write those same fields directly.
 */
package com.draneren.happykids.models;

import java.io.Serializable;

public class HintRowModel implements Serializable {

    public int id;
    /**
     * Start and end of the month range for the hint. Nothing in this class checks that the start
     * is not after the end or says whether the end month is included.
     */
    public int beginMonth;
    public int endMonth;
    public String hint;

    public HintRowModel(int id, int beginMonth, int endMonth, String hint) {
        this.id = id;
        this.beginMonth = beginMonth;
        this.endMonth = endMonth;
        this.hint = hint;
    }


    // Getters
    public int getId() {
        return id;
    }

    public int getBeginMonth() {
        return beginMonth;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public String getHint() {
        return hint;
    }


    // Setters
    public void setId(int id) {
        this.id = id;
    }

    public void setBeginMonth(int beginMonth) {
        this.beginMonth = beginMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
