/*
 * Grows the header to the pull distance divided by 1.8 while the list sits at its top, and on
 * release either starts a refresh or collapses the header. Loading more starts from a footer click
 * or when scrolling stops with the footer in view. The owner must call stopRefresh and
 * stopLoadMore when its work ends, because only those calls clear the busy flags.
 */
package com.widget.xlistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。刷新头在构造时加入, 数据行从位置1开始;
 * 在顶部下拉超过阈值后松开调用 onRefresh, 点击或滑到底部的"加载更多"调用 onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int REFRESH_HEIGHT = 60;// 触发刷新的下拉距离(dp)
    private final TextView mHeader, mFooter;
    private IXListViewListener mListener;
    private boolean mPullRefresh = true, mPullLoad = false, mRefreshing, mLoading;
    /**
     * -1 means no drag is in progress; any negative value is treated the same.
     */
    private float mLastY = -1;
    private View mEmptyView;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeader = newText(context, "下拉刷新", (int) (10 * density));
        // Starts collapsed at 1 pixel, the same floor that setHeaderHeight enforces.
        mHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addHeaderView(mHeader, null, false);
        mFooter = newText(context, "加载更多", (int) (12 * density));
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooter, null, false);
        // Load-more starts off, so the footer stays hidden until setPullLoadEnable(true).
        setPullLoadEnable(false);
        // Any later setOnScrollListener call replaces this listener and stops load-more on scroll.
        super.setOnScrollListener(this);
    }

    private static TextView newText(Context context, String text, int padding) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, padding, 0, padding);
        return tv;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    /** 底部不显示分割线 */
    public void hideFooterLine() {
        setFooterDividersEnabled(false);
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeader.setText("下拉刷新");
        setHeaderHeight(1);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("加载更多");
    }

    /** 没有数据时在列表中显示 empty, 有数据时移除它 */
    public static void setDataEmptyList(XListView list, View empty, int size) {
        // Adds empty once and removes it once; repeated calls with the same size do nothing, and a
        // different empty view is ignored while one is already shown.
        if (size == 0 && list.mEmptyView == null) {
            list.mEmptyView = empty;
            list.addFooterView(empty, null, false);
        } else if (size > 0 && list.mEmptyView != null) {
            list.removeFooterView(list.mEmptyView);
            list.mEmptyView = null;
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        lp.height = Math.max(height, 1);
        mHeader.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // Needs load enabled, no load running and a listener; otherwise the click or scroll is
        // ignored.
        if (mPullLoad && !mLoading && mListener != null) {
            mLoading = true;
            mFooter.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 60 dp in pixels, e.g. 120 at density 2.
        int threshold = (int) (REFRESH_HEIGHT * getResources().getDisplayMetrics().density);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                // Distance from where the touch started, positive when dragging down.
                float pulled = ev.getRawY() - mLastY;
                if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && pulled > 0) {
                    // Damps the pull: at density 2, a 270-pixel drag makes a 150-pixel header,
                    // which is past the 120-pixel threshold, so the text asks to release.
                    setHeaderHeight((int) (pulled / 1.8f));
                    mHeader.setText(pulled / 1.8f > threshold ? "松开刷新" : "下拉刷新");
                }
                break;
            // Up, cancel and every other action end the drag.
            default:
                mLastY = -1;
                // The header's current height decides. Taller than the threshold starts a refresh
                // and leaves the header open until stopRefresh.
                if (!mRefreshing && mHeader.getLayoutParams().height > threshold) {
                    mRefreshing = true;
                    mHeader.setText("正在刷新...");
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!mRefreshing) {
                    setHeaderHeight(1);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The last visible index reaching the first footer index means the footer is on screen.
        // With 1 header, 10 rows and the footer, the count is 12, so index 11 or more triggers a
        // load.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
