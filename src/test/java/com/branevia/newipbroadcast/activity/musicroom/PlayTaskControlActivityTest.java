package com.branevia.newipbroadcast.activity.musicroom;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.MainActivity;
import com.branevia.newipbroadcast.greendaoUtil.RemoteTaskStateGreenDaoUtil;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class PlayTaskControlActivityTest extends AppTestBase {

    /** J37: the playing task is paused, skipped to the next song, turned down and stopped from the control screen. */
    @Test
    public void playingTaskIsControlled() throws Exception {
        PlayTaskControlActivity control = openControl();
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

    /** J37: a new play mode accepted by the server is also saved in the task. */
    @Test
    public void playModeIsSavedInTask() throws Exception {
        PlayTaskControlActivity control = openControl();
        click(control, R.id.mPlayModeIv);
        waitForToast(string(R.string.music_playing_loop_mode));
        waitFor(() -> "1".equals(new JsonParser().parse(server.remoteTaskJson(1)).getAsJsonObject()
                .getAsJsonObject("AudioProp").get("play_model").getAsString()));
    }

    /** Another client starts task 1 ("Morning Music"); the user logs in and opens the control screen from the main screen. */
    private PlayTaskControlActivity openControl() throws Exception {
        otherClient("operator", "888888").request("5008", "{\"RemoteID\":\"1\"}");
        waitFor(() -> server.runningTaskOf(1) != null);
        MainActivity main = login();
        waitFor(() -> RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState().size() == 1);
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
}
