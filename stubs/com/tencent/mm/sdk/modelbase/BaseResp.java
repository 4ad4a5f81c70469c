// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: nothing is sent anywhere and nothing is ever paid.
package com.tencent.mm.sdk.modelbase;

/** A response from WeChat. */
public abstract class BaseResp {

    public int errCode;
    public String errStr;

    /** Response error codes. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
