package com.branevia.newipbroadcast.fragment;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.MainActivity;
import com.branevia.newipbroadcast.activity.TerminalSelectActivity;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.channels.BroadcastRoomBroadcastControl;
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BroadcastRoomFragmentTest extends AppTestBase {

    @Before
    public void pauseFrames() {
        // The broadcast's ripple animation repeats forever: with frames that advance the clock by themselves, running
        // the looper until idle would never end. Frames then come only as the tests let time pass.
        ShadowChoreographer.setPaused(true);
    }

    /** Terminals ticked in the picker are counted on the broadcast room's label. */
    @Test
    public void chosenTerminalsAreCounted() throws Exception {
        MainActivity main = openBroadcastRoom();
        choose(main, 2, "Lobby Speaker", "Office Speaker");
        assertEquals(string(R.string.terminal_already_selected) + "(2)", label(main));
    }

    /** The microphone is broadcast to the chosen terminals until stopped. */
    @Test
    public void broadcastStartsAndStops() throws Exception {
        MainActivity main = openBroadcastRoom();
        choose(main, 2, "Lobby Speaker", "Office Speaker");
        String taskId = start(main);
        assertEquals(Arrays.asList(101L, 102L), server.taskEndpoints(taskId));
        waitFor(() -> server.framesReceived(taskId) > 0);
        assertEquals(string(R.string.terminal_stop_broadcast), button(main).getText().toString());

        click(main, R.id.include_broadcast_state_btn);
        waitForToast(string(R.string.terminal_task_stop));
        assertFalse(server.runningTaskIds().contains(taskId));
        assertEquals(string(R.string.terminal_start_broadcast), button(main).getText().toString());
        assertNull(BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID());
    }

    /** Moving the volume bar while broadcasting sets the task's volume on the server. */
    @Test
    public void volumeChangesWhileBroadcasting() throws Exception {
        MainActivity main = openBroadcastRoom();
        choose(main, 1, "Lobby Speaker");
        String taskId = start(main);
        moveVolume(main, 35);
        waitForToast(string(R.string.success_to_edit));
        assertEquals(35, server.taskVolume(taskId));
    }

    /** Re-choosing terminals during a broadcast adds and removes them on the server. */
    @Test
    public void terminalsChangeWhileBroadcasting() throws Exception {
        MainActivity main = openBroadcastRoom();
        choose(main, 2, "Lobby Speaker", "Office Speaker");
        String taskId = start(main);
        choose(main, 2, "Office Speaker", "Gate Intercom");
        waitFor(() -> server.taskEndpoints(taskId).equals(Arrays.asList(101L, 106L)));
        waitForToast(string(R.string.terminal_update_success));
        assertEquals(string(R.string.terminal_already_selected) + "(2)", label(main));
    }

    /** Start is refused with no terminal chosen (nothing sent) and for a type-10 terminal left without partitions. */
    @Test
    public void startIsRefusedWithoutTerminalsOrPartitions() throws Exception {
        MainActivity main = openBroadcastRoom();
        grantMicrophone();
        click(main, R.id.include_broadcast_state_btn);

        choose(main, 1, "Zone Amplifier");
        server.setTerminalEightZone(105, 0);
        waitFor(() -> TerminalGreenDaoUtil.getInstance().queryTerminalByQueryBuilder(105).get(0).getEightZone() == 0);
        click(main, R.id.include_broadcast_state_btn);
        waitForToast(string(R.string.terminal_request_select_partition));
        assertEquals(0, server.requestCount("5200"));
    }

    /** A start the server refuses (the chosen terminal went offline) is reported and the room stays stopped. */
    @Test
    public void refusedStartIsReported() throws Exception {
        MainActivity main = openBroadcastRoom();
        choose(main, 1, "Lobby Speaker");
        grantMicrophone();
        server.setTerminalStatus(101, 0);
        // Pressed before the app has handled the server's offline push (which would drop the terminal from the room).
        button(main).performClick();
        waitForToast(string(R.string.terminal_launch_broadcast_fail));
        assertFalse(BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess());
        assertEquals(string(R.string.terminal_start_broadcast), button(main).getText().toString());
    }

    /** The server ending the broadcast resets the room: its terminal taken by another broadcast, or gone offline. */
    @Test
    public void serverStopResetsRoom() throws Exception {
        MainActivity main = openBroadcastRoom();
        choose(main, 1, "Lobby Speaker");
        start(main);
        otherClient("operator", "888888").request("5200", "{\"TaskID\":\"console-2\",\"EndPointsList\":\"101\"}");
        waitForToast(string(R.string.terminal_task_is_employ));
        assertFalse(BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess());
        assertEquals(string(R.string.terminal_start_broadcast), button(main).getText().toString());

        start(main);
        server.setTerminalStatus(101, 0);
        waitForToast(string(R.string.terminal_task_stop));
        assertFalse(BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess());
        assertEquals(string(R.string.terminal_start_broadcast), button(main).getText().toString());
    }

    /** A volume set before starting is not sent on its own but is the broadcast's starting volume. */
    @Test
    public void idleVolumeIsStartVolume() throws Exception {
        MainActivity main = openBroadcastRoom();
        choose(main, 1, "Lobby Speaker");
        moveVolume(main, 20);
        assertEquals("20", ((TextView) main.findViewById(R.id.include_broadcast_task_voice_text)).getText().toString());
        String taskId = start(main);
        assertEquals(0, server.requestCount("4052"));
        assertEquals(20, server.taskVolume(taskId));
    }

    /** The picker refuses an offline terminal, and confirming none during a broadcast. */
    @Test
    public void pickerRefusesOfflineAndEmptyDuringBroadcast() throws Exception {
        MainActivity main = openBroadcastRoom();
        choose(main, 1, "Lobby Speaker");
        String taskId = start(main);

        TerminalSelectActivity picker = openPicker(main);
        ExpandableListView list = picker.findViewById(R.id.terminal_expandableListView);
        tap(list, "Garage Speaker");
        waitForToast(string(R.string.terminal_off_online_hint));
        assertFalse(((CheckBox) row(list, "Garage Speaker").findViewById(R.id.terminal_list_child_item_cb)).isChecked());

        tap(list, "Lobby Speaker");
        waitFor(() -> sureText(picker).endsWith("(0)"));
        click(picker, R.id.common_top_bar_vew01_sure_text);
        waitForToast(string(R.string.terminal_request_select_terminal_task));
        assertFalse(picker.isFinishing());
        assertEquals(Arrays.asList(101L), server.taskEndpoints(taskId));
    }

    /** The picker refuses a type-10 terminal without partitions at confirm. */
    @Test
    public void pickerRefusesTerminalWithoutPartitions() throws Exception {
        MainActivity main = openBroadcastRoom();
        server.setTerminalEightZone(105, 0);
        waitFor(() -> TerminalGreenDaoUtil.getInstance().queryTerminalByQueryBuilder(105).get(0).getEightZone() == 0);
        TerminalSelectActivity picker = openPicker(main);
        tap(picker.findViewById(R.id.terminal_expandableListView), "Zone Amplifier");
        waitFor(() -> sureText(picker).endsWith("(1)"));
        click(picker, R.id.common_top_bar_vew01_sure_text);
        waitForToast(string(R.string.terminal_request_select_partition));
        assertFalse(picker.isFinishing());
        assertEquals(string(R.string.terminal_request_select_terminal), label(main));
    }

    /** Ticks left without confirming are dropped the next time the picker opens. */
    @Test
    public void unconfirmedTicksAreDropped() throws Exception {
        MainActivity main = openBroadcastRoom();
        choose(main, 1, "Lobby Speaker");
        TerminalSelectActivity picker = openPicker(main);
        tap(picker.findViewById(R.id.terminal_expandableListView), "Office Speaker");
        waitFor(() -> sureText(picker).endsWith("(2)"));
        click(picker, R.id.common_top_bar_view01_backImage);

        TerminalSelectActivity again = openPicker(main);
        waitFor(() -> sureText(again).endsWith("(1)"));
    }

    private MainActivity openBroadcastRoom() throws Exception {
        MainActivity main = login();
        waitFor(() -> TerminalGreenDaoUtil.getInstance().queryAllTerminal().size() == 6);
        click(main, R.id.main_tab_tv_broadcast);
        waitFor(() -> main.findViewById(R.id.include_broadcast_zone_type_text) != null);
        return main;
    }

    /** Opens the picker from the room and waits until it shows its list and selection count. */
    private TerminalSelectActivity openPicker(MainActivity main) throws Exception {
        click(main, R.id.include_broadcast_zone_type_text);
        TerminalSelectActivity picker = next(main, TerminalSelectActivity.class);
        waitFor(() -> picker.findViewById(R.id.terminal_expandableListView) != null);
        ExpandableListView list = picker.findViewById(R.id.terminal_expandableListView);
        waitFor(() -> list.getExpandableListAdapter() != null && sureText(picker).contains("("));
        list.expandGroup(0);
        settle();
        return picker;
    }

    /** Opens the picker, toggles the named terminals, and confirms once it counts {@code count}. */
    private void choose(MainActivity main, int count, String... names) throws Exception {
        TerminalSelectActivity picker = openPicker(main);
        for (String name : names) {
            tap(picker.findViewById(R.id.terminal_expandableListView), name);
        }
        waitFor(() -> sureText(picker).endsWith("(" + count + ")"));
        click(picker, R.id.common_top_bar_vew01_sure_text);
        waitFor(picker::isFinishing);
        settle();
    }

    /** Presses the start button with the microphone allowed; returns the running task's id. */
    private String start(MainActivity main) throws Exception {
        grantMicrophone();
        click(main, R.id.include_broadcast_state_btn);
        waitFor(() -> BroadcastRoomBroadcastControl.getInstance().getIsStartBroadcastSuccess());
        String taskId = BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID();
        assertTrue(server.runningTaskIds().contains(taskId));
        return taskId;
    }

    private static void grantMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    /** Moves the volume bar as a finger would: progress changes, then the touch ends. */
    private static void moveVolume(MainActivity main, int volume) {
        SeekBar bar = main.findViewById(R.id.include_broadcast_task_voice_sb);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(volume);
        listener.onStopTrackingTouch(bar);
        settle();
    }

    /** Runs the main looper for a few frames (layout, list refreshes). */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void tap(ExpandableListView list, String name) {
        row(list, name).findViewById(R.id.terminal_list_child_item_all_view_ll).performClick();
        settle();
    }

    /** The row of the named terminal in the expanded "all terminals" group, scrolled into view. */
    private static View row(ExpandableListView list, String name) {
        for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(0); c++) {
            if (name.equals(((TerminalBean) list.getExpandableListAdapter().getChild(0, c)).getEndpointName())) {
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, c));
                list.setSelection(flat);
                settle();
                return list.getChildAt(flat - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String sureText(TerminalSelectActivity picker) {
        return ((TextView) picker.findViewById(R.id.common_top_bar_vew01_sure_text)).getText().toString();
    }

    private static String label(MainActivity main) {
        return ((TextView) main.findViewById(R.id.include_broadcast_zone_type_text)).getText().toString();
    }

    private static Button button(MainActivity main) {
        return main.findViewById(R.id.include_broadcast_state_btn);
    }
}
