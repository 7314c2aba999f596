/*
 * Text view that turns a finished tap into a callback for the compound drawable that was hit, or
 * for the text body otherwise. Callers register optional listeners through the setters.
 * onTouchEvent reads them only on ACTION_UP and tests the drawables in the order right, left, top,
 * bottom, and the first match consumes the event. A tap that hits no registered drawable still
 * reaches the content listener, then falls through to normal TextView handling, so ordinary clicks
 * and focus keep working.
 */
package com.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class DrawableClickTextView extends TextView {

	private DrawableLeftListener mLeftListener;
	private DrawableRightListener mRightListener;
	private DrawableTopListener mTopListener;
	private DrawableBottomListener mBottomListener;
	private ContentListener mContentListener;

	public DrawableClickTextView(Context context) {
		super(context);
	}

	public DrawableClickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableClickTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawableLeftListener(DrawableLeftListener listener) {
		this.mLeftListener = listener;
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		this.mRightListener = listener;
	}

	public void setDrawableTopListener(DrawableTopListener listener) {
		this.mTopListener = listener;
	}

	public void setDrawableBottomListener(DrawableBottomListener listener) {
		this.mBottomListener = listener;
	}

	public void setContentListener(ContentListener listener) {
		this.mContentListener = listener;
	}

	/**
	 * Indexes into the array from getCompoundDrawables, which Android orders left, top, right,
	 * bottom.
	 */
	final int DRAWABLE_LEFT = 0;
	final int DRAWABLE_TOP = 1;
	final int DRAWABLE_RIGHT = 2;
	final int DRAWABLE_BOTTOM = 3;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking drops the pointer index bits, leaving only the action code to compare.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			float x = event.getX();
			float y = event.getY();
			// Only a release inside the view counts, so a finger dragged off before lifting fires
			// nothing; x may run from 0 to width, y must be above 0 up to height.
			if (x <= this.getWidth() && x >= 0) {
				if (y <= this.getHeight() && y > 0) {

					// Right is tested before left, so where both zones overlap on a narrow view
					// the right listener wins. Example: width 300, bounds width 40, right padding
					// 10 gives a zone of x from 250 to 300.
					if (mRightListener != null) {
						Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
						if (drawableRight != null && x >= (getWidth() - drawableRight.getBounds().width() - getPaddingRight())) {
							mRightListener.onDrawableRightClick(this);
							return true;
						}
					}

					if (mLeftListener != null) {
						Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
						// The zone uses the drawable's bounds rather than its intrinsic size,
						// running from x 0 to bounds width plus left padding.
						if (drawableLeft != null && x <= (drawableLeft.getBounds().width() + getPaddingLeft())) {
							mLeftListener.onDrawableLeftClick(this);
							return true;
						}
					}


					if (mTopListener != null) {
						Drawable drawableTop = getCompoundDrawables()[DRAWABLE_TOP];
						// The top zone spans the full width, so a tap in a corner already matched
						// by right or left never reaches this check.
						if (drawableTop != null && y <= (drawableTop.getBounds().height() + getPaddingTop())) {
							mTopListener.onDrawableTopClick(this);
							return true;
						}
					}

					if (mBottomListener != null) {
						Drawable drawableBottom = getCompoundDrawables()[DRAWABLE_BOTTOM];
						if (drawableBottom != null && y >= (getHeight() - drawableBottom.getBounds().height() - getPaddingBottom())) {
							mBottomListener.onDrawableBottomClick(this);
							return true;
						}
					}

					// Reached only when no registered drawable zone was hit; unlike the drawable
					// callbacks, this one does not consume the event.
					if (mContentListener != null) {
						mContentListener.onContentClick(this);
					}

				}
			}
			break;
		default:
			break;
		}

		// Everything not consumed above goes to TextView so its own click, selection and focus
		// handling still runs.
		return super.onTouchEvent(event);
	}

	public interface ContentListener {
		public void onContentClick(View view);
	}

	public interface DrawableTopListener {
		public void onDrawableTopClick(View view);
	}

	public interface DrawableBottomListener {
		public void onDrawableBottomClick(View view);
	}

	public interface DrawableRightListener {
		public void onDrawableRightClick(View view);
	}

	public interface DrawableLeftListener {
		public void onDrawableLeftClick(View view);
	}

}
