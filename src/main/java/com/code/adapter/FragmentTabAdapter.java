/*
 * Shows one fragment of a fixed list in a container and switches it when the radio group's checked
 * button changes, matching button and fragment by child index. Fragments are added on first show
 * and afterwards only hidden or shown, so their state survives tab switches. An optional listener
 * hears the index after each switch.
 */
package com.code.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/** 底部RadioGroup切换Fragment: 第i个按钮显示第i个Fragment */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private List<Fragment> fragments;
    private RadioGroup rgs;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        // Shows the first fragment before the listener is attached, so the initial tab needs no
        // click.
        showTab(0);
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        for (int i = 0; i < rgs.getChildCount(); i++) {
            // With buttons A, B, C and B checked, i is 1 and fragment 1 is shown; an id that
            // matches no child leaves the tabs as they were.
            if (rgs.getChildAt(i).getId() == checkedId) {
                showTab(i);
                if (onRgsExtraCheckedChangedListener != null) {
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
                }
            }
        }
    }

    /** 显示第idx个Fragment(首次显示时加入), 隐藏其他 */
    public void showTab(int idx) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == idx) {
                if (!fragment.isAdded()) {
                    ft.add(fragmentContentId, fragment);
                }
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
        // commitAllowingStateLoss lets a switch run after state is saved, at the cost of that
        // change being lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
        this.onRgsExtraCheckedChangedListener = listener;
    }

    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }
}
