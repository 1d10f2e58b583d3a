/*
 * Collects the settings of a music task (play type, name, priority and volume), either for a new
 * task or for one being edited and passed in through the TaskName, TaskType, Priority and Volume
 * extras. The three rows open CommonTextSelectActivity or CommonTextSelectEditActivity for a
 * result, and onActivityResult copies each GET_RESULT back into the matching text view. On done,
 * edit mode returns the four values as strings with result code 8. Create mode instead writes them
 * to preferences and opens the configuration page that fits the chosen play type. The seek bar
 * drives the volume text, and priority change notifications refresh the level only when creating.
 */
package com.branevia.newipbroadcast.activity.musicroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.BaseActivity;
import com.branevia.newipbroadcast.bean.dao.TaskPriorityBean;
import com.branevia.newipbroadcast.greendaoUtil.TaskPriorityGreenDaoUtil;
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil;
import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.branevia.newipbroadcast.utils.SeekBarUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;
import com.branevia.newipbroadcast.utils.UiUtil;

import ren.solid.skinloader.util.PreferencesUtils;

/**
 * @description:创建/编辑 音乐任务
 */

public class CreateMusicTaskActivity extends BaseActivity implements View.OnClickListener, SeekBarUtil.ISeekBarListener, TaskPriorityGreenDaoUtil.TaskPriorityInfoListener {

    private Context context;
    private TextView common_top_bar_vew01_sure_text, common_top_bar_view01_title_text,
            tvPlay, tvTaskName, tvLevel, tvVolume;
    private ConstraintLayout clType, clTaskName, clLevel;
    /**
     * Numeric play type. In edit mode only 1 and 4 are given a label, and the value is passed on
     * to the priority editor as TASK_TYPE.
     */
    private int taskType = 1;//任务类型
    private SeekBar seekBar;
    private String taskNameExtra;
    /**
     * True when a TaskName extra was given. It decides whether done returns a result or starts the
     * create flow.
     */
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_music_task);
        context = this;
        initView();
        initData();
        ActivityCollectorUtil.getInstance().addActivity(this.getClass().getSimpleName(), this);
    }


    private void initView() {

        findViewById(R.id.common_top_bar_vew01_back).setOnClickListener(this);
        common_top_bar_view01_title_text = (TextView) findViewById(R.id.common_top_bar_view01_title_text);
        clType = (ConstraintLayout) findViewById(R.id.cl_type);
        clLevel = (ConstraintLayout) findViewById(R.id.cl_level);
        clTaskName = (ConstraintLayout) findViewById(R.id.cl_task_name);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        tvVolume = (TextView) findViewById(R.id.tv_volume);
        tvPlay = (TextView) findViewById(R.id.tv_play);
        tvTaskName = (TextView) findViewById(R.id.tv_task_name);
        common_top_bar_vew01_sure_text = (TextView) findViewById(R.id.common_top_bar_vew01_sure_text);
        tvLevel = (TextView) findViewById(R.id.tv_level);


        common_top_bar_view01_title_text.setOnClickListener(this);
        common_top_bar_vew01_sure_text.setOnClickListener(this);
        clType.setOnClickListener(this);
        clTaskName.setOnClickListener(this);
        clLevel.setOnClickListener(this);

        SeekBarUtil.getInstance().setIOnSeekBarChangeListener(seekBar, this);
        // Registers for priority changes on the singleton, which taskPriorityInfoListener below
        // handles.
        TaskPriorityGreenDaoUtil.getInstance().setTaskPriorityInfoListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        taskNameExtra = intent.getStringExtra("TaskName");

        UiUtil.setSeekBarDrawable(this, seekBar);

        // A missing TaskName extra means a new task, so the level starts at 70 and the seek bar at
        // 50.
        if (taskNameExtra == null) {//新建
            setTitle(R.string.music_create_task_hint1, R.string.next);
            tvLevel.setText("70");
            seekBar.setProgress(50);
            isEdit = false;
        } else {//编辑
            // An absent extra reads as -1 and is shown as it is, for example a level of "-1".
            taskType = intent.getIntExtra("TaskType", -1);
            int priority = intent.getIntExtra("Priority", -1);
            int volume = intent.getIntExtra("Volume", -1);

            tvTaskName.setText(taskNameExtra);
            // Only types 1 and 4 set a label. Any other type leaves tvPlay with its layout text.
            switch (taskType) {
                case 1:
                    tvPlay.setText(getString(R.string.music_remote_play));
                    break;
                case 4:
                    tvPlay.setText(getString(R.string.music_text_play));
                    break;
            }
            tvLevel.setText(String.valueOf(priority));
            seekBar.setProgress(volume);
            tvVolume.setText(String.valueOf(volume));

            setTitle(R.string.editing_task, R.string.common_finish);
            isEdit = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_bar_vew01_back:
                finish();
                break;
            case R.id.common_top_bar_vew01_sure_text://完成按钮
                // The name is the only required field. Play type, level and volume are sent as
                // they are shown.
                if (tvTaskName.getText().toString().isEmpty()) {
                    ToastUtil.show(this, getString(R.string.input_task_name));
                } else {
                    if (isEdit) {//编辑
                        Intent intent = new Intent();
                        intent.putExtra("TaskName", tvTaskName.getText().toString());
                        intent.putExtra("Priority", tvLevel.getText().toString());
                        intent.putExtra("Volume", tvVolume.getText().toString());
                        // Priority and Volume go back as strings even though they arrive here as
                        // int extras, so the caller reads them as strings.
                        setResult(8, intent);
                        finish();
                    } else {//创建
                        // Preferences are written before the play label is checked, so they are
                        // saved even when the label matches none of the three and no page opens.
                        putParameter();//将创建任务需要的参数保存到sp里面
                        String playType = tvPlay.getText().toString();
                        // The configuration page is chosen by comparing the displayed label with
                        // the three play-type strings, so tvPlay has to hold exactly the text
                        // CommonTextSelectActivity returned.
                        if (playType.equals(getString(R.string.music_remote_play))) {//远程播放
                            Intent intent = new Intent(context, WebPlayConfigurationActivity.class);
                            startActivity(intent);
                        } else if (playType.equals(getString(R.string.music_local_play))) {//本地播放
                            Intent intent = new Intent(context, LocalPlayConfigurationActivity.class);
                            startActivity(intent);
                        } else if (playType.equals(getString(R.string.music_text_play))) {//文本播放
                            Intent intent = new Intent(context, TextPlayConfigurationActivity.class);
                            startActivity(intent);
                        }

                    }
                }
                break;

            case R.id.cl_type://播放类型
                Intent intentType = new Intent(context, CommonTextSelectActivity.class);
                // Mode 0 shows play types, and sending the current label preselects its row.
                intentType.putExtra("TASK_PLAY", 0);
                intentType.putExtra("CHOOSE_TYPE", tvPlay.getText().toString());
                startActivityForResult(intentType, ConfigUtil.TASK_TYPE_CHOSE);
                break;
            case R.id.cl_task_name://任务名称
                Intent intent = new Intent(context, CommonTextSelectEditActivity.class);
                intent.putExtra("CHOOSE_TYPE", getString(R.string.music_task_name));
                intent.putExtra("TASK_DATA", tvTaskName.getText().toString());
                startActivityForResult(intent, ConfigUtil.TASK_NAME);
                break;
            case R.id.cl_level://任务优先级
                Intent intent1 = new Intent(context, CommonTextSelectEditActivity.class);
                intent1.putExtra("CHOOSE_TYPE", getString(R.string.music_task_priority));
                intent1.putExtra("TASK_DATA", tvLevel.getText().toString());
                // Only the priority editor gets TASK_TYPE. The name editor knows its mode from the
                // task name label alone.
                intent1.putExtra("TASK_TYPE", taskType);
                startActivityForResult(intent1, ConfigUtil.TASK_LEVEL);
                break;
        }
    }


    @Override
    public void onISeekBarResult(SeekBar seekBar, int progressChanged) {
        // Mirrors the reported progress into both the bar and the volume text, so the text always
        // matches the last reported value.
        seekBar.setProgress(progressChanged);
        tvVolume.setText(String.valueOf(progressChanged));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String result = "";
        // The child pages call finish without setting a result when backed out, so data is null
        // and nothing changes. resultCode is not checked, so any returned data is applied.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // A result without GET_RESULT gives null here, which clears the target text view.
                result = bundle.getString("GET_RESULT");
            }

            switch (requestCode) {

                case ConfigUtil.TASK_TYPE_CHOSE://播放类型
                    tvPlay.setText(result);
                    break;
                case ConfigUtil.TASK_NAME://任务名称
                    tvTaskName.setText(result);
                    break;
                case ConfigUtil.TASK_LEVEL://优先级
                    tvLevel.setText(result);
                    break;
            }
        }

    }


    @Override
    public void taskPriorityInfoListener() {
        // Reads the priority on the calling thread, then posts only the view update to the UI
        // thread. A missing record gives 0, and that would be shown as the level.
        int taskPriority = getTaskPriorityValue();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // In edit mode the level keeps the priority the caller passed in.
                if (taskNameExtra == null) {
                    tvLevel.setText(String.valueOf(taskPriority));
                }
            }
        });
    }

    /**
     * Looks up the stored priority record and returns its value, or 0 when there is none.
     */
    public int getTaskPriorityValue() {
        int taskPriority = 0;
        TaskPriorityBean taskPriorityBean = TaskPriorityGreenDaoUtil.getInstance().queryTaskPriorityByQueryBuilder(10);
        if (taskPriorityBean != null) {
            taskPriority = taskPriorityBean.getTaskPriority();
        }
        return taskPriority;
    }


    /**
     * All four values are stored as display text, so the play type is saved as its label, not as
     * the numeric taskType.
     */
    private void putParameter() {
        PreferencesUtils.putString(this, "TaskName", tvTaskName.getText().toString());
        PreferencesUtils.putString(this, "TaskType", tvPlay.getText().toString());
        PreferencesUtils.putString(this, "Priority", tvLevel.getText().toString());
        PreferencesUtils.putString(this, "Volume", tvVolume.getText().toString());
    }


    /**
     * Sets the header title and shows the done button with the given text: next when creating,
     * finish when editing.
     */
    private void setTitle(int infoTitle, int taskFinishText) {
        common_top_bar_view01_title_text.setText(infoTitle);
        common_top_bar_vew01_sure_text.setVisibility(View.VISIBLE);
        common_top_bar_vew01_sure_text.setText(taskFinishText);
    }
}
