package com.branevia.newipbroadcast.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.branevia.newipbroadcast.activity.BaseActivity;

/**
 * 二级页面（ViewPager 内）的 Fragment 基类
 * The loading dialog is the one BaseActivity shares; BroadcastRoomBroadcastControl opens it
 * statically and the fragments close it.
 */
public class Basev4Fragment extends Fragment {

    /**
     * 显示加载提示框
     *
     * @param context     所在的 Activity（为空或不是 Activity 时不显示）
     * @param showContent 显示内容
     */
    public static void showLoadingDialog(Context context, String showContent) {
        if (context instanceof Activity) {
            BaseActivity.showLoadingDialog(context, showContent);
        }
    }

    /**
     * 关闭加载dialog
     */
    public static void closeLoadingDialog() {
        BaseActivity.closeLoadingDialog();
    }

    /**
     * 返回 onCreateView 创建的根视图，视图不存在时抛出 IllegalStateException
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }
}
