// Stand-in for the WeChat share SDK, which is not served here.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

    public String webpageUrl;
}
