package com.bralarex.superdist.bean;

import java.io.Serializable;

/**
 * A status tab: id is the orderStatus filter sent to the server ("" for all), title its text.
 */
public class BeTitle implements Serializable {
    private String id;
    private String title;

    /**
     * Neither value is checked or copied; a null id goes to the server filter as given.
     */
    public BeTitle(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
