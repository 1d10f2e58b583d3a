package com.branevia.newipbroadcast.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.adapter.LoginPopuListAdapter;
import com.branevia.newipbroadcast.bean.LoginSuccessBean;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.channels.CommonTopBarControl;
import com.branevia.newipbroadcast.channels.SkinControl;
import com.branevia.newipbroadcast.channels.websocket.Md5Tool;
import com.branevia.newipbroadcast.channels.websocket.MyWebSocketClient;
import com.branevia.newipbroadcast.channels.websocket.WebSocketGsonUtil;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.channels.websocket.WebSocketTool;
import com.branevia.newipbroadcast.event.ConnectionStatusEvent;
import com.branevia.newipbroadcast.event.LoginEvent;
import com.branevia.newipbroadcast.greendaoUtil.UserInfoGreenDaoUtil;
import com.branevia.newipbroadcast.interfaces.IAdapterClickListener;
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil;
import com.branevia.newipbroadcast.utils.AppUtil;
import com.branevia.newipbroadcast.utils.EditTextImageUtil;
import com.branevia.newipbroadcast.utils.KeyboardUtil;
import com.branevia.newipbroadcast.utils.NetWorkUtil;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;
import com.branevia.newipbroadcast.widget.CommonDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import ren.solid.skinloader.config.SkinConfig;

public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * user login input controller
     */
    private ImageView ivTopBg;
    private RoundedImageView rivLoginAvatar;
    private EditText etLoginAccount;        // the input view of user account
    private EditText etLoginPassword;       // the input view of user password
    private EditText etLoginServiceList;    // select service ip
    private EditText etLoginPortNumber;     // the login port number
    private ImageView ivLoginUserDelImage;        // the user delete button
    private CheckBox cbLoginPswDel;                   // the password display button
    private String mServiceIp, mAccount, mPassword, mLoginPortNumber, mHostIP;
    private String mLocalIP;
    private String mLocalMac;

    private RelativeLayout rlLoginServiceList;   // the selectable list of login ip

    private Context mContext;
    private ImageView ivLoginServiceListSelect;
    private boolean mIsPopupShow = false;
    private PopupWindow popupWindow;

    private CommonDialog mCommonDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinControl.getInstance().initStyleTheme(this);//初始化主题
        //change layout to login
        setContentView(R.layout.activity_login);

        mContext = this;

        //add activity to the list for the management of activities
        ActivityCollectorUtil.getInstance().addActivity(getClass().getSimpleName(), this);

        initView();
        initData();
    }

    /**
     * assignment of controllers
     */
    private void initView() {
        ivTopBg = (ImageView) findViewById(R.id.top_bg_Iv);//头部背景
        rivLoginAvatar = (RoundedImageView) findViewById(R.id.login_avatar);
        etLoginAccount = (EditText) findViewById(R.id.login_account);
        etLoginPassword = (EditText) findViewById(R.id.login_password);
        etLoginServiceList = (EditText) findViewById(R.id.login_service_list);
        etLoginPortNumber = (EditText) findViewById(R.id.login_port_list);
        ivLoginUserDelImage = (ImageView) findViewById(R.id.login_user_del_image);
        cbLoginPswDel = (CheckBox) findViewById(R.id.login_psw_del_image);
        ivLoginServiceListSelect = (ImageView) findViewById(R.id.login_service_list_select);
        rlLoginServiceList = (RelativeLayout) findViewById(R.id.rl_login_service_list);

        findViewById(R.id.login_user_del_image).setOnClickListener(this);
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        ivLoginServiceListSelect.setOnClickListener(this);
        cbLoginPswDel.setOnCheckedChangeListener(this);
    }

    /**
     * initialize page controller data
     */
    private void initData() {
        //获取皮肤名称
        String customSkinPath = SkinConfig.getCustomSkinPath(this);
        if (!StringUtil.isEmpty(customSkinPath)) {
            String skinName = customSkinPath.substring(customSkinPath.lastIndexOf("/") + 1);
            switch (skinName) {
                case "cn_feng_skin_default":
                    ivTopBg.setImageDrawable(getResources().getDrawable(R.mipmap.img_blue_background));
                    break;
                case "skin_green_release.skin":
                    ivTopBg.setImageDrawable(getResources().getDrawable(R.mipmap.img_green_background));
                    break;
                case "skin_orange_release.skin":
                    ivTopBg.setImageDrawable(getResources().getDrawable(R.mipmap.img_orange_background));
                    break;
                case "skin_red_release.skin":
                    ivTopBg.setImageDrawable(getResources().getDrawable(R.mipmap.img_red_background));
                    break;
                case "skin_purple_release.skin":
                    ivTopBg.setImageDrawable(getResources().getDrawable(R.mipmap.img_violet_background));
                    break;
                case "skin_blue_release.skin":
                    ivTopBg.setImageDrawable(getResources().getDrawable(R.mipmap.img_blue_background));
                    break;
                default:
                    break;
            }
        }

        //clear the saved token
        AppDataCache.getInstance().putString("Token", "");

        //hide the soft keyboard
        KeyboardUtil.hideKeyboard(this);

        //set the circular dynamic image of the login user
        CommonTopBarControl.getInstance().setCurUserHeadInfo(mContext, rivLoginAvatar);

        //to determine whether the user has saved data before. if data has been saved, auto-fill the login input box
        String saveStrAccount = AppDataCache.getInstance().getString("saveAccount");

        if (!StringUtil.isEmpty(saveStrAccount)) {
            //if the modified password is successfully returning from the forget password, you need to modify the original password to empty
            etLoginAccount.setText(saveStrAccount);
            etLoginAccount.setSelection(etLoginAccount.length());
            etLoginPassword.setText(this.getIntent().hasExtra("isUpdatePasswordSuccess") ? "" : AppDataCache.getInstance().getString("savePassword"));
            etLoginServiceList.setText(AppDataCache.getInstance().getString("saveServiceIp"));
            etLoginPortNumber.setText(AppDataCache.getInstance().getString("savePort"));
        } else {
            etLoginServiceList.setText(AppDataCache.getInstance().getString("saveServiceIp"));
            etLoginPortNumber.setText(AppDataCache.getInstance().getString("savePort"));
        }

        EditTextImageUtil.getInstance().setITextWatcher(etLoginAccount, etLoginPassword, etLoginServiceList);
        EditTextImageUtil.getInstance().setDelImageView(ivLoginUserDelImage, null, null);
        //add input box listener
        etLoginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etLoginPassword.setText("");
                //monitor the input change of the drawing, real-time display avatar
                CommonTopBarControl.getInstance().setInputTextChangeUserHead(mContext, rivLoginAvatar, String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //add input filter
        etLoginAccount.setFilters(new InputFilter[]{KeyboardUtil.setEmojiFilter(mContext)});
        etLoginPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), KeyboardUtil.setEmojiFilter(mContext)});

        //get local ip address
        mLocalIP = NetWorkUtil.getLocalIpAddress(mContext);

        //get mac address
        mLocalMac = NetWorkUtil.getLocalMacAddress(mContext);
    }


    /**
     * controller click callback
     *
     * @param v the callback to view this
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_user_del_image:
                //remove user data and password input box
                etLoginAccount.setText("");
                etLoginPassword.setText("");
                break;
            case R.id.login_service_list_select:
                changeIPOnOffImageEvent();
                break;
            case R.id.sign_in_button:
                if (attemptLogin() && !NetWorkUtil.isNoNetwork(mContext)) {//the network is unobstructed
                    showLoadingDialog(mContext, mContext.getString(R.string.loading_dialog_login));

                    // host information
                    AppDataCache.getInstance().putString("hostIp", mHostIP);

                    //如果后台服务在运行 发送登陆请求 如果后台服务未运行  就开启后台服务
                    if (AppUtil.isServiceRunning(this, AppUtil.SERVICE_NAME)){
                        login(0);
                    }else {
                        MyWebSocketClient.Companion.setConnectionSuccessStatus(0);
                        WebSocketTool.Companion.startWebSocketService(mServiceIp + ":" + mLoginPortNumber);
                    }

                }
                break;
            default:
        }

    }

    /**
     * the callback after the checkbox is selected, to display or hide the password
     *
     * @param buttonView the callback to CheckBox-Button view
     * @param isChecked  whether the button is selected
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {//display password
            etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (etLoginPassword.isFocusable()) {
            etLoginPassword.setSelection(etLoginPassword.getText().toString().trim().length());
        }
    }

    /**
     * login request to the server
     */
    private void login(int Permit) {

        WebSocketRequest.getInstance().loginApp(mAccount, mPassword, Permit, mLocalIP, mLocalMac);
    }

    /**
     * Succeed in monitoring the connection to the server
     * to determine if the login is successful to the server
     *
     * @param connectionStatusEvent the connect to server event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent connectionStatusEvent) throws JSONException {

        closeLoadingDialog();
        switch (connectionStatusEvent.getMStatus()) {
            case 0://connect to server success
                login(0);
                break;
            default://connect to server failed
                ToastUtil.show(mContext, R.string.login_failed_connect_to_server);
                MyWebSocketClient.Companion.setConnectionSuccessStatus(1); //重置辅助变量
                WebSocketTool.Companion.closeWebSocketService();//停止后台服务
                break;
        }
    }

    /**
     * receive the login event thrown by the service
     *
     * @param loginEvent the login event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {

        closeLoadingDialog();
        if (loginEvent == null) return;
        String mLoginData = loginEvent.getMPara();
        switch (loginEvent.getMResult()) {
            case 200:
                saveLoginMsg(WebSocketGsonUtil.getLoginJson(mLoginData));
                break;
            case 601://encrytion failed
                ToastUtil.showCompatiblePhone(mContext, getString(R.string.login_user_encrypt_fail));
                break;
            case 602:
                ToastUtil.showCompatiblePhone(mContext, getString(R.string.login_user_encrypt_fail));
                break;
            case 603://user has not registered or has not signed in
                ToastUtil.showCompatiblePhone(mContext, getString(R.string.login_user_unregistered));
                break;
            case 604://login succeed
                saveLoginMsg(WebSocketGsonUtil.getLoginJson(mLoginData));
                break;
            case 605://app expired
                ToastUtil.showCompatiblePhone(mContext, "app过期");
                break;
            case 606://system time error
                ToastUtil.showCompatiblePhone(mContext, "系统时间错误");
                break;
            case 607://login succeed
                saveLoginMsg(WebSocketGsonUtil.getLoginJson(mLoginData));
                break;
            case 900://password error
                ToastUtil.showCompatiblePhone(mContext, getString(R.string.login_user_password_error));
                break;
            case 902://user login key decrypt error
                ToastUtil.showCompatiblePhone(mContext, getString(R.string.login_user_encrypt_fail));
                break;
            case 904: //need to pop up dialog, select to continue the login operation
                if (mCommonDialog == null) {
                    mCommonDialog = new CommonDialog(mContext, false, new CommonDialog.OnOkClickListener() {
                        @Override
                        public void onClick() {
                            //clear the saved token before the forced login
                            AppDataCache.getInstance().putString("Token", "");
                            login(1);
                        }
                    });
                }
                mCommonDialog.show();
                mCommonDialog.setTitles(R.string.common_reminder);
                mCommonDialog.setContentText(R.string.login_mandatory_login);
                break;
            default://password account error
                ToastUtil.show(mContext, getString(R.string.login_user_password_error));
                break;
        }
    }

    /**
     * Save user account and password after successful login
     *
     * @param loginSuccessBean the bean of login success
     */
    private void saveLoginMsg(LoginSuccessBean loginSuccessBean) {
        //save ip
        AppDataCache.getInstance().saveDataToList(mServiceIp);   //Save available service ip address to local
        AppDataCache.getInstance().putString("hostIp", mHostIP);
        AppDataCache.getInstance().putString("saveServiceIp", mServiceIp);
        //save user account and passward
        AppDataCache.getInstance().putString("saveAccount", mAccount);
        AppDataCache.getInstance().putString("savePassword", mPassword);
        //save Token
        AppDataCache.getInstance().putString("Token", loginSuccessBean.getToken());
        //save port
        AppDataCache.getInstance().putString("savePort", mLoginPortNumber);
        //save ip
        AppDataCache.getInstance().putString("localIP", mLocalIP);
        //save mac
        AppDataCache.getInstance().putString("localMac", mLocalMac);
        AppDataCache.getInstance().putInt("logicServerID", loginSuccessBean.getLogicServerID());
        AppDataCache.getInstance().putInt("loginUserID", loginSuccessBean.getLoginUserID());

        //save the user account and the password's MD5 to the database
        UserInfoGreenDaoUtil.getInstance().insertUserInfo(mAccount, Md5Tool.getMD5(mPassword));

        //jump to the home page
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }


    /**
     * the click event of selectable LISP
     * Following is the logic of changing image rotation
     */
    private void changeIPOnOffImageEvent() {
        if (mIsPopupShow) {
            //rotate animation, from ground 180 to an angle of 360 rotation
            ObjectAnimator.ofFloat(ivLoginServiceListSelect, "rotation", 180, 360).setDuration(250).start();
            //set the IP spinner
            showServiceSelectIp(false);
        } else {
            //rotate animation, from ground to an angle of 180 rotation
            ObjectAnimator.ofFloat(ivLoginServiceListSelect, "rotation", 0, 180).setDuration(250).start();
            //set the IP spinner
            showServiceSelectIp(true);
        }
    }

    /**
     * is used to display or hide the popwindow box of login IP address
     *
     * @param isShow to display the popwindow
     */
    private void showServiceSelectIp(boolean isShow) {
        ArrayList<String> saveServiceIP = AppDataCache.getInstance().getList("saveServiceIP");

        if (saveServiceIP == null || saveServiceIP.size() == 0) {
            ToastUtil.show(mContext, R.string.login_ip_has_no_save);
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        //Create a listview and display it via the listview
        ListView listView = new ListView(mContext);
        if (Build.VERSION.SDK_INT >= 21) {
            listView.setElevation(9);
        }


        listView.setPadding(1, 1, 1, 1);
        listView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.login_service_frame_shape));
        listView.setDividerHeight(0);
        listView.setLayoutParams(params);
        LoginPopuListAdapter adapter = new LoginPopuListAdapter(mContext, saveServiceIP);
        listView.setAdapter(adapter);
        adapter.setAdapterClickListener(new IAdapterClickListener() {
            @Override
            public void adapterClick(View view, int position) {

                if (AppDataCache.getInstance().getList("saveServiceIP").size() == 0) {
                    //Rotate animation, rotate from an angle of 180 to an angle of 360
                    ObjectAnimator.ofFloat(ivLoginServiceListSelect, "rotation", 180, 360).setDuration(250).start();
                    popupWindow.dismiss();
                } else if (StringUtil.isEmpty(etLoginServiceList.getText().toString())) {
                    etLoginServiceList.setText(AppDataCache.getInstance().getList("saveServiceIP").get(0));
                    etLoginServiceList.setSelection(AppDataCache.getInstance().getList("saveServiceIP").get(0).length());
                }
                if (AppDataCache.getInstance().saveServiceIP.size() > 0) {
                    AppDataCache.getInstance().saveServiceIP.remove(position);
                }
            }
        });
        if (isShow) {
            if (popupWindow == null) {
                popupWindow = new PopupWindow(listView, rlLoginServiceList.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                // When this parameter is not set, the pop-up window cannot be closed
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(etLoginServiceList, 0, 5);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //Rotate animation, rotate from an angle of 180 to an angle of 360
                        ObjectAnimator.ofFloat(ivLoginServiceListSelect, "rotation", 180, 360).setDuration(250).start();
                    }

                });
            } else {
                popupWindow.showAsDropDown(etLoginServiceList, 0, 5);
            }

            //Identify is the pop-up window displayed
            mIsPopupShow = true;
        } else {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            mIsPopupShow = false;
        }
        //listview click events
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etLoginServiceList.setText(AppDataCache.getInstance().getList("saveServiceIP").get(position));
                etLoginServiceList.setSelection(AppDataCache.getInstance().getList("saveServiceIP").get(position).length());
                //rotate animation, rotate from an angle of 180 to an angle of 360
                ObjectAnimator.ofFloat(ivLoginServiceListSelect, "rotation", 180, 360).setDuration(250).start();
                mIsPopupShow = false;
                popupWindow.dismiss();
                popupWindow = null;
            }
        });

    }

    /**
     * the verification of login data before landing: an empty ip or port, an invalid ip,
     * an empty account, an empty password or a password shorter than 6 characters
     * shows an error message
     *
     * @return true if the input is valid, otherwise false
     */
    private boolean attemptLogin() {
        boolean isValid = false;

        //get the port number, IP address, account and password of the input box
        mLoginPortNumber = etLoginPortNumber.getText().toString().trim();
        mServiceIp = etLoginServiceList.getText().toString().trim();
        mHostIP = mServiceIp + ":" + mLoginPortNumber;
        mAccount = etLoginAccount.getText().toString().trim();
        mPassword = etLoginPassword.getText().toString().trim();

        //verify the login data
        if (StringUtil.isEmpty(mServiceIp)) {
            ToastUtil.show(mContext, R.string.login_input_ip_is_empty, 0);
        } else if (StringUtil.isEmpty(mLoginPortNumber)) {
            ToastUtil.show(mContext, R.string.login_input_ok_port, 0);
        } else if (!NetWorkUtil.ipAndPortCheck(mServiceIp)) {
            ToastUtil.show(mContext, R.string.login_input_ok_ip, 0);
        } else if (StringUtil.isEmpty(mAccount)) {
            ToastUtil.show(mContext, R.string.login_input_account, 0);
        } else if (mAccount.length() < 1) {
            ToastUtil.show(mContext, R.string.login_input_account_error, 0);
        } else if (StringUtil.isEmpty(mPassword)) {
            ToastUtil.show(mContext, R.string.login_input_password, 0);
        } else if (mPassword.length() < 6) {
            ToastUtil.show(mContext, R.string.login_input_password_error, 0);
        } else {
            isValid = true;
        }

        return isValid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mCommonDialog != null) {
            mCommonDialog.cancel();
            mCommonDialog = null;
        }
    }
}
