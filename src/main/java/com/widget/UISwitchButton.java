/*
 * Checkbox whose button image is the switch_btn drawable, so it keeps normal checkbox state and
 * clicks.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import io.dcloud.H554104DE.R;

/** 开关按钮 */
public class UISwitchButton extends CheckBox {

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(R.drawable.switch_btn);
    }
}
