// Stand-in for com.tencent.mm.sdk.modelmsg.SendMessageToWX of the old WeChat SDK (not served).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    /** A message to share; scene 0 is a chat. */
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
