// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: nothing is sent anywhere and nothing is ever paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Makes IWXAPI handles. */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        // Context and appId are ignored here; the real factory binds the handle to appId.
        return new WXApiStub();
    }
}
