/*
 * Exercises ComWebActivity through Robolectric shadows of its WebView. The tests cover which URL
 * it loads, how its share popup fills WeChat and QQ requests, how appointment links get the user
 * id, and how its file chooser answers the page. WXAPIFactory and Tencent keep the last request in
 * static fields, which are cleared before each test. Pics answers any image query with the URI's
 * own path as the file path, so a gallery result can point to any file the test writes.
 */
package io.dcloud.H554104DE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braraTra.ComWebActivity;
import com.code.activity.LoginActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 9: the web page screen, its share popup, appointment links and the file chooser. */
public class ComWebTest extends AppTest {

    public static class Pics extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {u.getPath()});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        @Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
    }

    @Before
    public void resetShareTargets() {
        WXAPIFactory.lastReq = null;
        Tencent.lastShare = null;
    }

    /**
     * The first extra says how the page is given: a url is loaded as it is, while an id is
     * appended to the server's phone_interface2.jsp address.
     */
    private static ComWebActivity open(String key, String value, String title) {
        return launch(ComWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComWebActivity.class)
                .putExtra(key, value).putExtra("title", title));
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.com_web);
    }

    /**
     * The share popup is opened from the title bar's right button and is reached through the
     * application shadow, since it is a popup window and not a dialog.
     */
    private static void share(ComWebActivity a, int button) {
        click(a, R.id.base_right);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    @Test
    public void loadsUrlOrPortalIdAndSharesThePageToEachTarget() throws Exception {
        ComWebActivity plain = open("url", "https://portal.example/yu/list.jsp", "在线预约");
        assertEquals("https://portal.example/yu/list.jsp", shadowOf(web(plain)).getLastLoadedUrl());
        // A page given by url hides the share button, while a page given by id shows it.
        assertEquals(View.GONE, plain.base_right.getVisibility());
        ComWebActivity byId = open("id", "?action_type=zwyw_content&id=7", "部门动态");
        assertEquals("https://portal.example/phone_interface2.jsp?action_type=zwyw_content&id=7",
                shadowOf(web(byId)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, byId.base_right.getVisibility());

        String url = "https://portal.example/n/7";
        ComWebActivity a = open("url", url, "政务要闻");
        // The page's JavaScript bridge is registered under the name content; calling
        // clickOnAndroid by reflection supplies the share description the way the page would.
        Object page = shadowOf(web(a)).getJavascriptInterface("content");
        Method m = page.getClass().getDeclaredMethod("clickOnAndroid", String.class);
        m.setAccessible(true);
        // All spaces, inside and around the text, are removed, which gives the description checked
        // below.
        m.invoke(page, " 区政府 召开会议 ");
        // The popup's buttons keep photo-picker ids: take_photo shares to a WeChat chat,
        // pick_photo to WeChat Moments, and cancel to QQ.
        share(a, R.id.btn_take_photo);
        SendMessageToWX.Req req = WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(url, req.message.mediaObject.webpageUrl);
        assertEquals(web(a).getTitle(), req.message.title);
        assertEquals("区政府召开会议", req.message.description);
        share(a, R.id.btn_pick_photo);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq.scene);
        share(a, R.id.btn_cancel);
        Bundle qq = Tencent.lastShare;
        assertEquals(url, qq.getString("targetUrl"));
        assertEquals(web(a).getTitle(), qq.getString("title"));
        assertEquals("区政府召开会议", qq.getString("summary"));
        // The toast shows that the QQ share listener's success callback ran.
        assertEquals("分享成功", toast());
    }

    @Test
    public void appointmentLinkGetsTheUserIdAfterLoginOrAtOnce() throws Exception {
        WebView wv = web(open("url", "https://portal.example/yu/list.jsp", "在线预约"));
        WebViewClient client = shadowOf(wv).getWebViewClient();
        String link = "https://portal.example/yu/yyad.jsp?id=401&uid=";
        // Returning true means the WebView does not load the link itself; with nobody logged in,
        // the login screen is started instead.
        assertTrue(client.shouldOverrideUrlLoading(wv, link));
        Intent in = nextStarted();
        assertEquals(LoginActivity.class.getName(), in.getComponent().getClassName());
        LoginActivity login = launch(LoginActivity.class, in);
        type(login, R.id.user_name, "zhangsan01");
        type(login, R.id.pass_wd, "123456");
        click(login, R.id.login);
        // After login, the view loads the same link with the new user id appended.
        waitFor(() -> (link + "u1001").equals(shadowOf(wv).getLastLoadedUrl()));

        String next = "https://portal.example/yu/ysad.jsp?id=501&uid=";
        // Once a user is logged in, the id is appended at once and the page stays open.
        assertTrue(client.shouldOverrideUrlLoading(wv, next));
        assertEquals(next + "u1001", shadowOf(wv).getLastLoadedUrl());
        // A link that does not end in uid= is left for the WebView to load normally.
        assertFalse(client.shouldOverrideUrlLoading(wv, next + "u2"));
    }

    /** Opens the page's file chooser; the holder keeps an empty array until the page is answered. */
    private static Uri[][] chooser(ComWebActivity a) {
        // The holder starts as an empty array, so null written by the page callback can be told
        // apart from no answer at all.
        Uri[][] got = {new Uri[0]};
        // Only the mode and the accepted types carry values; the other parameters return null or
        // false.
        shadowOf(web(a)).getWebChromeClient().onShowFileChooser(web(a), v -> got[0] = v,
                new WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return null; }
                });
        return got;
    }

    private static Uri[][] choose(ComWebActivity a, String path) {
        Uri[][] got = chooser(a);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser dialog is the gallery; picking it starts a chooser intent that
        // wraps ACTION_PICK.
        assertEquals("图库", d.getListView().getAdapter().getItem(1));
        d.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics" + path)));
        return got;
    }

    @Test
    public void galleryJpgGoesToThePageAsAFileOtherTypesAreRefused() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Pics.class, "pics");
        ComWebActivity a = open("url", "https://portal.example/yu/form.jsp", "上传");
        File jpg = new File(a.getCacheDir(), "p.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        // A jpg from the gallery reaches the page as a file URI pointing to a non-empty file, not
        // as the content URI.
        Uri file = choose(a, jpg.getPath())[0][0];
        assertEquals("file", file.getScheme());
        assertTrue(new File(file.getPath()).length() > 0);
        // A gif is refused: the page receives null and a toast names the allowed formats.
        assertNull(choose(a, "/sdcard/DCIM/a.gif")[0]);
        assertEquals("上传的图片仅支持png或jpg格式", toast());
    }

    @Test
    public void missingCardDismissedDialogAndCancelledCameraAnswerThePageWithNothing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ComWebActivity a = open("url", "https://portal.example/yu/form.jsp", "上传");
        // With no storage card, the chooser answers the page with null at once and shows a toast.
        assertNull(chooser(a)[0]);
        assertEquals("请插入手机存储卡再使用本功能", toast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Pics.class, MediaStore.AUTHORITY);
        Uri[][] got = chooser(a);
        // Cancelling the dialog must also answer the page with null.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(got[0]);
        got = chooser(a);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 is the camera, which starts an image-capture intent for a result.
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A cancelled capture answers the page with null as well.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }
}
