/*
 * Sends every POST through one static AsyncHttpClient, so all callers share its settings; results
 * arrive through the given handler.
 */
package com.torbetra.tucat.widget;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 基于loopj AsyncHttpClient的静态网络请求工具，所有请求共用一个client。
 */
public class HttpUtils {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }
}
