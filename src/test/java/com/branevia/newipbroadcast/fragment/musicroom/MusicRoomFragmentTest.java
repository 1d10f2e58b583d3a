/*
 * Tests the music room tab against the test server. `openMusicRoom` logs in, opens the tab and
 * waits for the grid. The tests then reload by pulling down, lose the connection, or tick tasks in
 * delete mode and confirm the delete. `item` finds a grid cell by its shown name, and `tap` clicks
 * only within the fragment's own view tree. One test first starts a task from a second client so
 * the deletion rules for playing tasks can be checked.
 */
package com.branevia.newipbroadcast.fragment.musicroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.MainActivity;
import com.branevia.newipbroadcast.activity.musicroom.CreateMusicTaskActivity;
import com.branevia.newipbroadcast.channels.CommonControl;
import com.branevia.newipbroadcast.greendaoUtil.RemoteTaskStateGreenDaoUtil;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MusicRoomFragmentTest extends AppTestBase {

    /** The music room shows the server's remote tasks in its grid, and pulling down reloads them. */
    @Test
    public void tasksAreShownAndPullReloadsThem() throws Exception {
        View room = openMusicRoom();
        RecyclerView grid = room.findViewById(R.id.music_room_recyclerView);
        assertNotNull(item(grid, "Closing Notice"));
        assertNotNull(item(grid, "Evening Music"));
        // Taking the count before the pull isolates the single request the reload must send.
        int requests = server.requestCount("5003");
        SmartRefreshLayout refresh = room.findViewById(R.id.music_room_smartRefreshLayout);
        pullDown(refresh);
        assertEquals(RefreshState.Refreshing, refresh.getState());
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertEquals(requests + 1, server.requestCount("5003"));
        // The reload keeps the same three tasks, so the grid still holds three cells.
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    /** A reload the server refuses shows the error view and ends the pull-down. */
    @Test
    public void refusedReloadEndsPull() throws Exception {
        View room = openMusicRoom();
        SmartRefreshLayout refresh = room.findViewById(R.id.music_room_smartRefreshLayout);
        // Only the next reload is refused, so the login and first load above are unaffected.
        server.refuseNext("5003", 500);
        pullDown(refresh);
        assertEquals(RefreshState.Refreshing, refresh.getState());
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertEquals(MultiStateView.VIEW_STATE_ERROR,
                ((MultiStateView) room.findViewById(R.id.common_top_layout_multi_state_view)).getViewState());
    }

    /** A connection lost in delete mode leaves delete mode, so the top-right button creates a task again. */
    @Test
    public void lostConnectionLeavesDeleteMode() throws Exception {
        View room = openMusicRoom();
        RecyclerView grid = room.findViewById(R.id.music_room_recyclerView);
        tap(room, R.id.common_top_bar_vew01_edit_text);
        item(grid, "Evening Music").findViewById(R.id.lin_check).performClick();
        // Stopping the server while a task is ticked checks that the lost connection also clears
        // delete mode.
        server.stop();
        MultiStateView state = room.findViewById(R.id.common_top_layout_multi_state_view);
        waitFor(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
        tap(room, R.id.common_top_bar_vew01_sure_text);
        // Reading the next started activity shows the button opened the create screen rather than
        // asking to delete.
        Intent started = shadowOf((Activity) room.getContext()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CreateMusicTaskActivity.class.getName(), started.getComponent().getClassName());
    }

    /** A ticked task is deleted on the server after the dialog is confirmed, and leaves the grid. */
    @Test
    public void tickedTaskIsDeleted() throws Exception {
        View room = openMusicRoom();
        RecyclerView grid = room.findViewById(R.id.music_room_recyclerView);
        tap(room, R.id.common_top_bar_vew01_edit_text);
        item(grid, "Evening Music").findViewById(R.id.lin_check).performClick();
        tap(room, R.id.common_top_bar_vew01_sure_text);
        confirmDialog();
        waitForToast(string(R.string.common_del_success));
        assertFalse(server.remoteTaskNames().contains("Evening Music"));
        // The count of 2 and the missing name are polled together, because the grid refreshes
        // after the server has already dropped the task.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && item(grid, "Evening Music") == null);
    }

    /** Nothing ticked or only playing tasks ticked is refused; playing tasks are left out of a delete. */
    @Test
    public void playingTasksAreNotDeleted() throws Exception {
        // A second client starts a remote task before this client opens the room, so the room has
        // to learn about it from the server.
        otherClient("operator", "888888").request("5008", "{\"RemoteID\":\"1\"}");
        waitFor(() -> server.runningTaskOf(1) != null);
        View room = openMusicRoom();
        // The local state table must hold the running task before delete mode is used, or the grid
        // could not tell which task is playing.
        waitFor(() -> RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState().size() == 1);
        RecyclerView grid = room.findViewById(R.id.music_room_recyclerView);
        tap(room, R.id.common_top_bar_vew01_edit_text);
        // Nothing is ticked yet, so confirming is refused with the first message.
        tap(room, R.id.common_top_bar_vew01_sure_text);
        waitForToast(string(R.string.delete_remote_play_task));

        // Ticking only Morning Music is refused with the second message; the later check that it
        // stays on the server shows it is the playing task.
        item(grid, "Morning Music").findViewById(R.id.lin_check).performClick();
        tap(room, R.id.common_top_bar_vew01_sure_text);
        waitForToast(string(R.string.delete_remote_play_task2));

        item(grid, "Evening Music").findViewById(R.id.lin_check).performClick();
        tap(room, R.id.common_top_bar_vew01_sure_text);
        confirmDialog();
        // With Evening Music added, the delete goes ahead for it alone, and the message reports
        // that playing tasks were skipped.
        waitForToast(string(R.string.common_no_del_playing_success));
        assertTrue(server.remoteTaskNames().contains("Morning Music"));
        assertFalse(server.remoteTaskNames().contains("Evening Music"));
    }

    /** Logs in, opens main tab 1 and waits for the task grid; returns the music room's view. */
    private View openMusicRoom() throws Exception {
        MainActivity main = login();
        click(main, R.id.main_tab_tv_musicRoom);
        // The fragment is taken from the instance the activity shares, because its views' ids also
        // occur on other tabs of the main screen.
        View room = CommonControl.getInstance(main).getMusicRoomFragment().getView();
        RecyclerView grid = room.findViewById(R.id.music_room_recyclerView);
        // Returning only once Morning Music is shown means the first load has finished before any
        // test acts.
        waitFor(() -> item(grid, "Morning Music") != null);
        return room;
    }

    /** Clicks a view of the fragment (the main screen's other tabs hold views with the same ids). */
    private static void tap(View root, int id) {
        // The main looper first runs work due within three seconds, so delayed posts queued before
        // the click have already happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        root.findViewById(id).performClick();
        idle();
    }

    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_ok_dialog_confirm).performClick();
        idle();
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at the horizontal centre near the top (y 10) and is released at y
        // 600, a 590-pixel drag.
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 600, 0));
    }

    private static View item(RecyclerView grid, String name) {
        // Only cells attached to the grid are searched, and null means no shown cell has the name,
        // which lets callers poll for a task to appear or disappear.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // contentEquals compares the shown CharSequence by content, whatever its concrete
            // type.
            if (name.contentEquals(((TextView) item.findViewById(R.id.music_list_item_name)).getText())) {
                return item;
            }
        }
        return null;
    }
}
