/*
 * Feeds a ViewPager from a caller-supplied list of page Views, each holding four TextViews used as
 * icon buttons. instantiateItem takes the View at the requested index, attaches the stored click
 * listener, sets labels and top icons that differ per page, adds the View to the container and
 * returns it as the page key. Across pages 0 to 2 the icons run in order from jb_01 to jb_09, four
 * per page on the first two and one on the third. destroyItem only detaches the View, so the list
 * keeps it for a later rebind.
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

public class Tab1ViewPagerMidAdapter2 extends PagerAdapter{
	/**
	 * Page order and count come from this list, which the adapter holds by reference.
	 */
	private List<View> views;
	private Context context;
	/**
	 * Null until set; pages instantiated while it is null get no click handler.
	 */
	private View.OnClickListener clickListener;
	public Tab1ViewPagerMidAdapter2(Context context,List<View> views) {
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
        // Matches because instantiateItem hands back the page View itself as the key.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching is what allows the same listed View to be added back by a later
        // instantiateItem.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	View view =views.get(position);
    	TextView icon111=view.findViewById(R.id.icon111);
    	TextView icon222=view.findViewById(R.id.icon222);
    	TextView icon333=view.findViewById(R.id.icon333);
    	TextView icon444=view.findViewById(R.id.icon444);
    	// One listener serves all four TextViews, so the handler must tell them apart by the
    	// clicked View.
    	if(this.clickListener!=null){
    		icon111.setOnClickListener(clickListener);
    		icon222.setOnClickListener(clickListener);
    		icon333.setOnClickListener(clickListener);
    		icon444.setOnClickListener(clickListener);
    	}
        Drawable drawable= null;
    	// Page 1 continues the icon sequence with jb_05 to jb_08 after page 0 used jb_01 to jb_04;
    	// positions above 2 hit default and keep their layout's content.
    	switch (position) {
		case 0:
			icon111.setText("青年路");
			icon222.setText("北院门");
			icon333.setText("环城西路");
			icon444.setText("西关");
			drawable = context.getResources().getDrawable(R.drawable.jb_01);
			// Bounds must be set before setCompoundDrawables, which uses them as given; a newly
			// loaded drawable has empty bounds and would not draw.
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon111.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(R.drawable.jb_02);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon222.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(R.drawable.jb_03);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon333.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(R.drawable.jb_04);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon444.setCompoundDrawables(null,drawable,null, null);
			break;
		case 1:
			icon111.setText("土门");
			icon222.setText("红庙坡");
			icon333.setText("桃园路");
			icon444.setText("枣园");
	    	drawable = context.getResources().getDrawable(R.drawable.jb_05);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon111.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(R.drawable.jb_06);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon222.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(R.drawable.jb_07);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon333.setCompoundDrawables(null,drawable,null, null);
			drawable = context.getResources().getDrawable(R.drawable.jb_08);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon444.setCompoundDrawables(null,drawable,null, null);
			break;
		case 2:
			icon111.setText("北关");
			// INVISIBLE hides the three unused slots but keeps their space, so the single label
			// stays where it sits on the fuller pages; nothing here sets them back to visible.
			icon222.setVisibility(View.INVISIBLE);
			icon333.setVisibility(View.INVISIBLE);
			icon444.setVisibility(View.INVISIBLE);
	    	drawable = context.getResources().getDrawable(R.drawable.jb_09);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			icon111.setCompoundDrawables(null,drawable,null, null);
			break;
		default:
			break;
		}
        container.addView(view);
        return views.get(position);
    }
}
