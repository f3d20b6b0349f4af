package com.galrelor.model;

/**
 * Play time of one user on one day, stored as JSON by Gson: the date as "yyyy-MM-dd" and the
 * seconds counted on it.
 */
public class UserPlayTime {

    private String date;

    /**
     * Seconds counted on the date; stays 0 when the JSON has no such key.
     */
    private int time;

    public String getDate() {
        return date;
    }

    public int getTime() {
        return time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(int time) {
        this.time = time;
    }

}
