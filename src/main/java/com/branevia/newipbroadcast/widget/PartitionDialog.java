/*
 * Shows a bottom-anchored dialog with a grid of toggles and returns the choice as a bit code
 * through a callback. For the eight-zone type the grid has eight zones; for the general output
 * type it has four terminal items and five computer items. One instance is kept in a static field,
 * and the adapters, dialog type and callback are static too, so they outlive a dismissed dialog.
 * partitionDialogHelper shows the dialog, ticks items from the terminal's stored code, and on
 * confirm either saves the code to the database or sends it over the WebSocket.
 * closePartitionDialog clears the instance, so the next show builds fresh views for the new type.
 */
package com.branevia.newipbroadcast.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.adapter.PartitionElectricalAdapter;
import com.branevia.newipbroadcast.adapter.PartitionPowerAdapter;
import com.branevia.newipbroadcast.bean.RemoteTaskInfoBean;
import com.branevia.newipbroadcast.bean.dao.EndPointAdditionalPropBean;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.channels.SkinControl;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequestParam;
import com.branevia.newipbroadcast.greendaoUtil.PartitionGreenDaoUtil;
import com.branevia.newipbroadcast.interfaces.IAdapterClickListener;
import com.branevia.newipbroadcast.interfaces.IAdapterClickListener2;
import com.branevia.newipbroadcast.utils.ScreenUtil;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.utils.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分区Dialog
 */

public class PartitionDialog extends Dialog implements View.OnClickListener, IAdapterClickListener, IAdapterClickListener2 {

    @SuppressLint("StaticFieldLeak")
    public static PartitionDialog partitionDialog;
    private Context mContext;

    /**
     * Lazily creates the shared instance with double-checked locking. The constructor lays itself
     * out from the static mDialogType, so whatever type was last set decides the layout.
     */
    public static synchronized PartitionDialog getInstance(Context context) {
        if (partitionDialog == null) {
            synchronized (PartitionDialog.class) {
                if (partitionDialog == null) {
                    partitionDialog = new PartitionDialog(context);
                }
            }
        }
        return partitionDialog;
    }

    /**
     * EIGHTZONE_TYPE and GENERAL_OUTPUT_TYPE pick the layout in initData. EIGHTZONE_TYPE is also
     * the enableFlag passed back on confirm for the eight-zone grid.
     */
    private static final int EIGHTZONE_TYPE = 1;
    private static final int GENERAL_OUTPUT_TYPE = 2;
    /**
     * Compared against the third argument of partitionDialogHelper. PARTITION_TYPE02 also pushes
     * the stored remote task after saving.
     */
    public static final int PARTITION_TYPE01 = 1;
    public static final int PARTITION_TYPE02 = 2;
    private static final int LIGHTMODE_TYPE=4;
    /**
     * Passed back as enableFlag when a non-eight-zone dialog is confirmed.
     */
    private static final int ALARM_CUT_CHANNEL_TYPE=8;
    private static final int POWER_MANAGE_TYPE=16;
    private GridView partition_power_gridView;
    private CheckBox partition_power_cb;
    private RelativeLayout partition_power_cb_rl;
    private RelativeLayout partition_electrical_all_view_rl;
    private TextView partition_electrical_title_text;
    private RelativeLayout partition_electrical_cb_rl;
    private CheckBox partition_electrical_cb;
    private GridView partition_electrical_gridView;
    private TextView partition_title_text;

    /**
     * Static so that onClick can still read the selected code after closePartitionDialog has
     * dropped the instance. getHasSelectPartition can also reach the last adapter this way.
     */
    @SuppressLint("StaticFieldLeak")
    private static PartitionPowerAdapter powerAdapter;
    @SuppressLint("StaticFieldLeak")
    private static PartitionElectricalAdapter electricalAdapter;

    /**
     * Read by initData during construction, so it must be set before a new instance is built.
     */
    private static int mDialogType;
    private static PartitionDialogResultCallback mResultCallback;
    private RelativeLayout partition_power_all_view_rl;
    private List<String> partitionPowerList;
    private List<String> partitionElectricalList;
    /**
     * Set by the helper's callback: true when the confirmed code is non-zero, false when it is
     * zero. Reset to false on every show.
     */
    public static boolean isHasSelectPartition = false;
    public static boolean isShowPartitionDialog = false;

    /**
     * Private so that instances come only from getInstance or showPartitionDialog, both of which
     * store the instance in the static field.
     */
    private PartitionDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        // Touching outside does not dismiss the dialog, so only the cancel and confirm buttons
        // close it and keep isShowPartitionDialog in step.
        setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.widget_dialog_partition, null);
        setContentView(view);

        initView();
        initData();
    }

    private void initView() {
        partition_power_all_view_rl = findViewById(R.id.partition_power_all_view_rl);
        partition_electrical_all_view_rl = findViewById(R.id.partition_electrical_all_view_rl);
        partition_electrical_title_text = findViewById(R.id.partition_electrical_title_text);
        partition_electrical_cb_rl = findViewById(R.id.partition_electrical_cb_rl);
        partition_electrical_cb = findViewById(R.id.partition_electrical_cb);
        partition_electrical_gridView = findViewById(R.id.partition_electrical_gridView);
        partition_title_text = findViewById(R.id.partition_title_text);
        partition_power_cb_rl = findViewById(R.id.partition_power_cb_rl);
        partition_power_cb = findViewById(R.id.partition_power_cb);
        partition_power_gridView = findViewById(R.id.partition_power_gridView);
        findViewById(R.id.partition_power_cancel).setOnClickListener(this);
        findViewById(R.id.partition_power_sure).setOnClickListener(this);
        partition_power_cb.setOnClickListener(this);
        partition_electrical_cb.setOnClickListener(this);
    }

    /**
     * Sizes the window and fills the grids from mDialogType. Any type other than 1 or 2 leaves
     * both adapters untouched and only applies the shared window and column settings.
     */
    private void initData() {
        //设置弹窗属性
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;//设置位于底部
            wlp.alpha = 1.0f;//透明度
            wlp.width = ScreenUtil.getScreenWidth(mContext);//设置宽
            window.setAttributes(wlp);
        }
        //设置分区GridView的布局
        partition_power_gridView.setNumColumns(4);
        partition_electrical_gridView.setNumColumns(4);

        Resources resources = mContext.getResources();
        LinearLayout.LayoutParams powerAllViewParams = (LinearLayout.LayoutParams) partition_power_all_view_rl.getLayoutParams();
        if (mDialogType == EIGHTZONE_TYPE) {
            //分区
            powerAllViewParams.height = ScreenUtil.getScreenHeight(mContext) / 2;
            partition_title_text.setText(R.string.terminal_power_control_partition);
            partition_electrical_all_view_rl.setVisibility(View.GONE);
            // Labels are numbered from 1, so item position 0 shows "(1)". A position maps to a bit
            // of the code, as formatServicePartitionCode shows.
            partitionPowerList = new ArrayList<>();
            for (int i = 1; i <= 8; i++) {
                String itemName = resources.getString(R.string.terminal_partition) + "(" + i + ")";
                partitionPowerList.add(itemName);
            }
            powerAdapter = new PartitionPowerAdapter(mContext, partitionPowerList);
            partition_power_gridView.setAdapter(powerAdapter);
            powerAdapter.setIAdapterClickListener(this);
        } else if (mDialogType == GENERAL_OUTPUT_TYPE) {
            //常规输出(报警强切广播)
            powerAllViewParams.height = ScreenUtil.getScreenHeight(mContext) / 5 * 3;

            partition_electrical_title_text.setText(R.string.terminal_computer_control);
            partition_title_text.setText(R.string.terminal_alarm_strong_cut);
            partition_electrical_all_view_rl.setVisibility(View.VISIBLE);
            partitionPowerList = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                String itemName = resources.getString(R.string.terminal_terminal) + "(" + i + ")";
                partitionPowerList.add(itemName);
            }
            powerAdapter = new PartitionPowerAdapter(mContext, partitionPowerList);
            partition_power_gridView.setAdapter(powerAdapter);
            powerAdapter.setIAdapterClickListener(this);

            partitionElectricalList = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                String itemName = resources.getString(R.string.terminal_computer) + "(" + i + ")";
                partitionElectricalList.add(itemName);
            }
            electricalAdapter = new PartitionElectricalAdapter(mContext, partitionElectricalList);
            partition_electrical_gridView.setAdapter(electricalAdapter);
            electricalAdapter.setIAdapterClickListener(this);
        }
        // Written back because changing the height field alone does not lay the view out again.
        partition_power_all_view_rl.setLayoutParams(powerAllViewParams);
    }


    /**
     * ********************************** 显示 ***********************************
     */
    /**
     * @param context          上下文
     * @param dialogType       弹窗类型
     * @param resultCallback   回调
     */
    private static void showPartitionDialog(Context context, int dialogType, PartitionDialogResultCallback resultCallback) {
        // Order matters: the flag, type and callback are set first. The old instance is then
        // closed and nulled so that the new one is built, and its initData run, with the new type.
        isHasSelectPartition = false;
        mDialogType = dialogType;
        mResultCallback = resultCallback;
        closePartitionDialog();
        // getInstance is not used here, but the effect is the same because the field was just
        // cleared.
        if (partitionDialog == null) partitionDialog = new PartitionDialog(context);
        partitionDialog.show();
        isShowPartitionDialog = true;
    }

    /**
     * ********************************** partitionDialogHelper ***********************************
     */
    /**
     * partitionDialogHelper
     *
     * @param context            上下文
     * @param mTerminalEntity    透传的终端实体
     * @param dialogTypePartitionType       弹窗类型
     */
    public static void partitionDialogHelper(Context context, final TerminalBean mTerminalEntity, int dialogTypePartitionType) {
        // The terminal's endpoint type is mapped to a dialog type, which decides whether the
        // eight-zone or the general output layout is shown.
        int partitionEndpointType = UiUtil.getSetTerminalType(mTerminalEntity.getEndpointType());
        showPartitionDialog(context, partitionEndpointType, new PartitionDialogResultCallback() {
            @Override
            public void partitionResultCallback(int enableFlag, int midServicePartitionCode) {
                // Zero means no item was chosen. Any set bit counts as a selection.
                if (midServicePartitionCode == 0) {
                    isHasSelectPartition = false;
                } else {
                    isHasSelectPartition = true;
                }
                // The entity keeps the new code, so the next call to this helper ticks the same
                // items.
                mTerminalEntity.setEightZone(midServicePartitionCode);
                // With no task ID, the code is saved locally instead of being sent. Later,
                // getEndPointsAdditionalPropParam reads the saved rows back from the database.
                if (StringUtil.isEmpty(mTerminalEntity.getTaskID())) {
                    EndPointAdditionalPropBean endPointAdditionalPropBean = new EndPointAdditionalPropBean();
                    //终端ID
                    endPointAdditionalPropBean.setTerminalID(mTerminalEntity.getEndpointID());
                    endPointAdditionalPropBean.setEnableFlag(enableFlag);
                    //分区码值
                    endPointAdditionalPropBean.setPartitionResultCode(midServicePartitionCode);
                    //插入数据库endPointAdditionalPropBean
                    PartitionGreenDaoUtil.getInstance().insertPartitionInfo(endPointAdditionalPropBean);
                    if (dialogTypePartitionType == PARTITION_TYPE02) {
                        // Uses the bean last given to setRemoteID, so setRemoteID must be called
                        // before a PARTITION_TYPE02 confirm.
                        WebSocketRequest.getInstance().updateRemoteBroadcastTask(context, mRemoteTaskInfoBean);
                    }
                } else {
                    // Only enableFlag 1, which onClick sends for the eight-zone dialog, reaches
                    // the server. The value 8 from the other dialog type falls to default and
                    // sends nothing.
                    switch (enableFlag) {
                        case 1:
                            Log.i("log---", "有任务的状态: " + enableFlag);
                            WebSocketRequest.getInstance().setEndpointEightZone(mTerminalEntity.getEndpointID(), midServicePartitionCode);
                            break;
                        default:
                            break;
                    }

                }
            }
        });
        // Runs after showPartitionDialog so that it works on the newly built instance. It ticks
        // the items from the terminal's saved flag and code.
        partitionDialog.formatServicePartitionCode(mTerminalEntity.getEnableFlag(), mTerminalEntity.getEightZone());
    }

    /**
     * ********************************** CallBack ***********************************
     */
    public interface PartitionDialogResultCallback {
        /**
         * @param enableFlag                  终端enableFlag状态
         * @param midServicePartitionCode     中心服务平台分区码值
         */
        void partitionResultCallback(int enableFlag, int midServicePartitionCode) throws JSONException;
    }

    /**
     * ********************************** close ***********************************
     */
    public static void closePartitionDialog() {
        // Cleared even when no dialog exists, so the flag reads false after any close call.
        isShowPartitionDialog = false;
        if (null != partitionDialog) {
            partitionDialog.dismiss();
            partitionDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The select-all CheckBox has already flipped its own checked state when this runs, so
        // isChecked gives the new state.
        switch (v.getId()) {
            case R.id.partition_power_cancel:
                closePartitionDialog();
                break;
            case R.id.partition_power_sure: {
                // The dialog is closed before the callback runs; closePartitionDialog also clears
                // partitionDialog and isShowPartitionDialog.
                closePartitionDialog();
                try {
                    switch (mDialogType) {
                        case EIGHTZONE_TYPE:
                            // A null adapter is reported as code 0, which the helper treats as no
                            // selection.
                            mResultCallback.partitionResultCallback(EIGHTZONE_TYPE,powerAdapter != null ? powerAdapter.getSelectSendCode() : 0);
                            break;
                        default:
                            // Every type other than eight-zone takes this branch and reads the
                            // computer grid. The terminal grid's choices are not reported.
                            mResultCallback.partitionResultCallback(ALARM_CUT_CHANNEL_TYPE,electricalAdapter != null ? electricalAdapter.getSelectSendCode() : 0);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            break;
            case R.id.partition_power_cb:
                boolean powerIsChecked = partition_power_cb.isChecked();
                // Checked gives a blue background and blue text; unchecked gives gray on both. The
                // colors and drawables are resolved through SkinControl so that the current skin
                // applies.
                partition_power_cb_rl.setBackground(SkinControl.getInstance().getRealDrawableId(mContext, 1, !powerIsChecked
                        ? R.drawable.button_shape_partition_corner_gray
                        : R.drawable.button_shape_partition_corner_blue));
                partition_power_cb.setTextColor(SkinControl.getInstance().getRealColorId(mContext,
                        powerIsChecked
                                ? R.color.text_blue_common
                                : R.color.gray_light_xxx));
                // Applies the new state to every item in the grid at once.
                powerAdapter.setAllSelect(powerIsChecked);
                break;
            case R.id.partition_electrical_cb:
                boolean electricalIsChecked = partition_electrical_cb.isChecked();
                partition_electrical_cb_rl.setBackground(SkinControl.getInstance().getRealDrawableId(mContext, 1, !electricalIsChecked
                        ? R.drawable.button_shape_partition_corner_gray
                        : R.drawable.button_shape_partition_corner_blue));
                partition_electrical_cb.setTextColor(SkinControl.getInstance().getRealColorId(mContext,
                        electricalIsChecked
                                ? R.color.text_blue_common
                                : R.color.gray_light_xxx));
                electricalAdapter.setAllSelect(electricalIsChecked);
                break;
            default:
                break;
        }
    }

    @Override
    public void adapterClick(View v, int setType) {
        // setType is the position of the tapped item and is flipped in the adapter's map. The map
        // must already hold that key, or unboxing get() would fail.
        HashMap<Integer, Boolean> hashMap = powerAdapter.ItemPowerIsCheck;
        if (hashMap != null && hashMap.size() > 0) {
            if (hashMap.get(setType)) {
                hashMap.put(setType, false);
            } else {
                hashMap.put(setType, true);
            }
            powerAdapter.updateItem(partition_power_gridView, v, setType);

            if (partitionPowerList != null) {
                // Keeps select-all in step with the items. For example, when all 8 zones are
                // ticked the box becomes checked, and unticking one clears it.
                if (partitionPowerList.size() == powerAdapter.getItemSelectNum()) {
                    updateCheckBoxSelect(mContext, partition_power_cb, partition_power_cb_rl, true);
                } else {
                    updateCheckBoxSelect(mContext, partition_power_cb, partition_power_cb_rl, false);
                }
            }
        }
    }

    @Override
    public void adapterClick2(View v, int setType) {
        // Same as adapterClick, but for the computer grid and its select-all box.
        HashMap<Integer, Boolean> hashMap = electricalAdapter.ItemElectricalIsCheck;
        if (hashMap != null && hashMap.size() > 0) {
            if (hashMap.get(setType)) {
                hashMap.put(setType, false);
            } else {
                hashMap.put(setType, true);
            }
            electricalAdapter.updateItem(partition_electrical_gridView, v, setType);

            if (partitionElectricalList != null) {
                if (partitionElectricalList.size() == electricalAdapter.getItemSelectNum()) {
                    updateCheckBoxSelect(mContext, partition_electrical_cb, partition_electrical_cb_rl, true);
                } else {
                    updateCheckBoxSelect(mContext, partition_electrical_cb, partition_electrical_cb_rl, false);
                }
            }
        }
    }

    /**
     * 更新全选label的选中状态
     *
     * @param mContext 上下文
     * @param isSelect 是否全选
     */
    public void updateCheckBoxSelect(Context mContext, CheckBox checkBox, RelativeLayout cb_rl, boolean isSelect) {
        // Does nothing when the box already shows the requested state, so the background and color
        // are only reloaded when the state changes.
        if (isSelect && checkBox.isChecked() || !isSelect && !checkBox.isChecked()) {
            return;
        }
        checkBox.setChecked(isSelect);
        cb_rl.setBackground(SkinControl.getInstance().getRealDrawableId(mContext, 1,
                isSelect ? R.drawable.button_shape_partition_corner_blue : R.drawable.button_shape_partition_corner_gray));
        checkBox.setTextColor(SkinControl.getInstance().getRealColorId(mContext, isSelect ? R.color.text_blue_common : R.color.gray_light_xxx));
    }

    /**
     * 格式化分区码值等
     *
     * @param enableFlag      终端enableFlag状态
     * @param midServiceCode  中心服务分区码值
     */
    public void formatServicePartitionCode(int enableFlag, int midServiceCode) {
        //对传入码值二进制转换
        String binaryCode = Integer.toBinaryString(midServiceCode);
        // Splitting on "" gives one string per character. A leading empty element, if present, is
        // skipped in the loop below.
        String[] split = binaryCode.split("");
        //颠倒一下
        Collections.reverse(Arrays.asList(split));
        //循环设置分区
        boolean[] powerCheckedArray = new boolean[8];
        int index = 0;
        for (String code : split) {
            if(code.equals("")){
                continue;
            }
            if (code.equals("1")) {
                // Bits past the eighth are ignored; index stops at 8.
                if (index < powerCheckedArray.length) {
                    powerCheckedArray[index] = true;
                    index++;
                }
            } else if (code.equals("0")) {
                if (index < powerCheckedArray.length) {
                    powerCheckedArray[index] = false;
                    index++;
                }
            }
        }
        boolean isAllCheck = true;
        // The items are only preloaded when enableFlag is 1. Otherwise the map is left as is,
        // isAllCheck stays true, and the select-all box is still marked below.
        if (enableFlag == 1) {
            if (powerAdapter != null) {
                for (int i = 0; i < powerCheckedArray.length; i++) {
                    if (!powerCheckedArray[i] && isAllCheck) {
                        isAllCheck = false;
                    }
                    // Writes keys 0 to 7 into the map whatever the grid size, then refreshes the
                    // grid once.
                    powerAdapter.ItemPowerIsCheck.put(i, powerCheckedArray[i]);
                }
                powerAdapter.notifyDataSetChanged();
            }
        }
        // For example, code 255 sets all eight bits, so the select-all box is checked. Code 254
        // leaves bit 0 clear, so the box is not changed.
        if (isAllCheck) {
            updateCheckBoxSelect(mContext, partition_power_cb, partition_power_cb_rl,true);
        }
    }

    /**
     * Set through setRemoteID and read only by the PARTITION_TYPE02 path of the helper's callback.
     */
    private static RemoteTaskInfoBean mRemoteTaskInfoBean;

    //获得EndPointAdditionalProp参数和格式化
    public static JSONObject getEndPointsAdditionalPropParam() {
        // Returns null if building the parameter throws. Callers get null, not an exception.
        JSONObject jsonObjectParam = null;
        List<EndPointAdditionalPropBean> endPointAdditionalPropBeans = PartitionGreenDaoUtil.getInstance().queryAllEndPointAdditionalPropInfo();
        try {
            jsonObjectParam = WebSocketRequestParam.endPointsAdditionalPropParam(endPointAdditionalPropBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObjectParam;
    }

    public static void setRemoteID(RemoteTaskInfoBean remoteTaskInfoBean) {
        mRemoteTaskInfoBean = remoteTaskInfoBean;
    }

    //当前那些分区被选中
    public static PartitionPowerAdapter getHasSelectPartition() {
        // Returns the adapter from the last dialog built, or null if none. It stays set even after
        // that dialog is closed.
        return powerAdapter != null ? powerAdapter : null;
    }

    //清除分区表
    public static void deleteEndPointAdditionalPropInfo() {
        // Clears every stored row, so a later getEndPointsAdditionalPropParam builds its parameter
        // from an empty list.
        PartitionGreenDaoUtil.getInstance().deleteEndPointAdditionalPropInfo();
    }

    /**
     * True from a successful show until the next close call.
     */
    public static boolean getIsIsShowPartitionDialog() {
        return isShowPartitionDialog;
    }
}
