/*
 * Shows a page in a progress web view with JavaScript enabled, building its address from a fixed
 * page plus the query string passed as the "id" extra, with the title from the "title" extra. Back
 * steps through web history before leaving the screen.
 */
package com.braraTra;

import android.annotation.SuppressLint;
import android.webkit.WebViewClient;

import com.almevik.BaseActivity;

import io.dcloud.H554104DE.R;

/**
 * 管理员办件详情页
 */
public class EventWebActivity extends BaseActivity {

    private ProgressWebView wv;

    @Override
    public Object getContentLayoutResId() {
        return R.layout.com_web_layout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initContentView() {
        updateMidTitle(getIntent().getStringExtra("title"));
        wv = getViewById(R.id.com_web);
        wv.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of an external
        // browser.
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(wv.new MyWebChromeClient());
        wv.loadUrl("http://203.0.113.10:8093/phone_interface2.jsp" + getIntent().getStringExtra("id"));
    }

    @Override
    public void onBackPressed() {
        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
