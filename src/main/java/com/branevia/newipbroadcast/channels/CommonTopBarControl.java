/*
 * Shows a full-width dropdown of four filter labels under an EditText and dims the activity window
 * while it is open. On a pick it writes the label into the field's hint and passes the picked
 * index to the registered listener. It also fills an avatar view from the stored user records. One
 * shared instance keeps the labels, selection flags, window attributes and listener between calls,
 * while each call builds a new popup and new handlers. setIToChooseItemListener has to run before
 * an item is picked, because the click handler calls the listener directly.
 */
package com.branevia.newipbroadcast.channels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.adapter.ToChoosePopuListAdapter;
import com.branevia.newipbroadcast.bean.dao.UserInfoBean;
import com.branevia.newipbroadcast.greendaoUtil.UserInfoGreenDaoUtil;
import com.branevia.newipbroadcast.interfaces.IToChooseItemListener;
import com.branevia.newipbroadcast.utils.BitmapUtil;
import com.branevia.newipbroadcast.utils.ScreenUtil;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.utils.UiUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 通用顶部操作栏
 * @项目名称 NewIPBroadcast
 */

public class CommonTopBarControl {
    @SuppressLint("StaticFieldLeak")
    private static CommonTopBarControl topBarControl;
    private PopupWindow popupWindow;
    /**
     * Option labels, refilled on each popup call; a label's index is the position handed to the
     * listener.
     */
    private ArrayList<String> search = new ArrayList<>();
    /**
     * Selection flags, one per label in the same order as search, rebuilt on each popup call and
     * changed by clicks and by setSelectList.
     */
    private List<Boolean> selectList = new ArrayList<>();
    /**
     * Window attributes captured after the popup is shown; every close path writes alpha 1 back
     * through this object.
     */
    private WindowManager.LayoutParams params;
    private IToChooseItemListener listener;

    /**
     * Lazily creates the single shared instance. The option list, selection flags and listener
     * live on it, so they carry over from one screen's call to the next; the popup is built on
     * each call and dropped when it closes.
     */
    public static CommonTopBarControl getInstance() {
        if (topBarControl == null) {
            synchronized (CommonTopBarControl.class) {
                topBarControl = new CommonTopBarControl();
            }
        }
        return topBarControl;
    }

    /**
     * 输入框回调事件弹窗，写成工具类是为了方便管理
     *
     * @param mActivity     上下文
     * @param editText      输入框控件
     * @param ToChooseIndex 用来区分弹窗的选择列表类型，0：监测设备的弹窗、1：计时任务的弹窗
     */
    public void setToChoosePopupWindow(Activity mActivity, final EditText editText, int ToChooseIndex) {
        // Kept out of the shared instance: only the handlers below hold it, and they go with the
        // popup when it closes, so the static instance keeps no finished screen alive.
        final Activity context = mActivity;
        // Swaps the field's drawable at slot 2 while the popup is open; each close path puts
        // icon_xsj_h back.
        UiUtil.setTextViewDrawable(context, 2, editText, R.mipmap.icon_xsj_n);
        final Window window = context.getWindow();
        Resources resources = context.getResources();
        // Inflated with no parent, so the popup's size comes from the PopupWindow constructor
        // below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.fragment_search_popuwindow_list, null);
        ListView lv_popupWindow = contentView.findViewById(R.id.lv_popupWindow);
        // Cleared so a repeated call does not append a second set; the four labels always go in
        // the same order, which keeps positions 0 to 3 fixed for the listener.
        search.clear();
        // 1. 全部
        search.add(ToChooseIndex == 0 ? resources.getString(R.string.common_all) : resources.getString(R.string.time_task_all_tasks));
        // 2. 在线
        search.add(ToChooseIndex == 0 ? resources.getString(R.string.terminal_on_online) : resources.getString(R.string.time_task_music_play));
        // 3. 忙碌
        search.add(ToChooseIndex == 0 ? resources.getString(R.string.terminal_busy) : resources.getString(R.string.time_task_sound_card_acquisition));
        // 4. 离线
        search.add(ToChooseIndex == 0 ? resources.getString(R.string.terminal_off_online) : resources.getString(R.string.time_task_terminal_acquisition));
        // 进入页面默认选中
        String curStr = editText.getHint().toString();
        // A flag is true for each label equal to the field's current hint. Example: a hint equal
        // to the second label gives [false, true, false, false]; a hint matching no label leaves
        // all four false.
        selectList.clear();
        for (int i = 0; i < search.size(); i++) {
            if (search.get(i).equals(curStr))
                selectList.add(true);
            else
                selectList.add(false);
        }
        //创建并显示popWindow
        final ToChoosePopuListAdapter mAdapter = new ToChoosePopuListAdapter(context, search, selectList);
        lv_popupWindow.setAdapter(mAdapter);
        lv_popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The hint becomes the picked label, so the next call preselects it through the
                // equality test above.
                UiUtil.setTextViewDrawable(context, 2, editText, R.mipmap.icon_xsj_h);
                editText.setHint(search.get(position));
                // Only the picked position stays selected; the flags are reset in place rather
                // than rebuilt.
                for (int i = 0; i < selectList.size(); i++) {
                    selectList.set(i, false);
                }
                selectList.set(position, true);
                // The index follows the label order above, for example 1 for the second label in
                // either list type.
                listener.toChooseListener(position);

                // Restored here before dismissing; dismiss then runs the dismiss handler, which
                // restores it again.
                params.alpha = 1f;
                window.setAttributes(params);

                // Checked because the dismiss handler sets popupWindow to null.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The popup spans the full screen width and wraps its height; the last constructor
        // argument makes it focusable.
        int popupWidth = ScreenUtil.getScreenWidth(context);
        // Created on every call, so it shows this call's list and click handler, for this call's
        // field and window.
        popupWindow = new PopupWindow(contentView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Runs on every dismissal, whatever caused it. It restores full opacity, resets the
        // field's drawable and drops the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                window.setAttributes(params);
                UiUtil.setTextViewDrawable(context, 2, editText, R.mipmap.icon_xsj_h);
                popupWindow = null;
            }
        });
        // Anchored under the field with no horizontal shift and 5 pixels down.
        popupWindow.showAsDropDown(editText, 0, 5);

        // 设置背景变暗
        params = window.getAttributes();
        params.alpha = 0.7f;
        window.setAttributes(params);

        // Fires for touches on the popup's own content view that its list does not take; it closes
        // the popup and restores the window. Returning false leaves the event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                params.alpha = 1f;
                window.setAttributes(params);
                return false;
            }
        });
    }

    /**
     * 设置选择列表数据源
     *
     * @param setDefaultSelect 设置的状态
     */
    public void setSelectList(boolean setDefaultSelect) {
        // Label 0 is always selected and every other flag takes the argument. Example with four
        // labels: true gives [true, true, true, true], false gives [true, false, false, false].
        // Before the first popup call the list is empty and nothing changes.
        for (int i = 0; i < selectList.size(); i++) {
            if (i == 0) {
                selectList.set(i, true);
            } else {
                selectList.set(i, setDefaultSelect);
            }
        }
    }

    /**
     * 设置选着列表监听事件
     *
     * @param listener 回调监听
     */
    public void setIToChooseItemListener(IToChooseItemListener listener) {
        this.listener = listener;
    }

    /**
     * 页面初始化加载，设置顶部栏用户头像
     *
     * @param mActivity  上下文
     * @param head_image 头像ImageView
     */
    public void setCurUserHeadInfo(Context mActivity, RoundedImageView head_image) {
        // Falls back to the default image when there is no current user, when the stored path is
        // empty, or when the file at that path no longer exists.
        UserInfoBean userInfoBean = UserInfoGreenDaoUtil.getInstance().queryCurUserInfo();
        if (userInfoBean != null && !StringUtil.isEmpty(userInfoBean.getUserHeadAddress())) {
            File file = new File(userInfoBean.getUserHeadAddress());
            if (file.exists()) {
                // Decodes a thumbnail sized against the target view rather than the full image.
                Bitmap bitmap = BitmapUtil.decodeThumbBitmapForFile(userInfoBean.getUserHeadAddress(), head_image);
                head_image.setImageBitmap(bitmap);
            } else {
                // The default comes through SkinControl, so a loaded external skin's image
                // replaces the built-in one.
                head_image.setImageDrawable(SkinControl.getInstance().getRealDrawableId(mActivity, 0, R.mipmap.default_img));
            }
        } else {
            head_image.setImageDrawable(SkinControl.getInstance().getRealDrawableId(mActivity, 0, R.mipmap.default_img));
        }
    }

    /**
     * 账号输入框TextChange事件，改变使用用户头像
     *
     * @param mActivity  上下文
     * @param head_image 需要改变的用户头像imageView
     * @param s_temp     输入框的账号
     */
    public void setInputTextChangeUserHead(Context mActivity, RoundedImageView head_image, String s_temp) {
        // 如果输入的账号在数据库中存在，则使用原有的头像，如果不存在，则使用默认的头像
        boolean isDefaultImg = true;
        // Every user record is scanned without stopping at a match, and records missing an account
        // or a path are skipped. If several records share the typed account and their files exist,
        // the last one's image stays shown.
        List<UserInfoBean> userInfoBeanList = UserInfoGreenDaoUtil.getInstance().queryAllUserInfo();
        if (userInfoBeanList != null) {
            for (UserInfoBean userInfoBean : userInfoBeanList) {
                if (userInfoBean.getUserAccount() == null || userInfoBean.getUserHeadAddress() == null) {
                    continue;
                }
                if (userInfoBean.getUserAccount().equals(s_temp)) {
                    File file = new File(userInfoBean.getUserHeadAddress());
                    if (file.exists()) {
                        isDefaultImg = false;
                        Bitmap bitmap = BitmapUtil.decodeThumbBitmapForFile(userInfoBean.getUserHeadAddress(), head_image);
                        head_image.setImageBitmap(bitmap);
                    }
                }
            }
        }
        // Reached when no record matched, or when no matching record's file exists.
        if (isDefaultImg) {
            head_image.setImageDrawable(SkinControl.getInstance().getRealDrawableId(mActivity, 0, R.mipmap.default_img));
        }
    }
}
