/*
 * Feeds a ViewPager from a caller-supplied list of page Views, each with four TextViews used as
 * icon buttons. instantiateItem takes the View at the requested index, attaches the stored click
 * listener, then hands the four TextViews to initData, which sets labels and top icons from the
 * two arrays; the View is then added to the container and returned as its own key. destroyItem
 * only detaches the View, so the list keeps it and a later instantiateItem rebinds it. Pages
 * created before setAdapterOnclickListener runs have no handler until they are created again.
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
 * Pager whose pages each show four labelled icons. Labels come from topStr and icons from topRID.
 */
public class Tab1ViewPagerTopAdapter extends PagerAdapter{
	/**
	 * Label i pairs with icon topRID[i]. Page p uses indexes 4p to 4p+3, so page 1 shows labels
	 * and icons 4 to 7.
	 */
	public static final String[] topStr=new String[]{"办事","咨询","预审","查询","交通路线","楼层分布","扫一扫","云服务","卫生许可","餐饮许可","电梯登记","更多"};
	/**
	 * Indexed in step with topStr; initData reads only indexes 0 to 7 of both arrays, so this
	 * array must keep at least eight entries.
	 */
	private int[] topRID=new int[]{R.drawable.nvv_01,R.drawable.nvv_02,R.drawable.nvv_03,R.drawable.nvv_04,R.drawable.nvv_05,R.drawable.nvv_06,R.drawable.nvv_07,R.drawable.nvv_08};
	private List<View> views;
	private Context context;
	/**
	 * Remains null until set; while null, the four TextViews on an instantiated page get no
	 * handler.
	 */
	private View.OnClickListener clickListener;
	public Tab1ViewPagerTopAdapter(Context context,List<View> views) {
		this.views = views;
		this.context=context;
    }
	//设置监听器的时候最好放在setAdapte的的前面
    public void setAdapterOnclickListener(View.OnClickListener clickListener){
    	this.clickListener=clickListener;
    }
    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Holds because instantiateItem returns the page View itself as the key.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The View stays in the list, and detaching it here lets a later instantiateItem add it
        // back to the container.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	View view =views.get(position);
    	TextView icon1=view.findViewById(R.id.icon1);
    	TextView icon2=view.findViewById(R.id.icon2);
    	TextView icon3=view.findViewById(R.id.icon3);
    	TextView icon4=view.findViewById(R.id.icon4);
    	// A single listener is shared by all four TextViews, so the handler has to tell them apart
    	// by the clicked View.
    	if(this.clickListener!=null){
    		icon1.setOnClickListener(clickListener);
        	icon2.setOnClickListener(clickListener);
        	icon3.setOnClickListener(clickListener);
        	icon4.setOnClickListener(clickListener);
    	}
    	// Labels and icons are applied on every instantiation, so a page that was destroyed and
    	// re-created shows the same content.
    	initData(position,icon1,icon2,icon3,icon4);
        container.addView(view);
        return views.get(position);
    }
    /**
     * Only positions 0 and 1 are filled; with no default branch, any other position leaves the
     * four TextViews as their layout has them, and topStr entries 8 to 11 are not read here.
     */
    private void initData(int position,TextView icon1, TextView icon2, TextView icon3, TextView icon4) {
    	Drawable drawable= null;
    	switch (position) {
		case 0:
			icon1.setText(topStr[0]);
			icon2.setText(topStr[1]);
			icon3.setText(topStr[2]);
			icon4.setText(topStr[3]);
			drawable = context.getResources().getDrawable(topRID[0]);
			// setCompoundDrawables uses the drawable's existing bounds, which are empty after
			// loading, so they are set to the minimum size or the icon would not draw.
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// The icon goes in the top slot, above the label.
			icon1.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(topRID[1]);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon2.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(topRID[2]);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon3.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(topRID[3]);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon4.setCompoundDrawables(null,drawable,null, null);
			break;
		case 1:
			icon1.setText(topStr[4]);
			icon2.setText(topStr[5]);
			icon3.setText(topStr[6]);
			icon4.setText(topStr[7]);
	    	drawable = context.getResources().getDrawable(topRID[4]);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon1.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(topRID[5]);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon2.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(topRID[6]);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon3.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(topRID[7]);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon4.setCompoundDrawables(null,drawable,null, null);
			break;
		}
    }
}
