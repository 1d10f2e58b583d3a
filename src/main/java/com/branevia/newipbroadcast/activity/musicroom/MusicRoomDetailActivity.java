/*
 * Shows one remote broadcast task, passed in as JSON, on two swipeable pages: a content page (text
 * details for task type 4, otherwise the song list) and a terminal page. The header's edit button
 * toggles an edit mode, which reaches the content fragment through one of the two nested
 * interfaces and other components through an EventBus event. The info icon opens
 * CreateMusicTaskActivity. For a text task its result goes to the text fragment; for any other
 * task it is written into the bean and sent to the server through WebSocketRequest.
 */
package com.branevia.newipbroadcast.activity.musicroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.BaseActivity;
import com.branevia.newipbroadcast.adapter.broadcast.TaskDetailsVpAdapter;
import com.branevia.newipbroadcast.bean.RemoteTaskInfoBean;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.event.MusicRoomDetailEditEvent;
import com.branevia.newipbroadcast.fragment.musicroom.MusicRoomSongFragment;
import com.branevia.newipbroadcast.fragment.musicroom.MusicRoomTerminalFragment;
import com.branevia.newipbroadcast.fragment.musicroom.TextDetailsFragment;
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil;
import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.branevia.newipbroadcast.widget.PagerSlidingTabStrip;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情：播放内容（歌曲列表或文本）与执行区域两页
 */
public class MusicRoomDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the task-info editor; onActivityResult only acts on results that carry it.
     */
    private static final int EDIT_TASK_REQUEST = 8;

    /**
     * Parsed once in onCreate, then changed in place when the task-info editor returns for a
     * non-text task.
     */
    public RemoteTaskInfoBean remoteTaskInfoBean;
    /**
     * 下一次更新任务的返回刷新哪些内容：0 播放模式，1 歌曲列表，2 名称/优先级/音量
     */
    public int type;
    /**
     * Index of the page last selected in the tab strip, starting at 0: page 0 is the content page
     * and page 1 the terminal page.
     */
    public int tabPosition;
    /**
     * True while edit mode is on; onClick flips it only after setEdit has been called with the old
     * value.
     */
    public boolean isEdit;
    public TextView music_room_detail_top_name_text;

    private TextView music_room_detail_edit_text;
    private View music_room_detail_edit_info_iv;
    private IMusicRoomSongFragmentSwitchView songFragmentSwitchView;
    private ITextDetailsFragmentSwitchView textDetailsFragmentSwitchView;

    /**
     * Implemented by the song list fragment; onCreate sets either this field or the text one,
     * never both.
     */
    public interface IMusicRoomSongFragmentSwitchView {
        void switchView(int visibility);
    }

    /**
     * Implemented by the text details fragment, which also receives the edited name, priority and
     * volume through updateTextDetailsTask.
     */
    public interface ITextDetailsFragmentSwitchView {
        void switchView(int view);

        void updateTextDetailsTask(String taskName, String taskPriority, String taskVolume);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_room_detail);
        // The intent must carry the task JSON under ConfigUtil.REMOTE_TASK_INFO, because the bean
        // is used right away for the title.
        remoteTaskInfoBean = new Gson().fromJson(getIntent().getStringExtra(ConfigUtil.REMOTE_TASK_INFO), RemoteTaskInfoBean.class);

        music_room_detail_top_name_text = (TextView) findViewById(R.id.music_room_detail_top_name_text);
        music_room_detail_edit_text = (TextView) findViewById(R.id.music_room_detail_edit_text);
        music_room_detail_edit_info_iv = findViewById(R.id.music_room_detail_edit_info_iv);
        findViewById(R.id.music_room_detail_back).setOnClickListener(this);
        music_room_detail_edit_text.setOnClickListener(this);
        music_room_detail_edit_info_iv.setOnClickListener(this);
        music_room_detail_top_name_text.setText(remoteTaskInfoBean.getTaskName());

        List<Fragment> fragments = new ArrayList<>();
        // The task type decides which switch-view field gets set, and setEdit later picks its
        // branch by which one is non-null.
        if (remoteTaskInfoBean.getTaskType() == 4) {//文本播放
            TextDetailsFragment textDetailsFragment = new TextDetailsFragment();
            textDetailsFragmentSwitchView = textDetailsFragment;
            fragments.add(textDetailsFragment);
        } else {
            MusicRoomSongFragment musicRoomSongFragment = new MusicRoomSongFragment();
            songFragmentSwitchView = musicRoomSongFragment;
            fragments.add(musicRoomSongFragment);
        }
        MusicRoomTerminalFragment musicRoomTerminalFragment = new MusicRoomTerminalFragment();
        Bundle bundle = new Bundle();
        // Only the terminal page is given the bean as an argument, under the key
        // "remoteTaskInfoBean".
        bundle.putSerializable("remoteTaskInfoBean", remoteTaskInfoBean);
        musicRoomTerminalFragment.setArguments(bundle);
        fragments.add(musicRoomTerminalFragment);

        ViewPager viewPager = (ViewPager) findViewById(R.id.music_room_detail_viewPager);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.music_room_detail_tabs);
        viewPager.setAdapter(new TaskDetailsVpAdapter(getSupportFragmentManager(), this, fragments));
        tabs.setViewPager(viewPager);
        // Keeps tabPosition in step with the visible page so the edit toggle can pass it on.
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabPosition = position;
            }
        });
        // Registers this activity with ActivityCollectorUtil under its simple class name.
        ActivityCollectorUtil.getInstance().addActivity(getClass().getSimpleName(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_room_detail_back:
                finish();
                break;
            case R.id.music_room_detail_edit_text:
                if (isEdit && textDetailsFragmentSwitchView != null) {
                    //文本任务完成编辑：先保存，保存成功后由 TextDetailsFragment 调用 setEdit 并退出编辑
                    textDetailsFragmentSwitchView.updateTextDetailsTask("", "", "");
                } else {
                    // Worked case: with isEdit false this calls setEdit(VISIBLE, common_finish)
                    // and then sets isEdit to true; the next tap calls setEdit(GONE, common_edit)
                    // and sets it back to false.
                    setEdit(isEdit ? View.GONE : View.VISIBLE, isEdit ? R.string.common_edit : R.string.common_finish, tabPosition);
                    isEdit = !isEdit;
                }
                break;
            case R.id.music_room_detail_edit_info_iv:
                Intent intent = new Intent(this, CreateMusicTaskActivity.class);
                intent.putExtra("TaskName", remoteTaskInfoBean.getTaskName());
                intent.putExtra("TaskType", remoteTaskInfoBean.getTaskType());
                intent.putExtra("Priority", remoteTaskInfoBean.getPriority());
                intent.putExtra("Volume", remoteTaskInfoBean.getVolume());
                // The editor's reply comes back to onActivityResult under EDIT_TASK_REQUEST.
                startActivityForResult(intent, EDIT_TASK_REQUEST);
                break;
        }
    }

    /**
     * 切换编辑状态的界面（在 isEdit 改变之前调用）
     *
     * @param visibility 编辑任务信息入口的可见性
     * @param textResId  编辑按钮文字
     */
    public void setEdit(int visibility, int textResId, int tabPosition) {
        // A song task's fragment is always passed VISIBLE, while a text task's fragment gets the
        // same visibility as the info icon; this relies on exactly one of the two fields being set
        // in onCreate.
        if (songFragmentSwitchView != null) {
            songFragmentSwitchView.switchView(View.VISIBLE);
        } else {
            textDetailsFragmentSwitchView.switchView(visibility);
        }
        music_room_detail_edit_info_iv.setVisibility(visibility);
        music_room_detail_edit_text.setText(textResId);
        // The event carries true when edit mode starts and false when it ends.
        EventBus.getDefault().post(new MusicRoomDetailEditEvent(visibility == View.VISIBLE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 8 that comes with data is handled; any other code leaves the task
        // unchanged.
        if (requestCode == EDIT_TASK_REQUEST && resultCode == 8 && data != null) {
            String taskName = data.getStringExtra("TaskName");
            // Priority and volume come back as strings; for song tasks they go through
            // Integer.parseInt, which throws NumberFormatException if either is missing or not a
            // number.
            String priority = data.getStringExtra("Priority");
            String volume = data.getStringExtra("Volume");
            // Text tasks hand the values to the text fragment instead of updating the bean here.
            if (textDetailsFragmentSwitchView != null) {
                textDetailsFragmentSwitchView.updateTextDetailsTask(taskName, priority, volume);
            } else {
                remoteTaskInfoBean.setTaskName(taskName);
                remoteTaskInfoBean.setPriority(Integer.parseInt(priority));
                remoteTaskInfoBean.setVolume(Integer.parseInt(volume));
                // Marks the next task-update reply as a name/priority/volume change, as the type
                // field describes.
                type = 2;
                // The loading dialog is shown before the request is sent.
                showLoadingDialog(this, getString(R.string.loading_dialog_login4));
                WebSocketRequest.getInstance().updateRemoteBroadcastTask(this, remoteTaskInfoBean);
            }
        }
    }
}
