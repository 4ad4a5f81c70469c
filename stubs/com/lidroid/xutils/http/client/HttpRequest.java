// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the request methods the app uses.
package com.lidroid.xutils.http.client;

/** Holder of the HTTP method names. */
public class HttpRequest {

    /** Request method. */
    public enum HttpMethod {
        GET, POST
    }
}
