package com.branevia.newipbroadcast.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.branevia.newipbroadcast.activity.BaseActivity;

/**
 * 主界面各标签页的 Fragment 基类
 * The loading dialog is the one BaseActivity shares, so a dialog opened here can be closed by
 * the activity and the other way round.
 */
public class BaseFragment extends Fragment {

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
}
