// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a small working replacement.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/** Form parameters (in order, repeated names kept) and request headers. */
public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private final List<String[]> headers = new ArrayList<String[]>();

    /**
     * This takes only string values, unlike xUtils, which also takes File parameters.
     */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] { name, value });
    }

    public void addBodyParameter(NameValuePair nameValuePair) {
        addBodyParameter(nameValuePair.getName(), nameValuePair.getValue());
    }

    public void addHeader(String name, String value) {
        headers.add(new String[] { name, value });
    }

    /** Pairs {name, value} in the order added; value may be null. */
    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    /** Pairs {name, value} in the order added. */
    public List<String[]> getHeaders() {
        return headers;
    }
}
