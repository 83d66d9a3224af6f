/*
 * Base for the information tab fragments. Whenever the fragment becomes visible, it records a user
 * action named after the concrete subclass, either through onResume while the visible hint is set
 * or through setUserVisibleHint(true). Its other lifecycle overrides only log and call super.
 */
package com.selmeren.zerog.fragment.information;

import android.os.Bundle;
import android.util.Log;

import com.selmeren.zerog.api.CommonUtil;
import com.selmeren.zerog.base.BaseFragment;

/**
 * 资讯类型的BaseFragment
 */
public class InfoBaseFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i("NEC", "InfoBaseFragment onResume");
        super.onResume();

        if (getUserVisibleHint()) {
            saveUserAction();
        }
    }

    private void saveUserAction() {
        // Keeps only the simple class name, for example
        // "com.selmeren.zerog.fragment.information.GalleryFragment" becomes "GalleryFragment". A
        // name with no dot gives index -1, so the whole name is kept.
        String name = this.getClass().getName();
        // 得到fragment的类名
        String actionName = name.substring(name.lastIndexOf(".") + 1);
        saveUserAction(actionName);
    }

    // Information Module
    public void saveUserAction(String actionName) {

        // Shop排除
        if (!actionName.equals("ShopFragment")) {
            CommonUtil.saveUserAction(getActivity(),actionName);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("NEC", "InfoBaseFragment onStop");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i("NEC", "InfoBaseFragment onHiddenChanged = " + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("NEC", "InfoBaseFragment setUserVisibleHint");
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            saveUserAction();
        }
    }

}
