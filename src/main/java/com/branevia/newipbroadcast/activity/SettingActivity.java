/*
 * Shows the current user's account, password and avatar, and lets the user change each of them. On
 * start, the account and password labels are filled from AppDataCache, the avatar comes from
 * CommonTopBarControl, and PhotoAlbumHelper is prepared for picking photos. Tapping the avatar
 * opens the helper's photo dialog. The photo and crop results come back through onActivityResult,
 * where the cropped image is decoded into the avatar view, its path is stored through
 * UserInfoGreenDaoUtil, and the helper's icon folder is deleted. Tapping the account or password
 * label starts CommonUserInfoEditActivity, and an OK result for the account reloads its label from
 * the cache.
 */
package com.branevia.newipbroadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelralia.cameratakedemo.PhotoAlbumHelper;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.channels.CommonTopBarControl;
import com.branevia.newipbroadcast.greendaoUtil.UserInfoGreenDaoUtil;
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil;
import com.branevia.newipbroadcast.utils.AppUtil;
import com.branevia.newipbroadcast.utils.BitmapUtil;
import com.branevia.newipbroadcast.utils.FileUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself. It is set in onCreate before initView and initData, and it is
     * used for intents, toasts and the helper calls.
     */
    private Context mContext;
    private RoundedImageView rivSettingHead;
    private TextView tvSettingAccountNumber;
    private TextView tvSettingPassword;
    /**
     * These request codes differ from 1, 2 and 3, which the photo flow uses, so the one switch in
     * onActivityResult can tell the two flows apart.
     */
    private static final int UPDATE_ACCOUNT = 5;
    private static final int UPDATE_PASSWORD = 6;
    private TextView tvCommonTopBarView01TitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        // initView must run first, because initData writes into the views that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        //通用标题栏
        findViewById(R.id.common_top_bar_view01_backImage).setOnClickListener(this);
        // 显示标题
        tvCommonTopBarView01TitleText = (TextView) findViewById(R.id.common_top_bar_view01_titleText);
        //用户头像
        rivSettingHead = (RoundedImageView) findViewById(R.id.setting_riv_head);
        //账号
        tvSettingAccountNumber = (TextView) findViewById(R.id.setting_account_number);
        //密码
        tvSettingPassword = (TextView) findViewById(R.id.setting_password);

        rivSettingHead.setOnClickListener(this);
        tvSettingAccountNumber.setOnClickListener(this);
        tvSettingPassword.setOnClickListener(this);
    }

    private void initData() {

        ActivityCollectorUtil.getInstance().addActivity(getClass().getSimpleName(), this);

        tvCommonTopBarView01TitleText.setText(R.string.common_set);

        // The same "saveAccount" key is read again in onActivityResult after an account edit.
        tvSettingAccountNumber.setText(AppDataCache.getInstance().getString("saveAccount"));
        tvSettingPassword.setText(AppDataCache.getInstance().getString("savePassword"));

        CommonTopBarControl.getInstance().setCurUserHeadInfo(mContext, rivSettingHead);

        // The helper is set up here with the app name, before any click can open its photo dialog.
        PhotoAlbumHelper.getInstance().initCaptureHelper(mContext, AppUtil.getAppName(mContext));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_bar_view01_backImage:
                finish();
                break;
            case R.id.about_instruct_text:
                Intent intent = new Intent(mContext, AboutActivity.class);
                intent.putExtra("isInstruct", true);
                startActivity(intent);
                break;
            case R.id.setting_riv_head://修改头像
                PhotoAlbumHelper.getInstance().showSelectPhotoDialog(mContext);
                break;
            case R.id.setting_account_number://账号修改
                // The text is trimmed before the comparison, and the comparison is case-sensitive.
                // " admin " is refused with a toast, while "Admin" still opens the edit screen.
                String saveAccount = tvSettingAccountNumber.getText().toString().trim();
                if (saveAccount.equals("admin")) {
                    ToastUtil.show(mContext, R.string.set_user_is_admin);
                } else {
                    Intent intent_account = new Intent(mContext, CommonUserInfoEditActivity.class);
                    // The account intent and the password intent differ only in the extra key and
                    // the request code, and both carry an empty value.
                    intent_account.putExtra("setAccount", "");
                    startActivityForResult(intent_account, UPDATE_ACCOUNT);
                }
                break;
            case R.id.setting_password://密码修改
                Intent intent_pwd = new Intent(mContext, CommonUserInfoEditActivity.class);
                intent_pwd.putExtra("setPassword", "");
                startActivityForResult(intent_pwd, UPDATE_PASSWORD);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other non-OK result is ignored, so no view or stored data
        // changes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 从相册选取
                case 1:
                    PhotoAlbumHelper.getInstance().cropPhoto(data, 1, 1, 200, 200);
                    break;
                //从照相获取
                case 2:
                    PhotoAlbumHelper.getInstance().cropPhoto(data, 1, 1, 200, 200);
                    break;
                //拿到裁剪过后的图像
                case 3:
                    String imagePath;
                    // A camera shot is read through the path of the helper's image URI, and an
                    // album pick is read through the helper's stored path.
                    if (PhotoAlbumHelper.getInstance().getIsClickCamera()) {
                        imagePath = PhotoAlbumHelper.getInstance().getImageUri().getPath();
                    } else {
                        imagePath = PhotoAlbumHelper.getInstance().getImagePath();
                    }
                    // An OutOfMemoryError only leaves the old avatar on screen. The path is still
                    // saved and the folder still deleted below.
                    try {
                        Bitmap bitmap = BitmapUtil.decodeThumbBitmapForFile(imagePath, rivSettingHead);
                        rivSettingHead.setImageBitmap(bitmap);

                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    }
                    UserInfoGreenDaoUtil.getInstance().updateUserInfo(3, imagePath);
                    // 删除裁剪图片
                    FileUtil.deleteFile(PhotoAlbumHelper.getInstance().delectIconDirPath(mContext));
                    break;
                case UPDATE_ACCOUNT: // 修改账号返回
                    // The new account is read back from the cache, not from the returned data
                    // intent.
                    String modifyAccount = AppDataCache.getInstance().getString("saveAccount");
                    tvSettingAccountNumber.setText(modifyAccount);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The photo dialog is closed here so that it does not stay open after the activity is
        // destroyed.
        PhotoAlbumHelper.getInstance().closeSelectPhotoDialog();
    }
}
