/*
 * Posts requests through one shared async client.
 */
package com.Tools.httpTools;

import com.app.Constants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class AsyHttpUtils {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, IcallBackForHttp handler) {
        if (Constants.SERVER != null) {
            url = url.replaceFirst("^https?://[^/]+", Constants.SERVER);
        }
        client.post(url, params, handler);
    }
}
