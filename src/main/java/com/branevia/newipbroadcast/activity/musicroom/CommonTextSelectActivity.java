/*
 * Shows a one-of-three choice list whose title and row labels depend on the TASK_PLAY extra (play
 * type, loop mode or voice), and preselects the row matching the CHOOSE_TYPE label. It returns the
 * picked label text under GET_RESULT with result code 4. A row tap goes through setTaskPlay, which
 * picks the resource for the current mode, then setCheckType, which maps the label to a checkbox
 * order, then setCheckBoxState, which checks one box, clears the other two and stores the label in
 * taskType. initData must set task_play before any tap, since setTaskPlay switches on it.
 */
package com.branevia.newipbroadcast.activity.musicroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.BaseActivity;
import com.branevia.newipbroadcast.channels.SkinControl;
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil;

/**
 * 说明：  公用的 文本选择list页面
 */
public class CommonTextSelectActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView common_top_bar_vew01_sure_text, common_top_bar_view01_title_text,
            text_select_common01_text, text_select_common02_text, text_select_common03_text;
    private CheckBox text_select_common01_cb, text_select_common02_cb, text_select_common03_cb;
    private RelativeLayout text_select_common03_rl;
    /**
     * Resource text of the checked row. It stays null until a row is selected, and in that case
     * the done button returns a null GET_RESULT.
     */
    private String taskType;
    /**
     * Mode from the TASK_PLAY extra: 0 is play type, 1 is loop mode, 2 and 3 are voice. Any other
     * value leaves the rows with their layout text and makes row taps do nothing.
     */
    private int task_play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_text_select);
        context = this;
        initView();
        initData();
        ActivityCollectorUtil.getInstance().addActivity(this.getClass().getSimpleName(), this);
    }

    private void initView() {
        findViewById(R.id.common_top_bar_vew01_back).setOnClickListener(this);
        common_top_bar_view01_title_text = findViewById(R.id.common_top_bar_view01_title_text);
        text_select_common01_text = findViewById(R.id.text_select_common01_text);
        text_select_common02_text = findViewById(R.id.text_select_common02_text);
        text_select_common03_text = findViewById(R.id.text_select_common03_text);
        text_select_common01_cb = findViewById(R.id.text_select_common01_cb);
        text_select_common02_cb = findViewById(R.id.text_select_common02_cb);
        text_select_common03_cb = findViewById(R.id.text_select_common03_cb);
        common_top_bar_vew01_sure_text = findViewById(R.id.common_top_bar_vew01_sure_text);
        text_select_common03_rl = findViewById(R.id.text_select_common03_rl);

        // Only the row labels are wired to onClick, and a tap there is what updates taskType.
        text_select_common01_text.setOnClickListener(this);
        text_select_common02_text.setOnClickListener(this);
        text_select_common03_text.setOnClickListener(this);


        common_top_bar_vew01_sure_text.setOnClickListener(this);
    }

    private void initData() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Extras without a TASK_PLAY key give mode -1, while no extras at all fall back to mode 0.
        if (bundle != null) {
            task_play = bundle.getInt("TASK_PLAY", -1);
        } else {
            task_play = 0;
        }
        switch (task_play) {
            case 0://创建/编辑任务时  任务播放方式
                setContent(R.string.music_create_task_hint1, R.string.music_remote_play, R.string.music_local_play, R.string.music_text_play);
                break;
            case 1://创建/编辑任务时  播放循环方式
                setContent(R.string.music_create_task_hint2, R.string.cycle_play, R.string.shuffle_playback, R.string.list_play);
                break;
            case 2://文本播放时  发音人
                // Passing 0 as the third label hides the third row, since a voice choice has only
                // two options.
                setContent(R.string.music_create_task_hint2, R.string.male_voice, R.string.female_voice, 0);
                break;
            case 3://用户编辑 发音人
                setContent(R.string.modify_sound, R.string.male_voice, R.string.female_voice, 0);
                break;
        }
        common_top_bar_vew01_sure_text.setVisibility(View.VISIBLE);
        common_top_bar_vew01_sure_text.setText(getString(R.string.common_finish));

        // CHOOSE_TYPE is the caller's current label. When it is absent nothing is preselected and
        // taskType stays null.
        String getType = null;
        if (null != bundle) {
            getType = bundle.getString("CHOOSE_TYPE");
        }

        setCheckType(getType);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_bar_vew01_back:
                finish();
                break;
            case R.id.common_top_bar_vew01_sure_text://完成按钮
                Intent intent = new Intent();
                intent.putExtra("GET_RESULT", taskType);//传到页面结果
                // taskType is the resource text of the checked row, for example the remote-play
                // string after the first row is tapped in mode 0.
                setResult(4, intent);
                finish();
                break;
            case R.id.text_select_common01_text://任务类型 远程播放  播放循环 循环播放  文本播放 男声
                Log.i("dddddddd", "onClick--task_play: " + task_play);
                // Each row passes one resource per mode (play type, loop mode, voice), and
                // setTaskPlay uses task_play to pick the one that applies.
                setTaskPlay(R.string.music_remote_play, R.string.cycle_play, R.string.male_voice);
                break;
            case R.id.text_select_common02_text://任务类型 本地播放  播放循环 随机播放  文本播放 女声
                setTaskPlay(R.string.music_local_play, R.string.shuffle_playback, R.string.female_voice);
                break;
            case R.id.text_select_common03_text://任务类型 文本播放  播放循环 列表播放
                setTaskPlay(R.string.music_text_play, R.string.list_play, 0);
                break;
        }
    }

    /**
     * Matching is against the fixed literals below, so a label selects a row only when it equals
     * one of them exactly. Any other text changes no checkbox and leaves taskType as it was.
     */
    private void setCheckType(String getType) {
        if (getType == null) {
            return;
        }
        // Each case passes the row to check first and the two rows to clear after. The int is the
        // resource stored as the new taskType, so the first option of every mode reuses the first
        // checkbox.
        switch (getType) {
            case "远程播放":
                setCheckBoxState(text_select_common01_cb, text_select_common02_cb, text_select_common03_cb, R.string.music_remote_play);
                break;
            case "本地播放":
                setCheckBoxState(text_select_common02_cb, text_select_common03_cb, text_select_common01_cb, R.string.music_local_play);
                break;
            case "文本播放":
                setCheckBoxState(text_select_common03_cb, text_select_common01_cb, text_select_common02_cb, R.string.music_text_play);
                break;
            case "循环播放":
                setCheckBoxState(text_select_common01_cb, text_select_common02_cb, text_select_common03_cb, R.string.cycle_play);
                break;
            case "随机播放":
                setCheckBoxState(text_select_common02_cb, text_select_common03_cb, text_select_common01_cb, R.string.shuffle_playback);
                break;
            case "列表播放":
                setCheckBoxState(text_select_common03_cb, text_select_common01_cb, text_select_common02_cb, R.string.list_play);
                break;
            case "男声":
                setCheckBoxState(text_select_common01_cb, text_select_common02_cb, text_select_common03_cb, R.string.male_voice);
                break;
            case "女声":
                setCheckBoxState(text_select_common02_cb, text_select_common03_cb, text_select_common01_cb, R.string.female_voice);
                break;
        }
    }

    /**
     * The checked box gets the skin-resolved choice icon and the other two get a plain background
     * drawable, so the icon, not only the checked flag, shows the choice.
     */
    private void setCheckBoxState(CheckBox cb, CheckBox cb2, CheckBox cb3, int type) {
        cb.setChecked(true);
        cb2.setChecked(false);
        cb3.setChecked(false);
        cb.setButtonDrawable(SkinControl.getInstance().getRealDrawableId(context, 0, R.mipmap.icon_choice_n));
        cb2.setButtonDrawable(getResources().getDrawable(R.drawable.bg_edit_search_input_white));
        cb3.setButtonDrawable(getResources().getDrawable(R.drawable.bg_edit_search_input_white));
        // Stores the resource text rather than the matched literal, so the app's string for that
        // option is what gets returned.
        taskType = getString(type);
    }


    private void setContent(int infoTitle, int cb, int cb2, int cb3) {
        common_top_bar_view01_title_text.setText(infoTitle);
        text_select_common01_text.setText(cb);
        text_select_common02_text.setText(cb2);
        // A zero id marks a two-option list, so the whole third row is hidden instead of showing
        // an empty label.
        if (cb3 == 0) text_select_common03_rl.setVisibility(View.GONE);
        else this.text_select_common03_text.setText(cb3);

    }

    /**
     * Example: in mode 1, tapping the second row calls setCheckType with the shuffle string, which
     * checks the second box. In modes 2 and 3 a zero third id is skipped, and only the hidden
     * third row passes one.
     */
    private void setTaskPlay(int cb, int cb2, int cb3) {
        switch (task_play) {
            case 0:
                setCheckType(getString(cb));
                break;
            case 1:
                setCheckType(getString(cb2));
                break;
            case 2:
                if (cb3 == 0) {
                } else setCheckType(getString(cb3));
                break;
            case 3:
                if (cb3 == 0) {
                } else setCheckType(getString(cb3));
                break;
        }
    }
}
