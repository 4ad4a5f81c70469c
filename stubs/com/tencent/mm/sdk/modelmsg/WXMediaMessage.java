// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: nothing is sent anywhere and nothing is ever paid.
package com.tencent.mm.sdk.modelmsg;

/** Shared content: an object (text, image...) with title, description and thumbnail. */
public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /** Content object of a message. */
    public interface IMediaObject {
    }
}
