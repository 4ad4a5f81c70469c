// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: nothing is sent anywhere and nothing is ever paid.
package com.tencent.mm.sdk.modelmsg;

/** Text content. */
public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
