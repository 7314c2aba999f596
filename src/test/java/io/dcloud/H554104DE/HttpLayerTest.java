/*
 * Checks how AsyHttpUtils.post uses Constants.SERVER. When it is set, a URL naming another host
 * still reaches the configured server. When it is null, the URL is used as given. When it points
 * at a closed port, the callback's onFailure runs. post() turns either callback into a string in a
 * one-element array and waits until one arrives.
 */
package io.dcloud.H554104DE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Tools.httpTools.AsyHttpUtils;
import com.Tools.httpTools.IcallBackForHttp;
import com.app.Constants;
import com.loopj.android.http.RequestParams;

import java.net.ServerSocket;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Issue 3: the server setting in the HTTP layer. */
public class HttpLayerTest extends AppTest {

    private static String post(String url, String action) throws Exception {
        // A one-element array lets the anonymous callback store a result that this method can read
        // back.
        String[] got = new String[1];
        AsyHttpUtils.post(url, new RequestParams("action_type", action), new IcallBackForHttp(RuntimeEnvironment.getApplication(), false) {
            @Override
            public void onSuccess(int status, Header[] headers, String body) {
                got[0] = body;
            }

            @Override
            public void onFailure(int status, Header[] headers, String body, Throwable error) {
                got[0] = "failed";
            }
        });
        waitFor(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void serverSettingRewritesTheHostAndUnsetLeavesTheUrl() throws Exception {
        // The URL names an unrelated host, so an answer containing department data shows that the
        // host was replaced by the configured server.
        assertTrue(post("https://portal.example/phone_interface2.jsp", "bszn_dept").contains("民政局"));
        Constants.SERVER = null;
        assertTrue(post(server.url() + "/phone_interface2.jsp", "version").contains("app_url"));
    }

    @Test
    public void failedRequestReachesOnFailure() throws Exception {
        // Binding port 0 and then closing the socket leaves a local port with nothing listening,
        // so the request fails and onFailure must fire.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constants.SERVER = "http://127.0.0.1:" + closed.getLocalPort();
        }
        assertEquals("failed", post("https://portal.example/phone_interface2.jsp", "version"));
    }
}
