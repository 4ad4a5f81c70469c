/*
 * Collects the endpoint URLs the screens post to and the status code they compare responses with.
 * Each API endpoint is the HOST prefix plus a path segment, so changing HOST moves them all at
 * once. login is a full URL of its own and does not follow HOST.
 */
package com.torbetra.tucat.cons;

/**
 * Server addresses and the HTTP status the screens treat as success.
 */
public class StaticConst {

    /**
     * Ends with a slash so each path segment below can be appended directly.
     */
    private static final String HOST = "https://y.service.example/api/v1/";

    public static final int statusCode = 200;

    /** 登录：POST mobile, code */
    public static final String login = "https://y.service.example/oauth2/v1/sys/login";

    public static final String adverts = HOST + "adverts";
    public static final String around = HOST + "around";
    public static final String attractions_in_topic = HOST + "attractions_in_topic";
    public static final String cancel_order = HOST + "cancel_order";
    public static final String content_extensions = HOST + "content_extensions";
    public static final String credits = HOST + "credits";
    public static final String detail_order = HOST + "detail_order";
    public static final String events = HOST + "events";
    public static final String orders = HOST + "orders";
    public static final String refund_order = HOST + "refund_order";
    public static final String register = HOST + "register";
    public static final String review_order = HOST + "review_order";
    public static final String reviews_of_order = HOST + "reviews_of_order";
    public static final String set_info = HOST + "set_info";
    public static final String suggest = HOST + "suggest";
    public static final String tickets = HOST + "tickets";
    public static final String topics = HOST + "topics";
    public static final String typehead = HOST + "typehead";
    public static final String update_idcard = HOST + "update_idcard";
    public static final String vouchers = HOST + "vouchers";
}
