// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: nothing is sent anywhere and nothing is ever paid.
package com.tencent.mm.sdk.modelmsg;

/** Image content, given by URL. */
public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imageUrl;
}
