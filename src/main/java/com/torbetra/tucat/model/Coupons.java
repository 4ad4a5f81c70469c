/*
 * Holds one voucher as parsed from JSON: status, amount, expiry date and minimum spend. All four
 * are kept as strings, so any arithmetic or date handling is left to the caller. Fields are
 * matched to JSON keys by name.
 */
package com.torbetra.tucat.model;

import java.io.Serializable;

/**
 * One voucher from the "vouchers" answer.
 */
public class Coupons implements Serializable {

    private static final long serialVersionUID = 1L;
    private String status;
    private String voucher_money;
    private String expired_date;
    private String minimum_fee;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVoucher_money() {
        return voucher_money;
    }

    public void setVoucher_money(String voucher_money) {
        this.voucher_money = voucher_money;
    }

    public String getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(String expired_date) {
        this.expired_date = expired_date;
    }

    public String getMinimum_fee() {
        return minimum_fee;
    }

    public void setMinimum_fee(String minimum_fee) {
        this.minimum_fee = minimum_fee;
    }
}
