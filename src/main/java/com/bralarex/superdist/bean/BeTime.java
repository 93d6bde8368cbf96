package com.bralarex.superdist.bean;

/**
 * A time slot: id is its index in R.array.time, name its "HH:mm" text, time the minute of the
 * day read from the name (-1 when there is none).
 */
public class BeTime {
    private int id = -1;
    private String name;
    private int time = -1;

    public BeTime() {
    }

    public BeTime(int id, String name) {
        this.id = id;
        this.name = name;
        try {
            // "08:30" gives 510, and any text after a second colon is ignored. A null name, a
            // missing colon or a part that is not a number ends in -1.
            String[] hm = name.trim().split(":");
            time = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
        } catch (Exception e) {
            time = -1;
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTime() {
        return time;
    }
}
