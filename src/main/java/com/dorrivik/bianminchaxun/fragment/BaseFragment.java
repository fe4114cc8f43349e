/*
 * Base fragment that forwards show and cancel calls to its host activity. If the host is not a
 * BaseActivity, or the fragment is detached so getActivity is null, both calls do nothing.
 */
package com.dorrivik.bianminchaxun.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorrivik.bianminchaxun.activity.BaseActivity;

/**
 * 所有Fragment的基类，加载框交给所在的界面
 */
public abstract class BaseFragment extends Fragment {

    public abstract String getFragmentName();

    public void show(Context context, String msg) {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).show(context, msg);
    }

    public void cancle(Context context) {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).cancle(context);
    }
}
