/*
 * Holds one points record: the amount, when it was created and the action behind it. credit is an
 * int, so a non-numeric JSON value makes Gson fail, which jsonToBean reports as JSONException. A
 * missing key leaves credit at 0.
 */
package com.torbetra.tucat.model;

import java.io.Serializable;

/**
 * One points entry from the "credits" answer.
 */
public class Credits implements Serializable {

    private static final long serialVersionUID = 1L;
    private int credit;
    private String created_at;
    private String action;

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
