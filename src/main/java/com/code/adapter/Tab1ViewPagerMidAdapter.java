/*
 * Feeds a ViewPager a caller-supplied list of page views, each holding four TextView icons, icon1
 * to icon4. When a page is instantiated, initData fills its four icons with labels and top
 * drawables from two parallel twelve-entry arrays, with page p taking entries 4p to 4p+3. The
 * single listener set through setAdapterOnclickListener is attached to all four icons. The same
 * View objects from the list are added back each time their position comes into range.
 */
package com.code.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H554104DE.R;

import java.util.List;

/**
 * Viewpager适配器
 */
public class Tab1ViewPagerMidAdapter extends PagerAdapter {
    // 界面列表
    private List<View> views;
    private Context context;
    /**
     * The label at index i goes with midRID[i], so both arrays must keep the same order and
     * length.
     */
    private String[] midStr = { "环保绿标", "婚姻登记", "企业登记", "补医保卡", "办老年证", "保障房",
            "办公证", "文化许可", "卫生许可", "餐饮许可", "电梯登记", "更多" };
    private int[] midRID = { R.drawable.wy_01, R.drawable.wy_02,
            R.drawable.wy_03, R.drawable.wy_04, R.drawable.wy_05,
            R.drawable.wy_06, R.drawable.wy_07, R.drawable.wy_08,
            R.drawable.wy_09, R.drawable.wy_10, R.drawable.wy_11,
            R.drawable.wy_12 };

    /**
     * Must be set before a page is instantiated. Pages created earlier keep the listener they had,
     * or none.
     */
    private View.OnClickListener clickListener;

    public Tab1ViewPagerMidAdapter(Context context, List<View> views) {
        this.views = views;
        this.context = context;
    }

    public void setAdapterOnclickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * The key returned by instantiateItem is the page View itself, so a comparison by identity is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the pager. It stays in views and is added again when its
        // position is instantiated.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view must have no parent here. destroyItem's removeView is what lets it be added
        // again without addView throwing.
        View view = views.get(position);
        TextView icon1 = view.findViewById(R.id.icon1);
        TextView icon2 = view.findViewById(R.id.icon2);
        TextView icon3 = view.findViewById(R.id.icon3);
        TextView icon4 = view.findViewById(R.id.icon4);
        // With no listener set, the icons get none here, and any listener attached on an earlier
        // instantiation stays in place.
        if (clickListener != null) {
            icon1.setOnClickListener(clickListener);
            icon2.setOnClickListener(clickListener);
            icon3.setOnClickListener(clickListener);
            icon4.setOnClickListener(clickListener);
        }
        initData(position, icon1, icon2, icon3, icon4);
        container.addView(view);

        return views.get(position);
    }

    /**
     * Each case sets four labels and four top drawables. Positions above 2 fall through to default
     * and leave the icons unchanged, so views beyond the third page show whatever their layout
     * holds.
     */
    private void initData(int position, TextView icon1, TextView icon2,
            TextView icon3, TextView icon4) {
        Drawable drawable;
        switch (position) {
        case 0:
            icon1.setText(midStr[0]);
            icon2.setText(midStr[1]);
            icon3.setText(midStr[2]);
            icon4.setText(midStr[3]);

            // setBounds is needed because setCompoundDrawables draws with the drawable's current
            // bounds. A freshly loaded drawable has empty bounds and would not appear.
            drawable = context.getResources().getDrawable(midRID[0]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            // Only the top slot gets a drawable, so the icon sits above its label.
            icon1.setCompoundDrawables(null, drawable, null, null);

            drawable = context.getResources().getDrawable(midRID[1]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            icon2.setCompoundDrawables(null, drawable, null, null);

            drawable = context.getResources().getDrawable(midRID[2]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            icon3.setCompoundDrawables(null, drawable, null, null);

            drawable = context.getResources().getDrawable(midRID[3]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            icon4.setCompoundDrawables(null, drawable, null, null);
            break;
        case 1:
            // Page 1 uses entries 4 to 7 of both arrays.
            icon1.setText(midStr[4]);
            icon2.setText(midStr[5]);
            icon3.setText(midStr[6]);
            icon4.setText(midStr[7]);

            drawable = context.getResources().getDrawable(midRID[4]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            icon1.setCompoundDrawables(null, drawable, null, null);

            drawable = context.getResources().getDrawable(midRID[5]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            icon2.setCompoundDrawables(null, drawable, null, null);

            drawable = context.getResources().getDrawable(midRID[6]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            icon3.setCompoundDrawables(null, drawable, null, null);

            drawable = context.getResources().getDrawable(midRID[7]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            icon4.setCompoundDrawables(null, drawable, null, null);
            break;
        case 2:
            // Page 2 uses entries 8 to 11, the last of both arrays.
            icon1.setText(midStr[8]);
            icon2.setText(midStr[9]);
            icon3.setText(midStr[10]);
            icon4.setText(midStr[11]);

            drawable = context.getResources().getDrawable(midRID[8]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            icon1.setCompoundDrawables(null, drawable, null, null);

            drawable = context.getResources().getDrawable(midRID[9]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            icon2.setCompoundDrawables(null, drawable, null, null);

            drawable = context.getResources().getDrawable(midRID[10]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            icon3.setCompoundDrawables(null, drawable, null, null);

            drawable = context.getResources().getDrawable(midRID[11]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            icon4.setCompoundDrawables(null, drawable, null, null);
            break;

        default:
            break;
        }
    }
}
