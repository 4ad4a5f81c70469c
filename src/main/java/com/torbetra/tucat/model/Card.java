package com.torbetra.tucat.model;

import java.io.Serializable;

/**
 * Visitor card info; card is the ID number, empty when none is needed.
 */
public class Card implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The field name must match its key when the object is filled by Gson.
     */
    private String card;

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }
}
