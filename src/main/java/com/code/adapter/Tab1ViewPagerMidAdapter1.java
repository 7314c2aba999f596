/*
 * Feeds a ViewPager from a caller-supplied list of page Views, each holding four TextViews used as
 * icon buttons. instantiateItem takes the View at the requested index, attaches the stored click
 * listener to its four TextViews, fills in labels and top icons for indexes 0 to 2, adds it to the
 * container and returns that same View as the page key. destroyItem only detaches the View, so the
 * list keeps it and a later instantiateItem binds it again. The listener is read only inside
 * instantiateItem, so pages created before setAdapterOnclickListener runs get no click handler
 * until they are created again.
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

public class Tab1ViewPagerMidAdapter1 extends PagerAdapter{
	/**
	 * Page order and count both come from this list; the index passed to instantiateItem is an
	 * index into it, and the adapter keeps the caller's list rather than a copy.
	 */
	private List<View> views;
	private Context context;
	/**
	 * Stays null until setAdapterOnclickListener is called; while null, instantiated pages get no
	 * click handler.
	 */
	private View.OnClickListener clickListener;
	public Tab1ViewPagerMidAdapter1(Context context,List<View> views) {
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
        // This works because instantiateItem returns the page View itself as the key object.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The View stays in the list; detaching it here lets a later instantiateItem add the same
        // View again, which the container would refuse while it still had a parent.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	View view =views.get(position);
    	TextView icon11=view.findViewById(R.id.icon11);
    	TextView icon22=view.findViewById(R.id.icon22);
    	TextView icon33=view.findViewById(R.id.icon33);
    	TextView icon44=view.findViewById(R.id.icon44);
    	// All four TextViews share one listener, so the handler has to tell them apart by the
    	// clicked View, for example by its id.
    	if(this.clickListener!=null){
    		icon11.setOnClickListener(clickListener);
        	icon22.setOnClickListener(clickListener);
        	icon33.setOnClickListener(clickListener);
        	icon44.setOnClickListener(clickListener);
    	}
        Drawable drawable= null;
    	// Pages 0, 1 and 2 get identical labels and icons; a page at index 3 or higher falls to
    	// default and keeps whatever text and icons its layout already has.
    	switch (position) {
		case 0:
			icon11.setText("公共法律\n服务中心");
			icon22.setText("中小企业\n服务中心");
			icon33.setText("融资\n服务中心");
			icon44.setText("出入境\n接待大厅");
			drawable = context.getResources().getDrawable(R.drawable.ytszx_01);
			// setCompoundDrawables draws with the bounds already on the drawable, and a freshly
			// loaded drawable has empty bounds, so they are set to its minimum size first or the
			// icon would not show.
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// Only the top slot is filled, placing the icon above the label; the other slots are
			// cleared with null.
			icon11.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(R.drawable.ytszx_02);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon22.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(R.drawable.ytszx_03);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon33.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(R.drawable.ytszx_04);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon44.setCompoundDrawables(null,drawable,null, null);
			break;
		case 1:
			icon11.setText("公共法律\n服务中心");
			icon22.setText("中小企业\n服务中心");
			icon33.setText("融资\n服务中心");
			icon44.setText("出入境\n接待大厅");
	    	drawable = context.getResources().getDrawable(R.drawable.ytszx_01);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon11.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(R.drawable.ytszx_02);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon22.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(R.drawable.ytszx_03);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon33.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(R.drawable.ytszx_04);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon44.setCompoundDrawables(null,drawable,null, null);
			break;
		case 2:
			icon11.setText("公共法律\n服务中心");
			icon22.setText("中小企业\n服务中心");
			icon33.setText("融资\n服务中心");
			icon44.setText("出入境\n接待大厅");
	    	drawable = context.getResources().getDrawable(R.drawable.ytszx_01);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon11.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(R.drawable.ytszx_02);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon22.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(R.drawable.ytszx_03);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon33.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(R.drawable.ytszx_04);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon44.setCompoundDrawables(null,drawable,null, null);
			break;
		default:
			break;
		}
        // The View is added on every instantiation and removed in destroyItem, so each add is
        // balanced by a remove.
        container.addView(view);
        return views.get(position);
    }
}
