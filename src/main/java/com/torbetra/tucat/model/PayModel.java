/*
 * Holds the payment request parameters returned by the server. The class has getters only. Gson
 * sets the private fields by reflection, so the values come only from parsed JSON and stay
 * unchanged afterwards, since the class offers no way to change them.
 */
package com.torbetra.tucat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * WeChat pay request parameters from "pay_params" (JsonParse.getPay).
 */
public class PayModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String appid;
    private String partnerid;
    private String prepayid;
    // JSON 键是 "package"，Java 关键字不能作字段名
    @SerializedName("package")
    private String packages;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackages() {
        return packages;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
