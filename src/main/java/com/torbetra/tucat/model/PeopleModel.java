/*
 * Holds one visitor's ID card number, name and mobile number as plain strings. No format checks
 * happen here, so whatever was entered or parsed is stored as given.
 */
package com.torbetra.tucat.model;

import java.io.Serializable;

/**
 * One visitor entered on the order form.
 */
public class PeopleModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String idcard;
    private String name;
    private String mobile;

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
