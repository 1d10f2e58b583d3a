/*
 * Edits a single text value for the caller, either a task name or a task priority, chosen by
 * comparing the CHOOSE_TYPE label with the two matching string resources. It returns the
 * space-stripped text under GET_RESULT with result code 4. initData sets the input filters,
 * keyboard type and starting text from TASK_DATA, and onClick validates on the done button: a name
 * must not equal any stored remote task name, and a priority must be 10 to 99. The page registers
 * itself with the task priority singleton in initView, so later priority changes refresh the hint
 * through taskPriorityInfoListener, and it unregisters in onDestroy.
 */
package com.branevia.newipbroadcast.activity.musicroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.BaseActivity;
import com.branevia.newipbroadcast.bean.dao.RemoteTaskInfoGreenDao;
import com.branevia.newipbroadcast.bean.dao.TaskPriorityBean;
import com.branevia.newipbroadcast.greendaoUtil.RemoteTaskInfoGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.TaskPriorityGreenDaoUtil;
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil;
import com.branevia.newipbroadcast.utils.ButtonUtils;
import com.branevia.newipbroadcast.utils.KeyboardUtil;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;

import java.util.List;

/**
 * 说明：  公用的 文本编辑页面 任务名，发音人名
 */

public class CommonTextSelectEditActivity extends BaseActivity implements View.OnClickListener, TaskPriorityGreenDaoUtil.TaskPriorityInfoListener {

    private Context context;
    private TextView common_top_bar_vew01_sure_text, common_top_bar_view01_title_text, text_edit_select_common_hint_text;
    private EditText text_edit_select_common_edit;
    /**
     * Label from CHOOSE_TYPE. It is the page title, the toast suffix for empty input, and the
     * switch between the name and priority rules.
     */
    private String name;
    private int taskType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_text_edit_select);
        context = this;

        initView();
        initData();
        ActivityCollectorUtil.getInstance().addActivity(this.getClass().getSimpleName(), this);
    }


    private void initView() {
        findViewById(R.id.common_top_bar_vew01_back).setOnClickListener(this);
        common_top_bar_view01_title_text = (TextView) findViewById(R.id.common_top_bar_view01_title_text);
        text_edit_select_common_edit = (EditText) findViewById(R.id.text_edit_select_common_edit);
        text_edit_select_common_hint_text = (TextView) findViewById(R.id.text_edit_select_common_hint_text);
        common_top_bar_vew01_sure_text = (TextView) findViewById(R.id.common_top_bar_vew01_sure_text);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        common_top_bar_vew01_sure_text.setOnClickListener(this);
        // Registered before initData, so both the first hint read and later change notifications
        // reach this page.
        TaskPriorityGreenDaoUtil.getInstance().setTaskPriorityInfoListener(this);

    }

    private void initData() {
        KeyboardUtil.showKeyboard(this);


        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras is used without a null check, so this page expects to be started with extras
        // that include CHOOSE_TYPE.
        name = bundle.getString("CHOOSE_TYPE");

        taskType = intent.getIntExtra("TASK_TYPE", 0);

        String taskData = bundle.getString("TASK_DATA");

        common_top_bar_view01_title_text.setText(name);
        text_edit_select_common_edit.setText(taskData);
        // setFilters replaces the whole filter array, so this emoji filter stays in force only for
        // labels other than name and priority.
        text_edit_select_common_edit.setFilters(new InputFilter[]{KeyboardUtil.setEmojiFilter(context)});
        if (name.equals(getString(R.string.music_task_name))) {
            // Task names get a special-character filter plus a 20-character cap.
            text_edit_select_common_edit.setFilters(new InputFilter[]{KeyboardUtil.setSpecialNumericFilter(this), new InputFilter.LengthFilter(20)});
        } else if (name.equals(getString(R.string.music_task_priority))) {
            text_edit_select_common_hint_text.setVisibility(View.VISIBLE);
            text_edit_select_common_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Allows two characters at most with a numeric keyboard. The 10 to 99 range is checked
            // only on done.
            text_edit_select_common_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

            getCurTaskPriorityValue();
        }

        // Puts the cursor after the prefilled text, or at 0 when the data is empty or null.
        text_edit_select_common_edit.setSelection(StringUtil.isEmpty(taskData) ? 0 : taskData.length());

        common_top_bar_vew01_sure_text.setVisibility(View.VISIBLE);
        common_top_bar_vew01_sure_text.setText(getString(R.string.common_finish));
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive in quick succession are dropped, so a double tap on done cannot
        // validate or finish twice.
        if (ButtonUtils.isFastDoubleClick()) {
            //重复点击
            return;
        }
        switch (v.getId()) {
            case R.id.common_top_bar_vew01_back:
                KeyboardUtil.hideKeyboard(this);
                finish();
                break;
            case R.id.iv_delete:
                text_edit_select_common_edit.setText("");
                break;

            case R.id.common_top_bar_vew01_sure_text://完成按钮

                // Only plain space characters are removed, wherever they are, so "my task" is
                // returned as "mytask".
                String editStr = text_edit_select_common_edit.getText().toString().replaceAll(" ", "");
                if (editStr.isEmpty()) {
                    ToastUtil.show(this, getString(R.string.input) + name);
                } else {
                    if (name.equals(getString(R.string.music_task_name))) {
                        // A duplicate leaves the page open for another try. judgeSameSongName has
                        // already shown the toast.
                        if (judgeSameSongName(editStr)) {
                            break;
                        }
                    } else if (name.equals(getString(R.string.music_task_priority))) {
                        // The range is inclusive: "9" is rejected, while "10" and "99" pass.
                        if (Integer.parseInt(editStr) < 10 || Integer.parseInt(editStr) > 99) {
                            ToastUtil.show(context, R.string.level_error_hint);
                            break;
                        }
                    }
                    KeyboardUtil.hideKeyboard(this);
                    Intent intent = new Intent();
                    intent.putExtra("GET_RESULT", editStr);//传到页面结果
                    setResult(4, intent);
                    finish();
                }
                break;
        }
    }


    /**
     * Compares the name with every stored remote task name using exact, case-sensitive equals. It
     * shows a toast and returns true on the first match, and an empty table returns false.
     */
    public boolean judgeSameSongName(String editStr) {
        List<RemoteTaskInfoGreenDao> remoteTaskInfoList = RemoteTaskInfoGreenDaoUtil.getInstance().queryAllRemoteTask();
        boolean isHasSameSongName = false;
        for (RemoteTaskInfoGreenDao taskInfo : remoteTaskInfoList) {
            if (taskInfo.getTaskName().equals(editStr)) {
                isHasSameSongName = true;
                break;
            }
        }
        if (isHasSameSongName) {
            ToastUtil.show(context, R.string.music_has_same_song_name);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void taskPriorityInfoListener() {
        // The hint is a view, so the refresh is posted to the UI thread whichever thread the
        // notification comes from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCurTaskPriorityValue();
            }
        });
    }

    /**
     * Shows the priority label followed by "(n)", the current value. For example, refreshes with
     * 70 and then 75 leave "...(75)".
     */
    private void getCurTaskPriorityValue() {
        TaskPriorityBean taskPriorityBean = TaskPriorityGreenDaoUtil.getInstance().queryTaskPriorityByQueryBuilder(10);
        // With no stored record the hint keeps its previous text.
        if (taskPriorityBean != null) {
            int taskPriority = taskPriorityBean.getTaskPriority();
            String tastHint = getString(R.string.music_task_priority) + "(" + taskPriority + ")";
            text_edit_select_common_hint_text.setText(tastHint);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this page from the singleton so priority changes no longer reach it.
        TaskPriorityGreenDaoUtil.getInstance().setTaskPriorityInfoListener(null);
    }

}
