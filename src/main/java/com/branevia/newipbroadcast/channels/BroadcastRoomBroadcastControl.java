/*
 * Drives the broadcast-room panel: it binds the panel's views, keeps the chosen terminals, checks
 * their partition state, and asks WebSocketRequest to start, stop or adjust a broadcast task.
 * Callers get the single instance, call initBroadcastView before any other method that touches
 * views, and feed the selection in through setTerminalList. The outcome of a request is never
 * handled here. Outside code sets the started flag through setStartBroadcastSuccess and calls
 * initBroadcastSuccessData or closeBroadcastTaskSuccess to update the panel. terminalTaskID,
 * curProgress and the started flag are shared by the start, stop, add, delete and volume paths;
 * onDestroy resets them and drops the instance.
 */
package com.branevia.newipbroadcast.channels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.TerminalSelectActivity;
import com.branevia.newipbroadcast.audio.PCMRecorderHelper;
import com.branevia.newipbroadcast.audio.PermissionHelper;
import com.branevia.newipbroadcast.bean.dao.EndPointAdditionalPropBean;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.fragment.Basev4Fragment;
import com.branevia.newipbroadcast.greendaoUtil.PartitionGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil;
import com.branevia.newipbroadcast.utils.ButtonUtils;
import com.branevia.newipbroadcast.utils.ChronometerUtil;
import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.branevia.newipbroadcast.utils.RippleImageViewUtil;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;
import com.branevia.newipbroadcast.utils.TypeUtil;
import com.branevia.newipbroadcast.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/*
* 广播室广播控制界面
*/
public class BroadcastRoomBroadcastControl implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {
    /**
     * The single instance keeps the Activity and views given to initBroadcastView until onDestroy
     * sets this field back to null.
     */
    @SuppressLint("StaticFieldLeak")
    private static BroadcastRoomBroadcastControl broadcastControl = null;
    /**
     * Starts empty and is replaced whole by setTerminalList; onDestroy clears it and sets it to
     * null.
     */
    private List<TerminalBean> terminalList = new ArrayList<>() ;
    private Activity context ;
    /**
     * The volume used for the start request and for the seek bar; initData overwrites this initial
     * 1 with 60.
     */
    public int curProgress = 1 ;
    /**
     * Changed only through setStartBroadcastSuccess, which onDestroy also uses. It decides whether
     * the state button starts or stops a broadcast, and whether releasing the seek bar sends a
     * volume request.
     */
    private boolean isStartBroadcastSuccess ;//是否广播启动成功
    private String localIp ;//本机IP
    /**
     * Built in initData by appending ConfigUtil.LOCAL_BROADCAST_OR_TASK_PORT_TALK to localIp, can
     * be replaced through setLocalHasKey, and is passed as the source key when a broadcast starts.
     */
    private String localHasKey ;//本机IP:端口
    /**
     * Created fresh on each start and reused for the stop, add-terminal, delete-terminal and
     * volume requests; closeBroadcastTaskSuccess sets it back to null.
     */
    private String terminalTaskID ;//任务ID

    private RelativeLayout include_broadcast_state_all_view_rl ;
    private ImageView include_broadcast_top_image ;
    private TextView include_broadcast_top_hint_text ;
    private SeekBar include_broadcast_task_voice_sb ;
    private TextView include_broadcast_task_voice_text ;
    private ImageView include_broadcast_point_iv ;
    private TextView include_broadcast_time_text ;
    private TextView include_broadcast_zone_type_text ;
    private TextView include_broadcast_ip_text ;
    private ImageView include_broadcast_join_image ;
    private Button include_broadcast_state_btn ;


    /**
     * Creates the instance lazily and returns the same one until onDestroy clears the field. After
     * that, the next call builds a new instance whose views are null until initBroadcastView runs
     * again.
     */
    public  static  BroadcastRoomBroadcastControl getInstance(){
        if(broadcastControl == null){
            synchronized (BroadcastRoomBroadcastControl.class){
                broadcastControl = new BroadcastRoomBroadcastControl();
            }
        }
        return broadcastControl ;
    }


    /**
     * Does nothing when view or context is null, which leaves every view field unset. The context
     * must be an Activity, because the cast throws otherwise.
     */
    public void initBroadcastView(Context context, View view){
        if(view !=null && context != null){
            this.context = (Activity)context ;
            include_broadcast_state_all_view_rl = (RelativeLayout) view.findViewById(R.id.include_broadcast_state_all_view_rl) ;
            include_broadcast_top_image = (ImageView) view.findViewById(R.id.include_broadcast_top_image) ;
            include_broadcast_top_hint_text = (TextView) view.findViewById(R.id.include_broadcast_top_hint_text) ;
            include_broadcast_task_voice_sb = (SeekBar) view.findViewById(R.id.include_broadcast_task_voice_sb) ;
            include_broadcast_task_voice_text = (TextView) view.findViewById(R.id.include_broadcast_task_voice_text) ;
            include_broadcast_point_iv = (ImageView) view.findViewById(R.id.include_broadcast_point_iv) ;
            include_broadcast_time_text = (TextView) view.findViewById(R.id.include_broadcast_time_text) ;
            include_broadcast_zone_type_text = (TextView) view.findViewById(R.id.include_broadcast_zone_type_text) ;
            include_broadcast_ip_text = (TextView) view.findViewById(R.id.include_broadcast_ip_text) ;
            include_broadcast_join_image = (ImageView) view.findViewById(R.id.include_broadcast_join_image) ;
            include_broadcast_state_btn = (Button) view.findViewById(R.id.include_broadcast_state_btn) ;

            include_broadcast_zone_type_text.setOnClickListener(this);
            include_broadcast_state_btn.setOnClickListener(this);

            include_broadcast_task_voice_sb.setOnSeekBarChangeListener(this);

            // Runs only after every view has been found and its listener registered, because
            // initData writes to those views.
            initData(context);
        }

    }

    private void initData(Context context){
        // Resets the panel to its idle look: no selection yet, no IP or join icon, and the button
        // in its start style.
        include_broadcast_state_all_view_rl.setVisibility(View.VISIBLE);
        include_broadcast_top_image.setVisibility(View.GONE);
        include_broadcast_top_hint_text.setVisibility(View.INVISIBLE);

        include_broadcast_zone_type_text.setText(R.string.terminal_request_select_terminal);
        UiUtil.setTextViewDrawable(context,2,include_broadcast_zone_type_text,R.mipmap.icon_xzzd_n);
        UiUtil.setSeekBarDrawable(context,include_broadcast_task_voice_sb);
        include_broadcast_ip_text.setVisibility(View.GONE);
        include_broadcast_join_image.setVisibility(View.GONE);
        include_broadcast_state_btn.setTextColor(ContextCompat.getColor(context,R.color.white));

        UiUtil.setButtonDrawable(context,include_broadcast_state_btn);
        // Sets curProgress, the seek bar and the volume label to 60 together.
        setBroadcastVolume(60);
        // Reads the cached "localIP" value once here; later changes must go through setLocalIp and
        // setLocalHasKey.
        localIp = AppDataCache.getInstance().getString("localIP");
        localHasKey = localIp+ConfigUtil.LOCAL_BROADCAST_OR_TASK_PORT_TALK ;
    }



    /*
    * 广播启动成功时ui 数据初始化
    * */
    public void initBroadcastSuccessData(){
        // Called once the start is confirmed: it turns the button into a stop button, starts the
        // ripple on the point icon, and starts the chronometer that feeds the time label.
        include_broadcast_state_btn.setText(R.string.terminal_stop_broadcast);
        include_broadcast_state_btn.setBackgroundResource(R.drawable.button_shape_red);
        include_broadcast_state_btn.setTextColor(ContextCompat.getColor(context,R.color.white));

        RippleImageViewUtil.getIntance().startWaveAnimation(include_broadcast_point_iv) ;
        ChronometerUtil.getInstance().startChronometer(new ChronometerUtil.ChronometerResultCallback() {
            @Override
            public void resultCallback(final String timeStr) {
                // post runs the label update on the UI thread, whatever thread the callback
                // arrives on; an empty time string leaves the previous text in place.
                include_broadcast_state_all_view_rl.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!StringUtil.isEmpty(timeStr)){
                            include_broadcast_time_text.setText(timeStr);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.include_broadcast_zone_type_text://选择终端列表
                Intent intent = new Intent(context,TerminalSelectActivity.class);
                intent.putExtra("isSingle",true);
                context.startActivity(intent);
                break ;
            case R.id.include_broadcast_state_btn://广播
                // A tap that ButtonUtils.isFastDoubleClick reports for this button within its 3000
                // ms window is ignored, so repeated taps cannot send overlapping requests.
                if(!ButtonUtils.isFastDoubleClick(R.id.include_broadcast_state_btn,3000L)){
                    if(!isStartBroadcastSuccess){//广播未启动,点击事件时是开始广播，反之关闭广播
                        // With no terminals selected, the tap does nothing: no toast and no
                        // request.
                        if(terminalList.size() !=0){//首先检测选中的终端中部分区的状态
                            for (TerminalBean terminalBean:terminalList) {
                                // The first check uses the in-memory selection: any terminal with
                                // EndpointType 10 and EightZone 0 shows a toast and aborts the
                                // start.
                                if(terminalBean.getEndpointType() == 10 && terminalBean.getEightZone() == 0){
                                    ToastUtil.show(context,R.string.terminal_request_select_partition);
                                    return;
                                }
                            }
                            //再用数据库中的终端数据检测部分区状态
                            List<TerminalBean> terminalBeanList = TerminalGreenDaoUtil.getInstance().queryAllTerminal();//查询数据库
                            // Always true here, because the enclosing branch already requires a
                            // non-empty list.
                            if(terminalList.size() > 0){
                                for (TerminalBean terminalBean:terminalList){
                                    if(terminalBean.getEndpointType() == 10){
                                        for (TerminalBean terminalBean1:terminalBeanList){
                                            if(terminalBean.getEndpointID() == terminalBean1.getEndpointID()){//终端ID跟数据库ID相同
                                                if(terminalBean1.getEightZone() == 0){
                                                    ToastUtil.show(context,R.string.terminal_request_select_partition);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }

                                //校验通过后保存所选终端的部分区信息
                                for (int i = 0 ; i < terminalList.size() ; i ++ ){
                                    EndPointAdditionalPropBean endPointAdditionalPropBean = new EndPointAdditionalPropBean();
                                    endPointAdditionalPropBean.setEnableFlag(terminalList.get(i).getEnableFlag());//是否启用
                                    endPointAdditionalPropBean.setPartitionResultCode(terminalList.get(i).getEightZone());//部分区状态
                                    endPointAdditionalPropBean.setTerminalID(terminalList.get(i).getEndpointID());//终端ID
                                    PartitionGreenDaoUtil.getInstance().insertPartitionInfo(endPointAdditionalPropBean);
                                }
                            }
                            startBroadcastTask();//检测所有终端没问题，在进行其他操作
                        }
                    }else{
                        // Stopping only shows the loading dialog and sends the request; the panel
                        // resets when closeBroadcastTaskSuccess is called.
                        Basev4Fragment.showLoadingDialog(context,context.getString(R.string.common_wait_load));
                        WebSocketRequest.getInstance().stopCommonTask(terminalTaskID);
                    }
                }
                break ;
            default:
                break ;
        }
    }

    /*
    * 开始广播
    * */
    private void startBroadcastTask(){
        //开启广播前首先检测是否由录音权限
        if(PermissionHelper.getInstance(context).isHasAudioPermissions()){
            // When isHasAudioPermissions returns false, nothing further happens in this method and
            // no task ID is created.
            Basev4Fragment.showLoadingDialog(context,context.getString(R.string.common_wait_load));
            // A new ID for every start; the stop, add, delete and volume requests then all use
            // this ID.
            terminalTaskID = TypeUtil.createTaskUUID() ;
            // The request uses the seek bar's current position; for example, after initData the
            // bar reads 60, so 60 is sent.
            curProgress = include_broadcast_task_voice_sb.getProgress() ;
            // Sent as the terminal list together with the literal arguments true, "" and 0, which
            // are passed through as they stand.
            String formatEndPointsIDStr = getFormatEndPointsIDList(terminalList) ;
            WebSocketRequest.getInstance().startBroadcastOrIntercom(true,terminalTaskID,"",localHasKey,formatEndPointsIDStr,0,curProgress);
        }
    }

    /*
    * 关闭广播任务成功
    * */
    public void closeBroadcastTaskSuccess(){
        // Puts the seek bar and label back to the last curProgress, then stops the chronometer,
        // the ripple and the PCM recorder. The started flag is not cleared here; the caller does
        // that.
        setBroadcastVolume(curProgress);
        ChronometerUtil.getInstance().closeChronometer();
        RippleImageViewUtil.getIntance().stopWaveAnimation();
        PCMRecorderHelper.getInstance().stopRecordAduio();
        include_broadcast_state_all_view_rl.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the label is cleared on the UI thread after any pending chronometer
                // update.
                include_broadcast_time_text.setText("");
            }
        });

        include_broadcast_state_btn.setText(context.getResources().getString(R.string.terminal_start_broadcast));

        UiUtil.setButtonDrawable(context,include_broadcast_state_btn);
        include_broadcast_state_btn.setTextColor(ContextCompat.getColor(context,R.color.white));
        // From here on, stop, add, delete and volume requests would carry a null task ID.
        terminalTaskID = null ;

    }

    /*
  * 添加广播终端
  * */
    public void broadcastAddTerminalTask(String addTerminalList){
        // Uses the current terminalTaskID, which is null when no broadcast has been started.
        Basev4Fragment.showLoadingDialog(context,context.getString(R.string.common_wait_load));
        WebSocketRequest.getInstance().setBroadcastAddTerminalTask(terminalTaskID,addTerminalList);
    }


    /*
    * 删除广播终端
    * */
    public void broadcastDelTerminalTask(String delTerminalList){
        // Like broadcastAddTerminalTask, this uses the current terminalTaskID, which may be null.
        Basev4Fragment.showLoadingDialog(context,context.getString(R.string.common_wait_load));
        WebSocketRequest.getInstance().setBroadcastDelTerminalTask(terminalTaskID,delTerminalList);
    }

    /*
* 获取带逗号的分隔数据ID
* @param terminalBeans 选择的终端列表
*/
    private String getFormatEndPointsIDList(List<TerminalBean> terminalBeans){
        // For example, EndpointIDs 101, 205 and 7 give "101,205,7"; a null or empty list gives "".
        StringBuilder builder = new StringBuilder();
        if(terminalBeans !=null && terminalBeans.size()>0){
            for (int i = 0 ; i < terminalBeans.size() ; i ++ ){
                builder.append(terminalBeans.get(i).getEndpointID());
                // The comma goes only between entries, never after the last one.
                if(i < terminalBeans.size() -1){
                    builder.append(",");
                }
            }
        }

        return builder.toString();
    }

    public int getCurProgress(){
        return curProgress ;
    }

    public boolean getIsStartBroadcastSuccess() {
        return isStartBroadcastSuccess;
    }

    public void setStartBroadcastSuccess(boolean startBroadcastSuccess) {
        isStartBroadcastSuccess = startBroadcastSuccess;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public void setLocalHasKey(String localHasKey) {
        this.localHasKey = localHasKey;
    }

    public String getTerminalTaskID() {
        return terminalTaskID;
    }

    public void setBroadcastVolume(int value){
        curProgress = value ;
        // onProgressChanged is empty, so setting the progress from code sends no request; only
        // onStopTrackingTouch does.
        include_broadcast_task_voice_sb.setProgress(value);
        include_broadcast_task_voice_text.setText(String.valueOf(value));
    }

    public List<TerminalBean> getTerminalList() {
        return terminalList;
    }

    public void setTerminalList(List<TerminalBean> terminalList) {
        this.terminalList = terminalList;
        // A null list throws here on size(), after the field has already been replaced.
        String selectNumStr = context.getString(R.string.terminal_already_selected)+"("+terminalList.size()+")";
        include_broadcast_zone_type_text.setText(selectNumStr);
    }

    /*
    * 刷新选择终端按钮、音量条及广播按钮样式
    * */
    public void updateSelectBtn(){
        // Restyles the controls, then re-applies curProgress, so the bar ends at curProgress
        // rather than at the 0 set just before.
        UiUtil.setTextViewDrawable(context,2,include_broadcast_zone_type_text,R.mipmap.icon_xzzd_n);
        UiUtil.setSeekBarDrawable(context,include_broadcast_task_voice_sb);
        include_broadcast_task_voice_sb.setProgress(0);
        setBroadcastVolume(curProgress);
        UiUtil.setButtonDrawable(context,include_broadcast_state_btn);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saves and displays the released value every time, but sends it to the server only while
        // a broadcast is running.
        curProgress = seekBar.getProgress() ;
        setBroadcastVolume(curProgress);
        if(isStartBroadcastSuccess){
            Basev4Fragment.showLoadingDialog(context,context.getString(R.string.common_wait_load));
            WebSocketRequest.getInstance().setTaskVolume(terminalTaskID,curProgress);
        }
    }

    public void onDestroy(){
        // If a broadcast is running, this clears the flag and resets the panel locally without
        // sending stopCommonTask. Then it drops the terminal list and the singleton, so any later
        // call on this same instance that reads terminalList throws.
        if(isStartBroadcastSuccess){
            setStartBroadcastSuccess(false);
            closeBroadcastTaskSuccess();
        }
        terminalList.clear();
        terminalList = null ;
        broadcastControl = null ;
    }
}
