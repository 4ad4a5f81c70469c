// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: nothing is sent anywhere and nothing is ever paid.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Share to a chat or to the timeline. */
public class SendMessageToWX {

    /** Share request. */
    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
