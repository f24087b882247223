/*
 * Holds one reminder's fields with plain getters and setters. The next firing time is kept apart
 * from the start time, and neither constructor sets it.
 */
package com.draneren.happykids.models;

/**
 * A reminder, one row of HATIRLAT. time is epoch milliseconds and interval an index into
 * HatirlatmaFragment.intervalValues.
 */
public class HatirlatmaModel {

    private int id;
    private long time;
    private String name;
    private int interval;
    private boolean state;
    /**
     * Filled only through setNextCalculatedTime; until then it is 0.
     */
    private long nextCalculatedTime;

    /**
     * Lets the fields be filled one by one through the setters.
     */
    public HatirlatmaModel() {
    }

    public HatirlatmaModel(int id, long time, String name, int interval, boolean state) {
        this.id = id;
        this.time = time;
        this.name = name;
        this.interval = interval;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public long getNextCalculatedTime() {
        return nextCalculatedTime;
    }

    public void setNextCalculatedTime(long nextCalculatedTime) {
        this.nextCalculatedTime = nextCalculatedTime;
    }
}
