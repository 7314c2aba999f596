/*
 * Supplies the pages of an image banner. Each page is a FrameLayout holding a centre-cropped
 * image, which Glide loads from the item's "img" URL, and a caption strip along the bottom. Pages
 * are recycled through a holder kept in the view's tag. With infinite looping on, positions wrap
 * onto the list by modulo.
 */
package com.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braraTra.ComWebActivity;

import io.dcloud.H554104DE.R;

import java.util.List;

import org.json.JSONObject;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

	private Context context;
	private List<JSONObject> imageIdList;

	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, List<JSONObject> imageIdList) {
		this.context = context;
		this.imageIdList = imageIdList;
		this.isInfiniteLoop = false;
	}

	/**
	 * With looping on, the pager sees Integer.MAX_VALUE pages so it can keep scrolling, and
	 * getPosition folds each position back into the list.
	 */
	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	/**
	 * get real position in the image list
	 */
	private int getPosition(int position) {
		// An empty list maps every position to 0. getView checks the size before reading the list,
		// so index 0 is never read then.
		if (imageIdList.size() == 0) {
			position = 0;
		} else {
			if (isInfiniteLoop) {
				// For example, with 3 images, page 7 maps to 7 % 3 = 1.
				position = position % imageIdList.size();
			}
		}
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = holder.frameLayout = new FrameLayout(context);
			holder.imageView = new ImageView(context);
			holder.textView = new TextView(context);
			holder.textView.setGravity(Gravity.CENTER_VERTICAL);
			FrameLayout.LayoutParams lptext = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lptext.gravity = Gravity.BOTTOM;
			holder.textView.setPadding(20, 10, 20, 10);
			holder.textView.setLayoutParams(lptext);
			holder.textView.setTextColor(Color.WHITE);
			holder.textView.setBackgroundColor(Color.parseColor("#99000000"));
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.frameLayout.addView(holder.imageView);
			holder.frameLayout.addView(holder.textView);
			// A resource id serves as the tag key because View.setTag(int, Object) requires an app
			// resource id as its key.
			view.setTag(R.string.app_name, holder);
		} else {
			holder = (ViewHolder) view.getTag(R.string.app_name);
		}
		// The placeholder is set first so a recycled page does not show its previous image while
		// Glide loads. It also stays as the only image when the list is empty.
		holder.imageView.setImageResource(R.drawable.top_01);
		if (imageIdList.size() > 0) {

			Glide.with(context)
					.load(imageIdList.get(getPosition(position)).optString("img"))
					.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
					.placeholder(R.drawable.top_01).into(holder.imageView);

			final String id = imageIdList.get(getPosition(position)).optString(
					"id");
			final String title = imageIdList.get(getPosition(position))
					.optString("title");
			holder.textView.setText(title);
			// The listener is replaced on every bind, so a recycled page opens the item it now
			// shows. Taps on items with an empty "id" do nothing.
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(id)) {
						String fromHome = "?action_type=";
						Intent intent = new Intent(context, ComWebActivity.class);
						intent.putExtra("title", title);
						fromHome += "zwyw_content&id=";
						intent.putExtra("id", fromHome + id);
						intent.putExtra("title", "政务要闻");
						context.startActivity(intent);
					}

				}
			});

		}
		return view;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	private static class ViewHolder {
		FrameLayout frameLayout;
		ImageView imageView;
		TextView textView;
	}

}
