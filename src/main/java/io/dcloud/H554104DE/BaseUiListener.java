/*
 * Tells the user how a QQ share ended: each listener callback shows one short toast on the
 * app-wide context, and the response and error details are not read.
 */
package io.dcloud.H554104DE;

import com.Tools.Tools.ToastUtil;
import com.app.AppContext;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ分享回调
 */
public class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        ToastUtil.showShort(AppContext.context, "分享成功");
    }

    @Override
    public void onError(UiError e) {
        ToastUtil.showShort(AppContext.context, "分享失败");
    }

    @Override
    public void onCancel() {
        ToastUtil.showShort(AppContext.context, "取消分享");
    }
}
