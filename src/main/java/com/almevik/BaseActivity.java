/*
 * Provides a shared activity shell. onCreate inflates a common layout with a title bar, then asks
 * the subclass through getContentLayoutResId for its body. That body is either a layout resource
 * id, inflated into base_root, or a Fragment, added there. Once the body is in place, it registers
 * the activity with AppManager, caches the screen size into Constants and binds the title-bar
 * views. Only then does it call the subclass hook initContentView. Navigation helpers route
 * through closeActivity so the soft keyboard is hidden before finishing, and the back button and
 * hardware back both end in that same path.
 */
package com.almevik;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Manager.AppManager;
import com.Tools.Tools.KeyBoardUtils;
import com.Tools.Tools.NetUtils;
import com.Tools.Tools.SystemBarTintManager;
import com.app.Constants;

import io.dcloud.H554104DE.R;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends AppCompatActivity implements IActionBar, View.OnClickListener {

    protected TextView base_title;
    public TextView base_back;
    public TextView base_right;
    public ImageView base_title_img;
    protected View contentView;
    /**
     * Chosen in onCreate from the type getContentLayoutResId returns; setContentItem reads it to
     * pick between inflating and adding a fragment, so it must be set before that call.
     */
    protected boolean hasFragment = true;
    private int statusHight;// 状态栏高度
    private RelativeLayout.LayoutParams lp;// 顶部高度
    private RelativeLayout toolbar_out_root;

    /**
     * @Description: 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_layout);

        // An Integer means a layout resource; anything else is cast to Fragment in setContentItem,
        // so a subclass returning another type fails there with ClassCastException.
        Object contentView = getContentLayoutResId();
        if (contentView instanceof Integer) {
            hasFragment = false;
            setContentItem(contentView);
        } else {
            hasFragment = true;
            // On recreation the fragment manager restores fragments added earlier, so adding again
            // here would stack a second copy in base_root.
            if (savedInstanceState == null)
                setContentItem(contentView);
        }
        AppManager.getAppManager().addActivity(this);
        resetSCSize();

        /* 初始化相关View */
        base_title = getViewById(R.id.base_title);
        base_title_img = getViewById(R.id.base_title_img);
        base_back = getViewById(R.id.base_back);
        base_right = getViewById(R.id.base_right);
        toolbar_out_root = getViewById(R.id.toolbar_out_root);

        /* 设置监听 */
        base_back.setOnClickListener(this);
        base_title_img.setVisibility(View.GONE);
        // Runs last so subclasses see the inflated body and the bound title views; subclasses
        // calling updateMidTitle here depend on base_title having been found above.
        initContentView();
    }

    @TargetApi(19)
    private void setImmersionBar() {
        lp = (RelativeLayout.LayoutParams) toolbar_out_root.getLayoutParams();
        if (getResources().getBoolean(R.bool.is_immersion_statusbar) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusHight = SystemBarTintManager.getStatusBarHeight(new WeakReference<>(this));
        }

        toolbar_out_root.post(new Runnable() {
            @Override
            public void run() {
                lp.height = getResources().getDimensionPixelSize(R.dimen.base_top_layout_39) + statusHight;
                toolbar_out_root.setLayoutParams(lp);
                base_back.setPadding(0, statusHight, 0, 0);
                base_title.setPadding(0, statusHight, 0, 0);
                base_right.setPadding(0, statusHight, 0, 0);
                base_title_img.setPadding(0, statusHight, 0, 0);
            }
        });
    }

    /**
     * @Description: 隐藏标题
     */
    protected void hideTitle() {
        // Hides the whole bar holding the back button, title, right button and title image, not
        // just the text.
        findViewById(R.id.toolbar_out_root).setVisibility(View.GONE);
    }

    protected abstract void initContentView();

    /**
     * @Description: 实现onClick
     */
    @Override
    public void onClick(View v) {
        // Subclasses that override onClick call super first so the back button keeps working;
        // other ids fall through untouched.
        switch (v.getId()) {
            case R.id.base_back:
                onBackPressed();
                break;
        }
    }

    /**
     * The fragment is added with commitAllowingStateLoss so the transaction does not throw if
     * state was already saved; the layout branch attaches the inflated views directly to
     * base_root.
     */
    protected void setContentItem(Object contentView) {
        if (hasFragment)
            getSupportFragmentManager().beginTransaction().add(R.id.base_root, (Fragment) contentView).commitAllowingStateLoss();
        else {
            LinearLayout ll = getViewById(R.id.base_root);
            getLayoutInflater().inflate((Integer) contentView, ll, true);
        }
    }

    /**
     * @Description: 简化平时的View获取ID
     */

    protected <T extends View> T getViewById(int resId) {
        // The return type is inferred at the call site, so asking for the wrong view type fails
        // only at run time with ClassCastException.
        return findViewById(resId);
    }

    /**
     * @Description: 简化平时的View获取ID
     */
    protected <T extends View> T getViewById(View parentView, int resId) {
        return parentView.findViewById(resId);
    }

    /**
     * @Description: 简化平时的获取网络连接
     */

    protected boolean IsNetAvailable() {

        return NetUtils.isConnected(this);

    }

    protected void closeActivity() {
        KeyBoardUtils.HiddenSoftInputMode(this);
        finish();
    }

    /**
     * @Description: 初始化屏幕数据
     */

    protected void resetSCSize() {
        // Measures only while either shared value is still zero, so the first activity created
        // fills Constants for the whole process and later ones skip the lookup.
        if (Constants.SCREEN_WIDTH == 0 || Constants.SCREEN_HEIGHT == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            Constants.SCREEN_WIDTH = dm.widthPixels;
            Constants.SCREEN_HEIGHT = dm.heightPixels;
        }

    }

    /**
     * @Description: 页面跳转
     */

    protected void intentTo(Intent intent, boolean isClose) {

        startActivity(intent);

        // With isClose, the keyboard is hidden inside closeActivity; otherwise it is hidden here
        // so it does not linger over the new screen.
        if (isClose)
            closeActivity();
        else
            KeyBoardUtils.HiddenSoftInputMode(this);
    }


    protected void intentToResult(Intent intent, final int tag) {
        KeyBoardUtils.HiddenSoftInputMode(this);
        startActivityForResult(intent, tag);
    }

    /**
     * 改写物理按键返回的逻辑
     */
    @Override
    public void onBackPressed() {
        // Deregisters through AppManager before finishing; super.onBackPressed is not called, so
        // the default back handling is replaced rather than extended.
        AppManager.getAppManager().finishActivity(this);
        closeActivity();
    }

    /**
     * Leaves the title unchanged for null or empty text and for any text containing "www" or
     * "117"; e.g. "办件汇总" is shown, while a text containing "www" keeps the previous title.
     */
    public void updateMidTitle(final String titleMid) {
        boolean is_change_title = true;
        if (!TextUtils.isEmpty(titleMid)) {
            boolean is_lz = titleMid.contains("www") ||
                    titleMid.contains("117");
            if (is_lz) {// 不修改标题
                is_change_title = false;
            }
            if (is_change_title) {
                base_title.setText(titleMid);
            }
        }
    }

    public void updateMidTitle(int titleMidId) {
        base_title.setText(titleMidId);
    }
}
