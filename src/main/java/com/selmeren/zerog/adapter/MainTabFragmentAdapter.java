/*
 * Binds a RadioGroup to fragment visibility in one container: the constructor registers itself as
 * the listener and shows the checked tab, or tab 0 when none is found. Each switch is one
 * transaction that hides the current fragment and shows the new one, adding it on first use.
 * Fragments are hidden rather than removed, so they keep their state across switches.
 */
package com.selmeren.zerog.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部 tab：RadioGroup 中第 i 个 RadioButton 选中时，在 containerId 中显示第 i 个 fragment（其余隐藏）
 */
public class MainTabFragmentAdapter implements RadioGroup.OnCheckedChangeListener {

    private FragmentActivity mActivity;
    private List<Fragment> mFragments;
    private int mContainerId;
    private RadioGroup mRadioGroup;
    /**
     * -1 means no fragment is shown yet, so the first showTab hides nothing.
     */
    private int mCurrentTab = -1;

    public MainTabFragmentAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup radioGroup) {
        mActivity = activity;
        mFragments = fragments;
        mContainerId = containerId;
        mRadioGroup = radioGroup;
        radioGroup.setOnCheckedChangeListener(this);
        // If no checked button is found, tabIndex gives -1, which becomes tab 0; the fragment list
        // must therefore not be empty.
        int checked = tabIndex(radioGroup.getCheckedRadioButtonId());
        showTab(checked < 0 ? 0 : checked);
    }

    /**
     * RadioGroup 中 RadioButton 的序号
     */
    private int tabIndex(int checkedId) {
        // Counts RadioButton children only: for children [RadioButton, divider View, RadioButton]
        // the second button is index 1.
        int index = 0;
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            View child = mRadioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() == checkedId) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = tabIndex(checkedId);
        // Buttons beyond the end of the fragment list are ignored, and the current tab stays
        // shown.
        if (index >= 0 && index < mFragments.size()) {
            showTab(index);
        }
    }

    private void showTab(int index) {
        // Selecting the tab that is already shown makes no transaction.
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0) {
            ft.hide(mFragments.get(mCurrentTab));
        }
        Fragment fragment = mFragments.get(index);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(mContainerId, fragment);
        }
        // Allowing state loss lets a switch commit without throwing after the activity has saved
        // its state.
        ft.commitAllowingStateLoss();
        mCurrentTab = index;
    }
}
