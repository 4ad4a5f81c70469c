// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: nothing is sent anywhere and nothing is ever paid.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * IWXAPI that sends nothing. A share is accepted; a payment is accepted and answered, on the
 * main thread, with "user cancelled" to the handler last given to handleIntent.
 */
class WXApiStub implements IWXAPI {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IWXAPIEventHandler eventHandler;

    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof PayReq) {
            final PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.errStr = "not paid";
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventHandler != null) {
                        eventHandler.onResp(resp);
                    }
                }
            });
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // The intent is ignored here; the real SDK reads the response from it.
        eventHandler = handler;
        return true;
    }
}
