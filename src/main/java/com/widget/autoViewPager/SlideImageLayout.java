/*
 * Builds a horizontal row of image views, one per item, and lets callers mark one of them with a
 * different background. The constructor and updateCircle both run initCircleView. It creates the
 * row once and on later calls empties it, then fills imageList with mCount new views and adds them
 * in order. The first view starts with d_02 and the rest with d_01, and changeCircleBG later gives
 * d_02 only to the chosen index. getLayout returns the same row object each time.
 */
package com.widget.autoViewPager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.dcloud.H554104DE.R;

import java.util.ArrayList;

public class SlideImageLayout {

	private Context mContext = null;// 上下文
	private int mCount = 0;// 个数
	private ArrayList<ImageView> imageList = null;
	private LinearLayout layout = null;

	public SlideImageLayout(Context context, int nums) {
		mContext = context;
		imageList = new ArrayList<ImageView>();
		mCount = nums;
		initCircleView();
	}

	private void initCircleView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (layout == null) {
			layout = new LinearLayout(this.mContext);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setBackgroundResource(android.R.color.transparent);
			layout.setLayoutParams(params);
		} else {
			layout.removeAllViews();
		}
		createCirclesLayout();

	}

	private void createCirclesLayout() {

		createCircleImage();
		for (int i = 0; i < mCount; i++) {
			layout.addView(imageList.get(i), i);
		}
	}

	private void createCircleImage() {
		// Cleared first, because createCirclesLayout reads the list by index 0 to mCount-1 and old
		// views would otherwise come first.
		imageList.clear();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One params object is shared by every view, giving each 10 pixels of margin on both
		// sides.
		params.setMargins(10, 0, 10, 0);

		for (int i = 0; i < mCount; i++) {
			ImageView imageView = new ImageView(this.mContext);

			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.d_02);
			} else {
				imageView.setBackgroundResource(R.drawable.d_01);
			}

			imageList.add(i, imageView);
		}
	}

	private void setCircleNums(int count) {
		mCount = count;
	}

	public View getLayout() {
		return layout;
	}

	/**
	 * An index outside 0 to mCount-1 leaves every view on d_01.
	 */
	public void changeCircleBG(int index) {		
		for (int i = 0; i < mCount; i++) {
			imageList.get(i)
					.setBackgroundResource(R.drawable.d_02);
			if (index != i)
				imageList.get(i)
						.setBackgroundResource(R.drawable.d_01);

		}
	}

	/**
	 * Rebuilding makes new views, so the mark resets to index 0.
	 */
	public void updateCircle(int count) {
		setCircleNums(count);
		initCircleView();
	}

}
