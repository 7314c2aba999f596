/*
 * Edit text that, while centering is on, draws its left compound drawable and its text as one
 * block centered horizontally. onDraw adds the drawable's intrinsic width, the compound padding
 * and the measured text, shifts the canvas by half the spare width, then lets EditText draw as
 * usual into the shifted canvas.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class EditViewCenterDrawable extends EditText {

	private boolean ifCenter = true;

	public EditViewCenterDrawable(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditViewCenterDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditViewCenterDrawable(Context context) {
		super(context);
	}

	public void setIfCenter(boolean ifCenter) {
		this.ifCenter = ifCenter;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// With no left drawable no shift is applied, and only the gravity below changes.
		if (ifCenter) {
			Drawable[] drawables = getCompoundDrawables();
			if (drawables != null) {
				Drawable drawableLeft = drawables[0];
				if (drawableLeft != null) {
					// Example: view 400, drawable 24, padding 8, measured text 168 gives a body of
					// 200 and a shift of 100.
					// Only the text, or the hint while there is none, is shown and measured.
					CharSequence shown = getText().length() == 0 && getHint() != null ? getHint() : getText();
					float textWidth = getPaint().measureText(shown.toString());
					int drawablePadding = getCompoundDrawablePadding();
					int drawableWidth = drawableLeft.getIntrinsicWidth();
					float bodyWidth = drawableWidth + textWidth
							+ drawablePadding;
					canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
				}
			}
			// Left gravity makes the text start right after the drawable; the translate above
			// supplies the horizontal centering.
			this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		} else {
			this.setGravity(Gravity.CENTER | Gravity.LEFT);
		}

		super.onDraw(canvas);
	}
}
