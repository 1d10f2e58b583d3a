/*
 * Base for the app's screens. Each instance registers a network-state receiver and registers
 * itself on the default EventBus in onCreate, and undoes both in onDestroy, so subclass @Subscribe
 * methods get events while the activity lives. It also holds one static loading dialog shared by
 * all screens. Two app-wide events are handled here: registration failure codes, which show a
 * message and log out, and task-priority replies, which are parsed and stored.
 */
package com.branevia.newipbroadcast.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.branevia.newipbroadcast.bean.dao.TaskPriorityBean;
import com.branevia.newipbroadcast.channels.LeftDrawerControl;
import com.branevia.newipbroadcast.channels.websocket.WebSocketGsonUtil;
import com.branevia.newipbroadcast.event.GetRegiterInfoEvent;
import com.branevia.newipbroadcast.event.GetTaskPriorityEvent;
import com.branevia.newipbroadcast.greendaoUtil.TaskPriorityGreenDaoUtil;
import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.branevia.newipbroadcast.utils.NetWorkUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;
import com.branevia.newipbroadcast.widget.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ren.solid.skinloader.base.SkinBaseActivity;

/**
 * 界面基类
 */

public class BaseActivity extends SkinBaseActivity {
    @SuppressLint("StaticFieldLeak")
    private static LoadingDialog mLoadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播，监听网络状态
        NetWorkUtil.registerReceiverNetwork(this);
        EventBus.getDefault().register(this);
    }

    /**
     * 显示加载提示框
     *
     * @param showContent 显示内容
     */
    public static void showLoadingDialog(Context context, String showContent) {
        // context must be an Activity, because it is cast before the finishing check; nothing is
        // shown for an activity that is finishing.
        if (!((Activity) context).isFinishing()) {       //判断activity是否结束
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(context);
            }
            // A call while the dialog is already showing neither changes its message nor shows it
            // again.
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.setMessage(showContent);
                mLoadingDialog.show();
            }
        }
    }

    /**
     * 关闭加载dialog
     */
    public static void closeLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }


    /**
     * 注册事件总线后接收回调监听mainThread     接收注册信息返回的失败信息
     * 记得解绑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetRegiterInfoEvent taskPriorityEvent) {
        // Every registered activity receives this event, so each live screen shows the toast and
        // triggers the logout; result codes not listed here are ignored.
        switch (taskPriorityEvent.getMResult()) {
            case 601:
                ToastUtil.show(this, "加密狗不存在");
                LeftDrawerControl.getInstance(this).outLoginSuccessEvent(false);
                break;
            case 602:
                ToastUtil.show(this, "打开加密狗失败,检测加密狗是否正常");
                LeftDrawerControl.getInstance(this).outLoginSuccessEvent(false);
                break;
            case 603:
                ToastUtil.show(this, "未注册");
                LeftDrawerControl.getInstance(this).outLoginSuccessEvent(false);
                break;
            case 605:
                ToastUtil.show(this, "注册app已过期");
                LeftDrawerControl.getInstance(this).outLoginSuccessEvent(false);
                break;
            case 606:
                ToastUtil.show(this, "系统时间错误");
                LeftDrawerControl.getInstance(this).outLoginSuccessEvent(false);
                break;
            case 902:
                ToastUtil.show(this, "token生成错误");
                LeftDrawerControl.getInstance(this).outLoginSuccessEvent(false);
                break;
        }
    }

    /**
     * 注册事件总线后接收回调监听mainThread     接收任务优先级返回的数据
     * 记得解绑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetTaskPriorityEvent taskPriorityEvent) {
        // Non-success results are dropped silently; on success the PriorityArray member is pulled
        // from the reply JSON, parsed into beans and inserted in one batch.
        if (taskPriorityEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            //获取优先级数组
            String nStrPriority = WebSocketGsonUtil.getFormKeyObtainJsonStr(taskPriorityEvent.getMTaskPriorityStr(), "PriorityArray");
            //解析优先级数组
            List<TaskPriorityBean> nTaskPriorityBeen = WebSocketGsonUtil.getTaskPriorityJson(nStrPriority);
            //存入数据库
            TaskPriorityGreenDaoUtil.getInstance().insertMultTaskPriority(nTaskPriorityBeen);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is shared, so destroying any screen also closes a dialog that another screen
        // opened.
        closeLoadingDialog();
        NetWorkUtil.unregisterReceiverNetwork(this);
        EventBus.getDefault().unregister(this);
    }
}
