/*
 * Base response handler that shows a progress dialog while a request runs, when asked to and when
 * the context is a live activity; subclasses supply the success and failure handling.
 */
package com.Tools.httpTools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;

/** 网络请求回调; showDialog 为 true 时请求期间显示进度框 */
public abstract class IcallBackForHttp extends TextHttpResponseHandler {
    private Context context;
    private boolean showDialog;
    private ProgressDialog dialog;

    public IcallBackForHttp(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
    }

    @Override
    public void onStart() {
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = ProgressDialog.show(context, null, "加载中...");
        }
    }

    @Override
    public void onFinish() {
        // dialog stays null when none was shown, so in that case this does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
