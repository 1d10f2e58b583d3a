/*
 * Drives the main screen's left drawer: it finds the drawer's views in the current activity, sets
 * the drawer to two thirds of the screen width, and routes each menu entry to its screen. It also
 * fills in the avatar and saved account name, and clears state when logout completes. The instance
 * and the activity are both static, and getInstance rebinds the activity on every call. So
 * initView must follow a getInstance call made with the activity whose layout holds the drawer,
 * and the avatar and account methods need initView to have run first.
 */
package com.branevia.newipbroadcast.channels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.AboutActivity;
import com.branevia.newipbroadcast.activity.LoginActivity;
import com.branevia.newipbroadcast.activity.PersonalitySkinActivity;
import com.branevia.newipbroadcast.activity.SettingActivity;
import com.branevia.newipbroadcast.activity.musicroom.MediaLibraryActivity;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.channels.websocket.WebSocketTool;
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil;
import com.branevia.newipbroadcast.utils.BitmapUtil;
import com.branevia.newipbroadcast.utils.ScreenUtil;
import com.branevia.newipbroadcast.widget.OutLoginDialog;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * @describe 主页面左侧的抽屉控制器
 * @项目名称 NewIPBroadcast
 */

public class LeftDrawerControl {
    @SuppressLint("StaticFieldLeak")
    private static LeftDrawerControl leftDrawerUtil;
    /**
     * Replaced by every getInstance call; all lookups and launches use whichever activity was
     * passed last.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity mActivity;
    private DrawerLayout drawerLayout;
    private LinearLayout barView_layout;
    private RoundedImageView barView_avatar_image;
    private TextView barView_account_text;
    /**
     * Set true when the user confirms logout in the dialog; the getter and setter below read and
     * reset it.
     */
    public boolean isOutLonin = false;

    /**
     * Not synchronized. The cast means that a context which is not an Activity throws
     * ClassCastException here.
     */
    public static LeftDrawerControl getInstance(@NonNull Context activity) {
        if (leftDrawerUtil == null) {
            leftDrawerUtil = new LeftDrawerControl();
        }
        mActivity = (Activity) activity;
        return leftDrawerUtil;
    }

    /**
     * 页面需要的按钮控件初始化
     */
    public void initView() {
        // findViewById returns null until the activity's layout is set, so this must run after
        // that.
        drawerLayout = mActivity.findViewById(R.id.base_all_drawer);
        barView_layout = mActivity.findViewById(R.id.barView_layout_ll);
        barView_avatar_image = mActivity.findViewById(R.id.barView_avatar_image);
        barView_account_text = mActivity.findViewById(R.id.barView_account_text);

        // One listener serves all five entries and tells them apart by view id.
        BarViewClick viewClick = new BarViewClick();
        // 媒体库
        mActivity.findViewById(R.id.barView_media_library_text).setOnClickListener(viewClick);
        // 个性化更换
        mActivity.findViewById(R.id.barView_personality_change_text).setOnClickListener(viewClick);
        // 关于
        mActivity.findViewById(R.id.barView_about_text).setOnClickListener(viewClick);
        // 设置
        mActivity.findViewById(R.id.barView_setting_text).setOnClickListener(viewClick);
        // 退出登录
        mActivity.findViewById(R.id.barView_out_login_text).setOnClickListener(viewClick);

        drawerLayout.setScrimColor(ContextCompat.getColor(mActivity, R.color.semitransparent));

        // 抽屉宽度为屏幕宽度的三分之二
        DrawerLayout.LayoutParams layout_params = (DrawerLayout.LayoutParams) barView_layout.getLayoutParams();
        // Integer division happens before the multiplication: a 1000-pixel screen gives 333 * 2 =
        // 666, not 667.
        layout_params.width = (ScreenUtil.getScreenWidth(mActivity) / 3) * 2;
        barView_layout.setLayoutParams(layout_params);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The panel is shown once the drawer is fully open and set to GONE once it is
                // fully closed.
                barView_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                barView_layout.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // The avatar follows the stored current user; the account text comes from the cached
        // saveAccount value.
        CommonTopBarControl.getInstance().setCurUserHeadInfo(mActivity, barView_avatar_image);
        String saveAccount = AppDataCache.getInstance().getString("saveAccount");
        setBarViewAccount(saveAccount);
    }

    /**
     * 退出登录后清空Token，跳转登录页面。
     *
     * @param isSendValue true：修改密码返回登录，false：正常重新登录
     */
    public void outLoginSuccessEvent(boolean isSendValue) {
        // The token is blanked first. Then open activities are closed, the WebSocket service is
        // stopped and fragments are cleared, and only after that is the login screen started from
        // the last bound activity.
        AppDataCache.getInstance().putString("Token", "");
        ActivityCollectorUtil.getInstance().closeAllActivity();
        WebSocketTool.Companion.closeWebSocketService();
        CommonControl.getInstance(mActivity).fragmentSetNull();
        // true adds the isUpdatePasswordSuccess extra set to true; false starts the login screen
        // with no extras.
        if (isSendValue) {
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class).putExtra("isUpdatePasswordSuccess", true));
        } else {
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
        }
        // Only the instance is cleared; the static activity keeps its last value until the next
        // getInstance call. The next getInstance builds an instance that holds no view references.
        leftDrawerUtil = null;
    }

    /**
     * 设置抽屉打开
     */
    public void setOnDrawerOpened() {
        // Does nothing until initView has found the drawer.
        if (drawerLayout != null)
            drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * 设置抽屉关闭
     */
    public void setOnDrawerClosed() {
        if (drawerLayout != null)
            drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * 设置是否退出登录
     *
     * @param outLonin 出操作的登录标记
     */
    public void setOutLonin(boolean outLonin) {
        isOutLonin = outLonin;
    }

    /**
     * 获取是否退出登录
     */
    public boolean getOutLonin() {
        return isOutLonin;
    }

    /**
     * 设置抽屉上的头像
     */
    public void setBarViewAvatarImage(String headPath) {
        // Needs initView first, because the avatar view is only found there.
        Bitmap bitmap = BitmapUtil.decodeThumbBitmapForFile(headPath, barView_avatar_image);
        barView_avatar_image.setImageBitmap(bitmap);
    }

    /**
     * 获取抽屉上的头像
     *
     * @return 抽屉上的头像ImageView
     */
    public RoundedImageView getBarView_avatar_image() {
        return barView_avatar_image;
    }

    /**
     * 设置抽屉上的用户名
     *
     * @param account 切换用户登录的用户名
     */
    public void setBarViewAccount(String account) {
        barView_account_text.setText(account);
    }

    private class BarViewClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Every entry closes the drawer before acting, including logout, whose dialog then
            // opens over the screen.
            setOnDrawerClosed();
            switch (v.getId()) {
                case R.id.barView_media_library_text:
                    // 媒体库
                    mActivity.startActivity(new Intent(mActivity, MediaLibraryActivity.class));
                    break;
                case R.id.barView_personality_change_text:
                    // 个性化更换
                    mActivity.startActivity(new Intent(mActivity, PersonalitySkinActivity.class));
                    break;
                case R.id.barView_about_text:
                    // 关于
                    mActivity.startActivity(new Intent(mActivity, AboutActivity.class));
                    break;
                case R.id.barView_setting_text:
                    // 设置
                    mActivity.startActivity(new Intent(mActivity, SettingActivity.class));
                    break;
                case R.id.barView_out_login_text:
                    // Confirming only sets the flag, closes the drawer and sends the logout
                    // request through WebSocketRequest. The local cleanup is in
                    // outLoginSuccessEvent, which this handler does not call.
                    OutLoginDialog outLoginDialog = new OutLoginDialog(mActivity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isOutLonin = true;
                            setOnDrawerClosed();
                            WebSocketRequest.getInstance().loginOutApp();
                        }
                    });
                    outLoginDialog.show();
                    break;
            }
        }
    }
}
