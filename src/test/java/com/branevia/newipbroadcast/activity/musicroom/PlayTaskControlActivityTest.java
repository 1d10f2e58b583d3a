package com.branevia.newipbroadcast.activity.musicroom;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.MainActivity;
import com.branevia.newipbroadcast.bean.RemoteTaskInfoBean;
import com.branevia.newipbroadcast.event.ControlPlayTaskEvent;
import com.branevia.newipbroadcast.event.GetMusicRoomDetailInfoEvent;
import com.branevia.newipbroadcast.event.RequestStopTaskEvent;
import com.branevia.newipbroadcast.greendaoUtil.RemoteTaskStateGreenDaoUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.kennyc.view.MultiStateView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTaskControlActivityTest extends AppTestBase {

    private OtherClient operator;

    /** The playing task is paused, skipped to the next song, turned down and stopped from the control screen. */
    @Test
    public void playingTaskIsControlled() throws Exception {
        PlayTaskControlActivity control = openControl(1);
        String taskId = server.runningTaskOf(1);
        assertEquals("Morning Music", text(control, R.id.mTaskNameTV));
        waitFor(() -> "Morning Light".equals(text(control, R.id.mTaskSongNameTv)));

        click(control, R.id.mPlayIv);
        waitFor(() -> server.playStatus(taskId) == 1);
        click(control, R.id.mNextIv);
        waitFor(() -> "Quiet Harbour".equals(text(control, R.id.mTaskSongNameTv)));
        assertEquals(2, server.playIndex(taskId));

        SeekBar volume = control.findViewById(R.id.mVolumeSeekBar);
        slide(volume, 0.3f);
        assertNotEquals(50, volume.getProgress());
        waitFor(() -> server.taskVolume(taskId) == volume.getProgress());

        click(control, R.id.mStopTaskIv);
        waitFor(() -> server.runningTaskOf(1) == null);
    }

    /** A new play mode accepted by the server is also saved in the task. */
    @Test
    public void playModeIsSavedInTask() throws Exception {
        PlayTaskControlActivity control = openControl(1);
        click(control, R.id.mPlayModeIv);
        waitForToast(string(R.string.music_playing_loop_mode));
        waitFor(() -> "1".equals(new JsonParser().parse(server.remoteTaskJson(1)).getAsJsonObject()
                .getAsJsonObject("AudioProp").get("play_model").getAsString()));
    }

    /** Every playing task is listed; after switching to another task and back, the screen shows its own song. */
    @Test
    public void switchingTasksShowsChosenTasksSong() throws Exception {
        PlayTaskControlActivity control = openControl(1, 3);
        RecyclerView tasks = control.findViewById(R.id.mSongTaskRv);
        waitFor(() -> tasks.getChildCount() == 2);
        waitFor(() -> "Morning Light".equals(text(control, R.id.mTaskSongNameTv)));
        row(tasks, R.id.item_song_task_name_text, "Evening Music").performClick();
        waitFor(() -> "Quiet Harbour".equals(text(control, R.id.mTaskSongNameTv)));
        row(tasks, R.id.item_song_task_name_text, "Morning Music").performClick();
        waitFor(() -> "Morning Light".equals(text(control, R.id.mTaskSongNameTv)));
        songStays(control, "Morning Light");
    }

    /** A text-to-speech task's end button stops it (4063), and it leaves the list. */
    @Test
    public void textTaskEndButtonStopsIt() throws Exception {
        PlayTaskControlActivity control = openControl(1, 2);
        RecyclerView tasks = control.findViewById(R.id.mSongTaskRv);
        waitFor(() -> tasks.getChildCount() == 2);
        row(tasks, R.id.item_song_task_name_text, "Closing Notice").performClick();
        idle();
        String taskId = server.runningTaskOf(2);
        click(control, R.id.mPlayIv);
        waitFor(() -> server.runningTaskOf(2) == null);
        waitFor(() -> tasks.getChildCount() == 1);
        assertEquals(0, server.requestCount("5010"));
        assertNotNull(server.runningTaskOf(1));
        // The stop's reply may also be handled after the list was reloaded without that task: the other task stays.
        EventBus.getDefault().post(new RequestStopTaskEvent(200, "{\"TaskID\":\"" + taskId + "\"}"));
        assertEquals(1, tasks.getAdapter().getItemCount());
    }

    /** When a stopped task leaves the list and the screen falls back to the first task, it shows that task's song only. */
    @Test
    public void reloadShowsOnlyNewTasksSong() throws Exception {
        PlayTaskControlActivity control = openControl(1, 2, 3);
        RecyclerView tasks = control.findViewById(R.id.mSongTaskRv);
        waitFor(() -> tasks.getChildCount() == 3);
        row(tasks, R.id.item_song_task_name_text, "Evening Music").performClick();
        waitFor(() -> "Quiet Harbour".equals(text(control, R.id.mTaskSongNameTv)));
        operator.request("4063", "{\"TaskID\":\"" + server.runningTaskOf(2) + "\"}");
        waitFor(() -> tasks.getChildCount() == 2 && "Morning Music".equals(text(control, R.id.mTaskNameTV)));
        waitFor(() -> "Morning Light".equals(text(control, R.id.mTaskSongNameTv)));
        songStays(control, "Morning Light");
    }

    /** The reply to a seek in a playing song is not taken for a pause: the play button still shows it playing. */
    @Test
    public void seekLeavesTaskPlaying() throws Exception {
        PlayTaskControlActivity control = openControl(1);
        waitFor(() -> "Morning Light".equals(text(control, R.id.mTaskSongNameTv)));
        Watcher watcher = new Watcher(control);
        EventBus.getDefault().register(watcher);
        slide(control.findViewById(R.id.mSongTimeSeekBar), 0.5f);
        waitFor(() -> !watcher.icons.isEmpty());
        assertEquals(Integer.valueOf(R.mipmap.icon_playback2_n), watcher.icons.get(0));
    }

    /** A room detail reply while no task plays is taken without a failure. */
    @Test
    public void roomDetailWithoutTasksIsTaken() throws Exception {
        MainActivity main = login();
        click(main, R.id.main_tab_iv_music);
        PlayTaskControlActivity control = next(main, PlayTaskControlActivity.class);
        MultiStateView state = control.findViewById(R.id.mPlayTaskMultiStateView);
        waitFor(() -> state.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
        Watcher watcher = new Watcher(control);
        EventBus.getDefault().register(watcher);
        RemoteTaskInfoBean task = new Gson().fromJson("{\"AudioProp\":{\"play_model\":\"1\"}}", RemoteTaskInfoBean.class);
        EventBus.getDefault().post(new GetMusicRoomDetailInfoEvent(task, true));
        assertTrue(watcher.failures.isEmpty());
    }

    /** Keeps the failures of event handlers, and the play button's icon as each control reply has been handled. */
    public static class Watcher {
        final List<Throwable> failures = new ArrayList<>();
        final List<Integer> icons = new ArrayList<>();
        private final PlayTaskControlActivity control;

        Watcher(PlayTaskControlActivity control) {
            this.control = control;
        }

        @Subscribe
        public void onFailure(SubscriberExceptionEvent event) {
            failures.add(event.throwable);
        }

        @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
        public void onReply(ControlPlayTaskEvent event) {
            icons.add(shadowOf(((ImageView) control.findViewById(R.id.mPlayIv)).getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Another client starts the given remote tasks (1 "Morning Music", 2 "Closing Notice", 3 "Evening Music"); the user
     * logs in and opens the control screen from the main screen.
     */
    private PlayTaskControlActivity openControl(long... remoteIds) throws Exception {
        operator = otherClient("operator", "888888");
        // The text is read 50 times so that it does not end on its own; Evening Music gets a terminal to play on.
        operator.request("5006", "{\"RemoteID\":\"2\",\"reqCreateRemoteTask\":{\"TaskName\":\"Closing Notice\",\"TaskType\":\"4\","
                + "\"EndPointIDs\":\"101,105,\",\"AudioProp\":{\"tts_context\":\"The building closes in ten minutes.\",\"tts_times\":\"50\"}}}");
        operator.request("5006", "{\"RemoteID\":\"3\",\"reqCreateRemoteTask\":{\"TaskName\":\"Evening Music\",\"TaskType\":\"1\","
                + "\"MusicIDs\":\"2,3,\",\"EndPointIDs\":\"106,\"}}");
        for (long remoteId : remoteIds) {
            operator.request("5008", "{\"RemoteID\":\"" + remoteId + "\"}");
            waitFor(() -> server.runningTaskOf(remoteId) != null);
        }
        MainActivity main = login();
        waitFor(() -> RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState().size() == remoteIds.length);
        click(main, R.id.main_tab_iv_music);
        PlayTaskControlActivity control = next(main, PlayTaskControlActivity.class);
        waitFor(() -> "Morning Music".equals(text(control, R.id.mTaskNameTV)));
        return control;
    }

    /** A finger touches the bar at the given share of its length and lets go. */
    private static void slide(SeekBar bar, float share) {
        long t = SystemClock.uptimeMillis();
        float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The shown song stays {@code song} over the stand-in's next progress reports (it reports once a second). */
    private static void songStays(PlayTaskControlActivity control, String song) throws Exception {
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            idle();
            assertEquals(song, text(control, R.id.mTaskSongNameTv));
            Thread.sleep(10);
        }
    }
}
