/*
 * Edits the signed-in user's account name or password, chosen by the setAccount or setPassword
 * extra. On Finish the input is checked locally, a loading dialog is shown and a WebSocket request
 * is sent. The reply arrives later as an EventBus event handled on the main thread, which closes
 * the dialog and, on success, updates the cache, the database and the side drawer. The fields
 * filled during the check, the edited name and the old and new passwords, are what the reply
 * handlers read, so they must still hold the submitted values when the event arrives.
 */
package com.branevia.newipbroadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.channels.LeftDrawerControl;
import com.branevia.newipbroadcast.channels.websocket.Md5Tool;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.event.ConnectionStatusEvent;
import com.branevia.newipbroadcast.event.ModifyPasswordEvent;
import com.branevia.newipbroadcast.event.ModifyUserNameEvent;
import com.branevia.newipbroadcast.greendaoUtil.UserInfoGreenDaoUtil;
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil;
import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.branevia.newipbroadcast.utils.KeyboardUtil;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用--用户信息编辑
 */

public class CommonUserInfoEditActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView tvCommonTopBarBackImage, tvCommonTopBarVew01SureText;
    private TextView tvCommonTopBarView01TitleText;
    private LinearLayout llUserAccount, llUserPassword;
    private EditText etUserAccount;
    private EditText etOldPassword, etNewPassword, etSurePassword;
    /**
     * Saved is the account loaded from the cache at start; Edit is the cleaned input from the last
     * check, reused by the success handler.
     */
    private String mStrUserSaveAccount, mStrUserEditAccount;
    private String mStrPasswordOld, mStrPasswordNew;
    /**
     * Selects which check and request the Finish button runs; it is true by default, so an intent
     * with neither extra behaves as account editing.
     */
    private boolean mIsEditAccount = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_userinfo_edit);
        mContext = this;
        ActivityCollectorUtil.getInstance().addActivity(this.getClass().getSimpleName(), this);
        initView();
        initData();
    }

    private void initView() {
        tvCommonTopBarBackImage = (TextView) findViewById(R.id.tv_common_top_bar_view01_back_image);
        tvCommonTopBarView01TitleText = (TextView) findViewById(R.id.tv_common_top_bar_view01_title_text);
        tvCommonTopBarVew01SureText = (TextView) findViewById(R.id.tv_common_top_bar_vew01_sure_text);
        llUserAccount = (LinearLayout) findViewById(R.id.ll_user_account);
        etUserAccount = (EditText) findViewById(R.id.edt_user_account);
        llUserPassword = (LinearLayout) findViewById(R.id.ll_user_password);
        etOldPassword = (EditText) findViewById(R.id.edt_old_password);
        etNewPassword = (EditText) findViewById(R.id.edt_new_password);
        etSurePassword = (EditText) findViewById(R.id.edt_sure_password);

        tvCommonTopBarBackImage.setOnClickListener(this);
        tvCommonTopBarVew01SureText.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // Removes any compound drawables from the back view and shows Cancel text there instead,
        // with Finish shown on the right.
        tvCommonTopBarBackImage.setCompoundDrawables(null, null, null, null);
        tvCommonTopBarBackImage.setText(R.string.common_cancel);
        tvCommonTopBarVew01SureText.setVisibility(View.VISIBLE);
        tvCommonTopBarVew01SureText.setText(R.string.common_finish);

        etUserAccount.setFilters(new InputFilter[]{KeyboardUtil.setEmojiFilter(mContext)});
        etOldPassword.setFilters(new InputFilter[]{KeyboardUtil.setEmojiFilter(mContext)});
        etNewPassword.setFilters(new InputFilter[]{KeyboardUtil.setEmojiFilter(mContext)});
        etSurePassword.setFilters(new InputFilter[]{KeyboardUtil.setEmojiFilter(mContext)});
        //点击账号选项
        if (intent.hasExtra("setAccount")) {
            tvCommonTopBarView01TitleText.setText(R.string.set_edit_account_number);
            llUserAccount.setVisibility(View.VISIBLE);
            llUserPassword.setVisibility(View.GONE);
            mStrUserSaveAccount = AppDataCache.getInstance().getString("saveAccount");      //初始用户账号是存储的账号的信息
            etUserAccount.setText(mStrUserSaveAccount);
            // Puts the cursor after the prefilled account so typing appends to it; the cached
            // value's length() is read, so it has to be non-null here.
            etUserAccount.setSelection(mStrUserSaveAccount.length());
            mIsEditAccount = true;
        }
        //点击密码选项
        if (intent.hasExtra("setPassword")) {
            tvCommonTopBarView01TitleText.setText(R.string.set_edit_password);
            llUserAccount.setVisibility(View.GONE);
            llUserPassword.setVisibility(View.VISIBLE);
            mIsEditAccount = false;
        }

        //屏蔽表情输入
        etUserAccount.setFilters(new InputFilter[]{KeyboardUtil.setEmojiFilter(mContext)});
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_common_top_bar_view01_back_image:
                finish();
                break;
            case R.id.tv_common_top_bar_vew01_sure_text:
                try {
                    //点击确认修改账号
                    if (mIsEditAccount) {
                        if (checkAccount()) {
                            // The dialog stays up until a modify event, a connection-status event
                            // or onDestroy closes it.
                            showLoadingDialog(mContext, getString(R.string.common_wait_load));
                            JSONObject nJO = new JSONObject();
                            nJO.put("NewUserName", mStrUserEditAccount);
                            // true selects the account update; the payload carries only the new
                            // name.
                            WebSocketRequest.getInstance().updateUserAccountOrPassword(true, nJO);
                        }
                    } else {                //点击确认修改密码
                        if (checkPassword()) {
                            showLoadingDialog(mContext, getString(R.string.common_wait_load));
                            JSONObject nJsonObject = new JSONObject();
                            // Both passwords are sent as MD5 hashes from Md5Tool rather than as
                            // typed.
                            nJsonObject.put("OldPassword", Md5Tool.getMD5(mStrPasswordOld));
                            nJsonObject.put("NewPassword", Md5Tool.getMD5(mStrPasswordNew));
                            WebSocketRequest.getInstance().updateUserAccountOrPassword(false, nJsonObject);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * 修改用户名回调处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyUserNameEvent(ModifyUserNameEvent modifyUserNameEvent) {
        closeLoadingDialog();
        // On success the new name, taken from the field set by checkAccount, is written to the
        // cache, the drawer label and the user record before returning RESULT_OK and finishing;
        // code 1001 gets its own message and any other result the generic failure.
        if (modifyUserNameEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            ToastUtil.show(this, R.string.set_user_account_update_success);
            AppDataCache.getInstance().putString("saveAccount", mStrUserEditAccount);    //将修改好的数据存入到缓存文件里面
            LeftDrawerControl.getInstance(mContext).setBarViewAccount(mStrUserEditAccount);  //改变左侧侧边栏的用户名
            UserInfoGreenDaoUtil.getInstance().updateUserInfo(1, mStrUserEditAccount);   //存入数据库中
            setResult(RESULT_OK);
            finish();
        } else if (modifyUserNameEvent.getMResult() == 1001) {  //用户名已经存在
            ToastUtil.show(mContext, R.string.set_user_account_update_exist);
        } else {
            ToastUtil.show(this, R.string.set_user_account_update_fail);
        }
    }

    //修改密码回调处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyPasswordEvent(ModifyPasswordEvent modifyPasswordEvent) {
        closeLoadingDialog();
        if (modifyPasswordEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            ToastUtil.show(mContext, R.string.set_user_pwd_update_success);
            // The cached plain password is cleared and the user record gets the hash of the new
            // one; outLoginSuccessEvent(true) then ends the login, and this activity is not
            // finished here.
            AppDataCache.getInstance().putString("savePassword", "");     //把缓存中的密码清空
            UserInfoGreenDaoUtil.getInstance().updateUserInfo(2, Md5Tool.getMD5(mStrPasswordNew));
            LeftDrawerControl.getInstance(mContext).outLoginSuccessEvent(true);
        } else {
            ToastUtil.show(mContext, R.string.set_user_pwd_update_fail);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent connectionStatusEvent) {
        // Any connection status event, whatever its content, closes the dialog so it does not stay
        // up when the socket state changes mid-request.
        closeLoadingDialog();
    }

    /**
     * 检查修改用户名的逻辑
     */
    private boolean checkAccount() {
        boolean result = false;
        // Trims, then removes every remaining space: " a b " becomes "ab". Accepted names are 1 to
        // 100 characters long and differ from the saved one; each rejection shows its own toast
        // and returns false.
        mStrUserEditAccount = etUserAccount.getText().toString().trim();
        mStrUserEditAccount = mStrUserEditAccount.replaceAll(" ", "");
        if (StringUtil.isEmpty(mStrUserEditAccount)) {
            ToastUtil.show(mContext, R.string.set_user_account_empty);
        } else if (mStrUserEditAccount.length() < 1 || mStrUserEditAccount.length() > 100) {
            ToastUtil.show(mContext, R.string.set_user_account_fit);
        } else if (mStrUserEditAccount.equals(mStrUserSaveAccount)) {
            ToastUtil.show(mContext, R.string.set_old_new_pwd_common);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 修改密码的逻辑
     */
    private boolean checkPassword() {
        boolean result = false;
        mStrPasswordOld = etOldPassword.getText().toString().trim();
        mStrPasswordNew = etNewPassword.getText().toString().trim();
        String password_new_sure = etSurePassword.getText().toString().trim();
        // Checks run in order and stop at the first failure: old password present and equal to the
        // cached one, new and confirmation present, old differing from the confirmation,
        // confirmation equal to new, and at least 6 characters. For example, old "abc123" with new
        // and confirmation "abc12" fails only at the length check.
        if (StringUtil.isEmpty(mStrPasswordOld)) {
            ToastUtil.show(mContext, R.string.set_old_pwd_empty);
        } else if (!mStrPasswordOld.equals(AppDataCache.getInstance().getString("savePassword"))) {    //输入的旧密码和存储的密码进行比较
            ToastUtil.show(mContext, R.string.set_input_old_pwd_error);
        } else if (StringUtil.isEmpty(mStrPasswordNew)) {
            ToastUtil.show(mContext, R.string.set_new_pwd_empty);
        } else if (StringUtil.isEmpty(password_new_sure)) {
            ToastUtil.show(mContext, R.string.set_sure_new_pwd_empty);
        } else if (mStrPasswordOld.equals(password_new_sure)) {
            ToastUtil.show(mContext, R.string.set_input_new_old_pwd_common);
        } else if (!password_new_sure.equals(mStrPasswordNew)) {
            ToastUtil.show(mContext, R.string.set_sure_new_pwd_no_equal);
        } else if (password_new_sure.length() < 6) {
            ToastUtil.show(mContext, R.string.set_input_pwd_too_short);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Only delegates; the base class closes the dialog and unregisters from EventBus and the
        // network receiver.
        super.onDestroy();
    }

}
