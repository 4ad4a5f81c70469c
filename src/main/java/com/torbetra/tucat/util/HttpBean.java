package com.torbetra.tucat.util;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * Shared xUtils client and request params pre-filled with sign/nonce/timestamp and the token header.
 */
public class HttpBean {

    /**
     * One client for the whole process, built on first use. The synchronized getInstance() keeps
     * two threads from each building one.
     */
    private static HttpUtils http;

    /**
     * 共用的 HttpUtils：超时 5 秒，10 个线程，不缓存
     */
    public static synchronized HttpUtils getInstance() {
        if (http == null) {
            http = new HttpUtils();
            http.configTimeout(5 * 1000);
            http.configRequestThreadPoolSize(10);
            http.configCurrentHttpCacheExpiry(0);
        }
        return http;
    }

    /**
     * 新的请求参数：签名、随机串、时间戳，以及 Authorization 头
     */
    public static RequestParams getSignedParams(Context context) {
        RequestParams params = new RequestParams();
        // getSign() 先生成随机串和时间戳，getNonce()/getTime() 才取到同一组
        params.addBodyParameter("sign", Utils.getSign());
        params.addBodyParameter("nonce", Utils.getNonce());
        params.addBodyParameter("timestamp", Utils.getTime());
        // With no stored token the header is still sent, as "Token token=" with nothing after it.
        params.addHeader("Authorization", "Token token=" + PreferenceUtils.getPrefString(context, "token", ""));
        return params;
    }
}
