/*
 * Shows a web page in a WebView and connects it to native features: picking or shooting an image
 * for the page's file inputs, sharing the page to WeChat or QQ, and sending the user to log in
 * before two pages that need a user id. onResume loads the URL from the launching intent, or
 * builds one from its id extra. onPageFinished calls the page's getContent() script, and text the
 * page passes back through the "content" bridge is kept in context_web as the share description. A
 * file request from the page is held in mUploadMessage until selectImage, the dialog's cancel
 * listener or onActivityResult answers it and clears it. When EventBus delivers event type 1111,
 * the URL saved in toLoginUrl is reloaded with the user id filled in.
 */
package com.braraTra;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.Manager.SpManager;
import com.almevik.BaseActivity;
import com.almevik.EventClass;
import com.code.activity.LoginActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.Tencent;
import com.widget.SharePopupWindow;

import de.greenrobot.event.EventBus;

import io.dcloud.H554104DE.BaseUiListener;
import io.dcloud.H554104DE.R;

import java.io.File;

public class ComWebActivity extends BaseActivity {

    private ProgressWebView wv;
    private String wvurl, wvtitle;
    public static boolean isLoginSuccess = false;
    public final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Built once per activity instance, so every camera shot in this instance uses the same file
     * name; openCamera deletes an existing file before reusing it.
     */
    private String imagePaths = Environment.getExternalStorageDirectory().getPath() + "/lhsystem/temp/" +
            System.currentTimeMillis() + ".jpg";
    /**
     * Fixed target for compressed gallery picks, so each new pick replaces the previous one.
     */
    private String compressPath = Environment.getExternalStorageDirectory().getPath() + "/lhsystem/comp/compress.jpg";
    private static final int REQ_CAMERA = 2;// 拍照
    private static final int REQ_CHOOSE = 3;// 选择相册
    Uri cameraUri;
    /**
     * Pending file-chooser callback from the page. It is non-null only between a chooser request
     * and its answer, and each path that answers it also sets it back to null.
     */
    ValueCallback mUploadMessage;
    /**
     * Set to false by onStop, so the next onResume skips the reload and keeps the current page,
     * then sets it back to true.
     */
    private boolean isReloadUrl = true;
    /**
     * URL held while the user logs in; onEventMainThread reloads it with the user id inserted.
     */
    private String toLoginUrl = "";
    SharePopupWindow sharePopupWindow;

    @Override
    public Object getContentLayoutResId() {
        return R.layout.com_web_layout;
    }

    @Override
    protected void onDestroy() {
        // Pairs with register in initContentView; without it EventBus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initContentView() {
        EventBus.getDefault().register(this);
        // api and mTencent are used later by shareToWechat and shareToQQ.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        initView();
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    private void initView() {
        wv = findViewById(R.id.com_web);
        initWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume that follows onStop only resets the flag, so coming back from the camera, the
        // gallery or the login screen does not reload the page.
        if (!isReloadUrl) {
            isReloadUrl = true;
        } else {
            // Appending "" turns a missing extra into the text "null" rather than null, so the
            // equals calls below cannot throw.
            wvtitle = getIntent().getStringExtra("title") + "";
            if (wvtitle.equals("政务要闻") ||
                    wvtitle.equals("办事指南") ||
                    wvtitle.equals("部门动态") ||
                    wvtitle.equals("街道动态") ||
                    wvtitle.equals("通知公告")) {
                // The share button appears only for the five listed titles.
                base_right.setVisibility(View.VISIBLE);
            } else {
                base_right.setVisibility(View.GONE);
            }
            base_right.setOnClickListener(this);
            // The same concatenation turns a missing extra into "null", which is why that text is
            // tested below.
            String url = getIntent().getStringExtra("url") + "";
            updateMidTitle(getIntent().getStringExtra("title"));
            // Without a usable url extra, the id extra is appended to the base address;
            // notifications from GTPushReceiver set it to a query such as
            // "?action_type=zwyw_content&id=42".
            if (url != null && !"".equals(url) && !"null".equals(url))
                wvurl = url;
            else
                wvurl = "https://portal.example/phone_interface2.jsp" + getIntent().getStringExtra("id");
            System.out.println("--链接地址-->" + wvurl);
            wv.loadUrl(wvurl);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setUseWideViewPort(false);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setSupportZoom(false);
        wv.getSettings().setDomStorageEnabled(true);
        // Exposes GetContent to page script under the name content.
        wv.addJavascriptInterface(new GetContent(), "content");
        // The openFileChooser overloads are not overrides; they are the entry points older
        // WebViews call for file inputs, while onShowFileChooser serves 5.0 and later.
        wv.setWebChromeClient(wv.new MyWebChromeClient() {

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                // Only one pending callback is held; a request that arrives while one is pending
                // is not stored and opens no dialog.
                if (mUploadMessage == null) {
                    mUploadMessage = uploadMsg;
                    selectImage();
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // From 5.0 the callback takes Uri[], which onActivityResult handles by checking
                // SDK_INT; returning true tells the WebView the request is being handled.
                openFileChooser(filePathCallback, fileChooserParams.getAcceptTypes()[0]);
                return true;
            }
        });
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("----UUURRRLLL-->" + url);
                // Only these two pages are rewritten. Any exception in the try, such as a URL
                // without "jsp?", falls through to normal loading.
                if (url.contains("/yu/yyad.jsp") || url.contains("/yu/ysad.jsp")) {
                    try {
                        // Example: ".../yu/yyad.jsp?a=1&uid=&b=2" gives u = "a=1&uid=&b=2". The
                        // loop keeps the last segment that contains "uid=", here "uid=", whose
                        // length is 4.
                        String u = url.split("jsp\\?")[1];
                        String uid = "";
                        for (String s : u.split("&")) {
                            if (s.contains("uid=")) {
                                uid = s;
                            }
                        }
                        System.out.println("uid---->" + uid);
                        // an empty uid parameter needs the logged-in user's id
                        if (uid.length() <= 4) {
                            if (SpManager.isLogin()) {
                                // The regex matches only a uid with an empty value and keeps its ?
                                // or & prefix: with user_id 42, "?a=1&uid=&b=2" becomes
                                // "?a=1&uid=42&b=2".
                                url = url.replaceFirst("([?&])uid=(?=&|$)", "$1uid=" + SpManager.getLString("user_id"));
                                wv.loadUrl(url);
                            } else {
                                // Saved for onEventMainThread, which loads it once event type 1111
                                // arrives.
                                toLoginUrl = url;
                                Intent intent = new Intent(ComWebActivity.this, LoginActivity.class);
                                intent.putExtra("from_web", true);
                                intentTo(intent, false);
                            }
                            // Returning true stops the WebView from loading the original URL,
                            // because the rewritten URL or the login screen takes its place.
                            return true;
                        }
                    } catch (Exception e) {
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page's own title replaces the title from the intent that onResume set.
                updateMidTitle(wv.getTitle());
                wv.post(new Runnable() {

                    @Override
                    public void run() {
                        String jsString = "javascript:getContent()";
                        // Calls the page's getContent() function after the current callback
                        // returns.
                        wv.loadUrl(jsString);
                    }
                });
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * js调用本地方法
     */
    final class GetContent {
        /**
         * Page script calls this on a WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        public void clickOnAndroid(String str) {
            // The regex removes every whitespace character, including those between words: "a b\n
            // c" becomes "abc".
            context_web = str.replaceAll("\\s*", "").trim();//去除空格
            System.out.println("--->"+context_web);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView's history first, and leaves the activity only when the
        // page cannot go back.
        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is dismissed before any choice is handled, including an unknown id.
            sharePopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo://微信好友
                    doShare(0);
                    break;
                case R.id.btn_pick_photo://朋友圈
                    doShare(1);
                    break;
                case R.id.btn_cancel: //QQ
                    doShare(2);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_right:
                // Anchored to the root view so the popup sits at the bottom of the whole window.
                showPopFromBottom(wv.getRootView());
                break;
        }
    }

    public void showPopFromBottom(View view) {
        // A new popup is created on each click; onClickListener dismisses the one most recently
        // assigned.
        sharePopupWindow = new SharePopupWindow(this, onClickListener);
        sharePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void doShare(int id) {
        switch (id) {
            case 0:
                shareToWechat(0);//share to WX_FRIEND
                break;
            case 1:
                shareToWechat(1);//share to PYQ
                break;
            case 2:
                shareToQQ();
                break;
        }

    }

    String context_web;

    private Tencent mTencent;

    private void shareToQQ() {
        Bundle params = new Bundle();
        String title_QQ;
        String descrip_QQ;
        params.putInt("req_type", 1);
        // With no page text yet, context_web is filled from the title, so later shares reuse it,
        // and the summary repeats the title. Both texts are cut to 40 characters: a 55-character
        // title gives its first 40 in each.
        if (TextUtils.isEmpty(context_web)) {
            context_web = wv.getTitle();
            title_QQ = wv.getTitle().length() > 40 ? wv.getTitle().substring(0, 40) : wv.getTitle();
            descrip_QQ = wv.getTitle().length() > 40 ? wv.getTitle().substring(0, 40) : wv.getTitle();
        } else {
            title_QQ = wv.getTitle().length() > 40 ? wv.getTitle().substring(0, 40) : wv.getTitle();
            descrip_QQ = context_web.length() > 40 ? context_web.substring(0, 40) : context_web;
        }
        params.putString("title", title_QQ);//标题
        params.putString("summary", descrip_QQ);//描述
        // wvurl is the address set in onResume, not any page reached later by in-page navigation.
        params.putString("targetUrl", wvurl);
        params.putString("imageUrl", "http://portal.example/images/appicon.png");
        params.putString("appName", getString(R.string.app_name));
        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    private IWXAPI api;

    /**
     * id 1 posts to the timeline scene and any other value to a chat session. With no page text,
     * the title is left empty and the page title, cut to 40 characters, becomes the description;
     * otherwise the title and description are the page title and the page text, each cut to 40.
     */
    private void shareToWechat(int id) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = wvurl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (TextUtils.isEmpty(context_web)) {
            context_web = wv.getTitle();
            msg.title = "";
            msg.description = wv.getTitle().length() > 40 ? wv.getTitle().substring(0, 40) : wv.getTitle();
        } else {
            msg.title = wv.getTitle().length() > 40 ? wv.getTitle().substring(0, 40) : wv.getTitle();
            msg.description = context_web.length() > 40 ? context_web.substring(0, 40) : context_web;
        }
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.wechat_icon);
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(null);
        req.message = msg;
        req.scene = id == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type gives only the millisecond clock value as text; any other type is put in
        // front of that value.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    public final boolean checkSDcard() {
        // Only the mounted state is accepted. Any other state shows a toast and blocks both the
        // camera and the gallery paths.
        boolean flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    @Override
    protected void onStop() {
        // Lets onResume know the page is already loaded.
        isReloadUrl = false;
        super.onStop();
    }

    protected final void selectImage() {
        if (!checkSDcard()) {
            // Answering with null and clearing the callback lets the page request a file again
            // later.
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
            return;
        }
        String[] selectPicTypeStr = {"相机", "图库"};
        new AlertDialog.Builder(this).setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the item index: 0 for the camera, 1 for the gallery.
                switch (which) {
                    // 相机拍摄
                    case 0:
                        openCamera();
                        break;
                    // 手机相册
                    case 1:
                        isReloadUrl = false;
                        chosePic();
                        break;
                    default:
                        break;
                }
                // Runs for both choices: it creates the compression folder when compress.jpg is
                // missing, and otherwise deletes the old compress.jpg.
                File vFile = new File(compressPath);
                if (!vFile.exists()) {
                    File vDirPath = vFile.getParentFile();
                    vDirPath.mkdirs();
                } else {
                    if (vFile.exists()) {
                        vFile.delete();
                    }
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Closing the dialog without a choice sends null, so the page's file input is
                // released.
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }).show();
    }

    /**
     * 打开相机 拍照
     */
    private void openCamera() {
        // 调相机拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Creates the parent folder for a new file or removes a leftover one, so the camera writes
        // a fresh image at imagePaths.
        File vFile = new File(imagePaths);
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        cameraUri = Uri.fromFile(vFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQ_CAMERA);
    }

    /**
     * 拍照的返回
     */
    private void afterOpenCamera() {
        File f = new File(imagePaths);
        // Registers the shot in the media store; cameraUri still points at the same file.
        addImageGallery(f);
    }

    /**
     * 加入到相册
     *
     * @param file 被添加文件
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(Images.Media.DATA, file.getAbsolutePath());
        values.put(Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 选择照片
     */
    private void chosePic() {
        // 将上次压缩删除
        FileUtils.delFile(compressPath);

        // Picks from the media store's images through a chooser; the result returns as REQ_CHOOSE.
        Intent innerIntent = new Intent(Intent.ACTION_PICK,
                Images.Media.EXTERNAL_CONTENT_URI);
        String IMAGE_UNSPECIFIED = "image/*";
        innerIntent.setType(IMAGE_UNSPECIFIED); // 查看类型
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);

        startActivityForResult(wrapperIntent, REQ_CHOOSE);
    }

    /**
     * 选择照片后返回
     *
     * @param data
     * @return
     */
    private Uri afterChosePic(Intent data) {
        // Returns null when there is no data, when the query fails, or when the path is not PNG or
        // JPG; the last two cases also show a toast.
        Uri uri = null;
        if (data == null || data.getData() == null)
            return uri;

        String[] proj = {Images.Media.DATA};

        // The activity manages this cursor, so it is not closed here.
        Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
        if (cursor == null) {
            Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
            return uri;
        }
        int column_index = cursor.getColumnIndexOrThrow(Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);

        // When the DATA column is empty, FileUtils.getPath is tried on the content URI instead.
        if (TextUtils.isEmpty(path)) {
            path = FileUtils.getPath(this, data.getData());
        }

        // The extension test ignores case: "IMG_1.JPG" passes, while "pic.gif" and "pic.jpeg"
        // fail.
        if (!TextUtils.isEmpty(path)
                && (path.toLowerCase().endsWith(".png") || path.toLowerCase()
                .endsWith(".jpg"))) {
            // The page receives the compressed copy at compressPath, not the original file.
            File newFile = FileUtils.compressFile(path, compressPath);
            uri = Uri.fromFile(newFile);
        } else {
            Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
            return uri;
        }
        return uri;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Results that arrive with no pending page request are ignored, and in that case the
        // superclass is not called.
        if (mUploadMessage == null)
            return;

        Uri uri = null;
        try {
            // A cancelled camera shot leaves uri null. A gallery result is handled whatever its
            // result code, because afterChosePic returns null when there is no data.
            if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
                afterOpenCamera();
                uri = cameraUri;
            } else if (requestCode == REQ_CHOOSE) {
                uri = afterChosePic(intent);
            }
        } catch (Exception e) {
        } finally {
            // Runs even when processing throws, so the page always gets an answer and the callback
            // is cleared; null is sent unwrapped in both branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUploadMessage.onReceiveValue(uri == null ? null : new Uri[]{uri});
            } else {
                mUploadMessage.onReceiveValue(uri);
            }
            mUploadMessage = null;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * EventBus calls this on the main thread because of its onEventMainThread name. Only type 1111
     * is handled: it reloads toLoginUrl with the empty uid filled from the stored user_id.
     */
    public void onEventMainThread(EventClass event) {
        switch (event.getEventType()) {
            case 1111:
                wv.loadUrl(toLoginUrl.replaceFirst("([?&])uid=(?=&|$)", "$1uid=" + SpManager.getLString("user_id")));
                break;
        }
    }
}
