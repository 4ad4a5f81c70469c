// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: nothing is sent anywhere and nothing is ever paid.
package com.tencent.mm.sdk.modelbase;

/** A request to WeChat. */
public abstract class BaseReq {

    /** Identifies the request. */
    public String transaction;
}
