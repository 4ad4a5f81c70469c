package com.torbetra.tucat.model;

import java.io.Serializable;

/**
 * A label with a hint (pinyi), used for the order form rows.
 */
public class City implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    /**
     * The name pinyi is kept as it stands; it must match its key when filled by Gson.
     */
    private String pinyi;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyi() {
        return pinyi;
    }

    public void setPinyi(String pinyi) {
        this.pinyi = pinyi;
    }
}
