/*
 * Full-width popup built from the share layout. Its three buttons send clicks to the one listener
 * given, which tells them apart by view id.
 */
package com.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import io.dcloud.H554104DE.R;

/**
 * 底部分享弹窗：微信好友、朋友圈、QQ
 */
public class SharePopupWindow extends PopupWindow {

    public SharePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.share_popup, null);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);// 微信好友
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);// 朋友圈
        view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);// QQ
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets outside touches and back dismiss the popup on older platform
        // versions; transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
