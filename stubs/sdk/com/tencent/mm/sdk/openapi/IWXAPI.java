// Stand-in for the WeChat share SDK, which is not served here.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean sendReq(SendMessageToWX.Req req);
}
