/*
 * WebView with a thin horizontal progress bar laid over its top edge; the inner chrome client
 * moves the bar and hides it at 100%. The client has to be installed with setWebChromeClient for
 * the bar to move.
 */
package com.braraTra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的WebView
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressbar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params place the bar at x 0, y 0, full width and 5 pixels high, since
        // WebView lays out its children as an AbsoluteLayout.
        progressbar.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 5, 0, 0));
        addView(progressbar);
    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
