package com.branevia.newipbroadcast.activity;

import android.Manifest;
import android.app.Dialog;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.bean.dao.EndPointAdditionalPropBean;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.channels.BroadcastRoomBroadcastControl;
import com.branevia.newipbroadcast.channels.CommonControl;
import com.branevia.newipbroadcast.event.GetTaskStopInfoEvent;
import com.branevia.newipbroadcast.greendaoUtil.PartitionGreenDaoUtil;
import com.pelralia.cameratakedemo.PermissionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TerminalDetailActivityTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void pauseFrames() {
        // The broadcast overlay's ripple animation repeats forever: with frames that advance the clock by themselves,
        // running the looper until idle would never end. Frames then come only as the test lets time pass.
        ShadowChoreographer.setPaused(true);
    }

    /** A busy terminal's details (name, IP, type, its task, volume); push 1 then shows it offline with its buttons off. */
    @Test
    public void detailShowsTerminalAndFollowsPushes() throws Exception {
        TerminalDetailActivity detail = openDetail("Hall Speaker");
        assertEquals("Hall Speaker", text(detail, R.id.terminal_detail_name));
        assertEquals("10.0.0.103", text(detail, R.id.terminal_detail_service));
        assertEquals(string(R.string.terminal_general_terminal), text(detail, R.id.terminal_detail_zone_type_text));
        assertEquals(string(R.string.terminal_ip_broadcast), text(detail, R.id.terminal_detail_state_type));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.terminal_detail_broadcasting_rl).getVisibility());
        assertEquals("60", text(detail, R.id.terminal_detail_volume_progress));
        server.setTerminalStatus(103, 0);
        waitFor(() -> !detail.findViewById(R.id.terminal_detail_bottom_broadcast).isClickable());
        assertFalse(detail.findViewById(R.id.terminal_detail_bottom_intercom).isClickable());
        assertEquals(string(R.string.terminal_state_no_task), text(detail, R.id.terminal_detail_state_type));
        assertEquals(View.GONE, detail.findViewById(R.id.terminal_detail_broadcasting_rl).getVisibility());
    }

    /** Buttons work only for an online terminal; the partition icon shows only for an online EndpointType 10 terminal. */
    @Test
    public void stateDecidesButtonsAndPartitionIcon() throws Exception {
        TerminalDetailActivity offline = openDetail("Garage Speaker");
        assertFalse(offline.findViewById(R.id.terminal_detail_bottom_broadcast).isClickable());
        assertFalse(offline.findViewById(R.id.terminal_detail_bottom_intercom).isClickable());
        assertEquals(View.GONE, offline.findViewById(R.id.terminal_detail_part_image).getVisibility());
        TerminalDetailActivity general = openDetail("Lobby Speaker");
        assertTrue(general.findViewById(R.id.terminal_detail_bottom_broadcast).isClickable());
        assertTrue(general.findViewById(R.id.terminal_detail_bottom_intercom).isClickable());
        assertEquals(View.GONE, general.findViewById(R.id.terminal_detail_part_image).getVisibility());
        TerminalDetailActivity zones = openDetail("Zone Amplifier");
        assertTrue(zones.findViewById(R.id.terminal_detail_bottom_broadcast).isClickable());
        assertEquals(View.VISIBLE, zones.findViewById(R.id.terminal_detail_part_image).getVisibility());
    }

    /** With nothing running from this screen, the volume bar sets the terminal's volume (4054). */
    @Test
    public void volumeBarSetsTerminalVolume() throws Exception {
        TerminalDetailActivity detail = openDetail("Lobby Speaker");
        slide(detail.findViewById(R.id.terminal_detail_volume_sb), 30);
        waitFor(() -> "30".equals(text(detail, R.id.terminal_detail_volume_progress)));
        assertEquals(30, server.terminalVolume(101));
    }

    /** While this screen broadcasts, the volume bar sets the task's volume (4052), not the terminal's; push 2 shows it. */
    @Test
    public void volumeBarSetsTaskVolumeWhileBroadcasting() throws Exception {
        TerminalDetailActivity detail = broadcastFrom("Lobby Speaker");
        String taskId = server.terminalTaskId(101);
        slide(detail.findViewById(R.id.terminal_detail_volume_sb), 30);
        waitForToast(string(R.string.success_to_edit));
        assertEquals(30, server.taskVolume(taskId));
        assertEquals(50, server.terminalVolume(101));
        waitFor(() -> "30".equals(text(detail, R.id.terminal_detail_volume_progress)));
        assertEquals("30", text(detail, R.id.include_broadcast_task_voice_text));
    }

    /**
     * A stop notice for another task (push 5) leaves this screen's broadcast in charge of the volume bar
     * (4052), and a screen of an offline terminal that started nothing passes it by.
     */
    @Test
    public void otherTaskStopLeavesBroadcastRunning() throws Exception {
        TerminalDetailActivity detail = broadcastFrom("Lobby Speaker");
        String taskId = server.terminalTaskId(101);
        TerminalDetailActivity offline = openDetail("Garage Speaker");
        GetTaskStopInfoEvent stop = new GetTaskStopInfoEvent(200, "{\"TaskID\":\"console-1\",\"StopMode\":1}");
        offline.onEventMainThread(stop);
        detail.onEventMainThread(stop);
        slide(detail.findViewById(R.id.terminal_detail_volume_sb), 30);
        waitForToast(string(R.string.success_to_edit));
        assertEquals(30, server.taskVolume(taskId));
        assertEquals(50, server.terminalVolume(101));
    }

    /** Broadcasting to a terminal starts a task on the server (5200) and the microphone's frames reach it over UDP. */
    @Test
    public void broadcastSendsMicrophoneFrames() throws Exception {
        TerminalDetailActivity detail = broadcastFrom("Lobby Speaker");
        String taskId = server.terminalTaskId(101);
        assertEquals(16, server.taskType(taskId));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.include_broadcast_state_all_view_rl).getVisibility());
        waitFor(() -> server.framesReceived(taskId) > 0);
        waitFor(() -> string(R.string.terminal_ip_broadcast).equals(text(detail, R.id.terminal_detail_state_type)));
        TextView state = detail.findViewById(R.id.terminal_detail_state_type);
        assertNotEquals(Gravity.CENTER, state.getGravity()); // "no task" before: centred, with its icon below
        assertNull(state.getCompoundDrawables()[3]);
    }

    /** When the microphone's reads fail (the recording did not start), its warning shows and the task stops (4063). */
    @Test
    public void failingMicrophoneStopsBroadcast() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        try {
            TerminalDetailActivity detail = openDetail("Lobby Speaker");
            grantMicrophone();
            click(detail, R.id.terminal_detail_bottom_broadcast);
            // The stop's reply shows its own toast after this one.
            waitFor(() -> ShadowToast.showedToast(string(R.string.terminal_permission_warn_mic)));
            assertEquals(1, server.requestCount("5200"));
            waitFor(() -> server.requestCount("4063") == 1 && server.runningTaskIds().equals(Arrays.asList("console-1")));
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }

    /** An EndpointType 10 terminal with no partition is refused: none ticked, or ticked but not confirmed; nothing is sent. */
    @Test
    public void partitionTerminalWithoutPartitionIsRefused() throws Exception {
        TerminalDetailActivity detail = openDetail("Zone Amplifier");
        grantMicrophone();
        click(detail, R.id.terminal_detail_part_image);
        Dialog dialog = ShadowDialog.getLatestDialog();
        choosePartitions(dialog);
        click(detail, R.id.terminal_detail_bottom_broadcast);
        waitForToast(string(R.string.terminal_select_partition));
        click(detail, R.id.terminal_detail_part_image);
        dialog = ShadowDialog.getLatestDialog();
        settle();
        ViewGroup grid = dialog.findViewById(R.id.partition_power_gridView);
        grid.getChildAt(0).findViewById(R.id.common_partition_text).performClick();
        dialog.findViewById(R.id.partition_power_cancel).performClick();
        idle();
        click(detail, R.id.terminal_detail_bottom_broadcast);
        waitForToast(string(R.string.terminal_launch_broadcast_fail));
        assertEquals(0, server.requestCount("5200"));
    }

    /**
     * Without the microphone permission the permission screen opens, from the screen that asks (also once an
     * earlier detail screen asked and closed), and nothing is sent.
     */
    @Test
    public void broadcastWithoutMicrophoneAsksForIt() throws Exception {
        TerminalDetailActivity detail = openDetail("Lobby Speaker");
        click(detail, R.id.terminal_detail_bottom_broadcast);
        assertEquals(PermissionsActivity.class.getName(),
                shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(detail, R.id.common_title_bar_01);
        destroyFinished();
        TerminalDetailActivity second = openDetail("Office Speaker");
        click(second, R.id.terminal_detail_bottom_broadcast);
        assertEquals(PermissionsActivity.class.getName(),
                shadowOf(second).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Robolectric keeps one list of started activities for the whole app; the screen's own flag tells who asked.
        assertTrue(ReflectionHelpers.<Boolean>getField(second, "mStartedActivity"));
        assertEquals(0, server.requestCount("5200"));
    }

    /** A start the server refuses (the terminal was deleted meanwhile) shows the launch failure, for broadcast and intercom. */
    @Test
    public void refusedStartShowsFailure() throws Exception {
        TerminalDetailActivity detail = openDetail("Office Speaker");
        grantMicrophone();
        server.removeTerminal(102);
        click(detail, R.id.terminal_detail_bottom_broadcast);
        waitForToast(string(R.string.terminal_launch_broadcast_fail));
        click(detail, R.id.terminal_detail_bottom_intercom);
        waitForToast(string(R.string.terminal_launch_intercom_fail));
        assertEquals(View.GONE, detail.findViewById(R.id.include_broadcast_state_all_view_rl).getVisibility());
        assertEquals(Arrays.asList("console-1"), server.runningTaskIds());
    }

    /**
     * Intercom (5202) opens the talk overlay; the microphone's frames reach the server and the server's reach the
     * speaker, whose track is released when the talk ends.
     */
    @Test
    public void intercomTalksBothWays() throws Exception {
        AtomicLong played = new AtomicLong();
        AtomicReference<AudioTrack> speakerTrack = new AtomicReference<>();
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, audio, format) -> {
            speakerTrack.set(track);
            played.addAndGet(audio.length);
        };
        ShadowAudioTrack.addAudioDataListener(speaker);
        try {
            TerminalDetailActivity detail = openDetail("Gate Intercom");
            grantMicrophone();
            click(detail, R.id.terminal_detail_bottom_intercom);
            waitForToast(string(R.string.terminal_request_start_intercom_success));
            String taskId = server.terminalTaskId(106);
            assertEquals(19, server.taskType(taskId));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.include_talk_state_all_view_rl).getVisibility());
            waitFor(() -> server.framesReceived(taskId) > 0 && server.framesSent(taskId) > 0);
            waitFor(() -> played.get() > 0);
            server.setTerminalStatus(106, 0); // the server ends the talk
            waitFor(() -> speakerTrack.get().getState() == AudioTrack.STATE_UNINITIALIZED);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(speaker);
        }
    }

    /** While the broadcast room broadcasts, this screen's broadcast button hands the terminal to it (4069) on main tab 2. */
    @Test
    public void broadcastJoinsRunningRoomBroadcast() throws Exception {
        main = login();
        waitForTerminals();
        grantMicrophone();
        click(main, R.id.main_tab_tv_broadcast);
        waitFor(() -> main.findViewById(R.id.include_broadcast_zone_type_text) != null);
        chooseInPicker("Lobby Speaker");
        click(main, R.id.include_broadcast_state_btn);
        waitForToast(string(R.string.terminal_request_start_broadcast_success));
        String roomTask = server.terminalTaskId(101);
        click(main, R.id.main_tab_terminal);
        TerminalDetailActivity detail = openDetail("Office Speaker");
        click(detail, R.id.terminal_detail_bottom_broadcast);
        assertTrue(detail.isFinishing());
        assertEquals(2, CommonControl.getInstance(main).getCurMainFragmentIndex());
        waitFor(() -> server.taskEndpoints(roomTask).equals(Arrays.asList(101L, 102L)));
        waitForToast(string(R.string.terminal_update_success));
        // The room keeps the task's terminals, not those its picker confirmed last.
        assertEquals(Arrays.asList(101L, 102L), ids(BroadcastRoomBroadcastControl.getInstance().getTerminalList()));
    }

    /** The overlay's stop button stops this screen's broadcast (4063) and shows terminal_task_stop. */
    @Test
    public void stopButtonStopsBroadcast() throws Exception {
        TerminalDetailActivity detail = broadcastFrom("Lobby Speaker");
        String taskId = server.terminalTaskId(101);
        Thread.sleep(3200); // the stop button is armed 3 s after the start (a java.util.Timer)
        click(detail, R.id.include_broadcast_state_btn);
        waitForToast(string(R.string.terminal_task_stop));
        assertFalse(server.runningTaskIds().contains(taskId));
    }

    /** Leaving while broadcasting asks first; "stop" stops the task (4063) and the screen closes on the reply. */
    @Test
    public void leavingWhileBroadcastingAsksToStop() throws Exception {
        TerminalDetailActivity detail = broadcastFrom("Lobby Speaker");
        String taskId = server.terminalTaskId(101);
        click(detail, R.id.common_title_bar_01);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.terminal_hint_broadcast_in),
                ((TextView) dialog.findViewById(R.id.custom_okcancel_dialog_content)).getText().toString());
        assertFalse(detail.isFinishing());
        dialog.findViewById(R.id.custom_ok_dialog_confirm).performClick();
        waitFor(detail::isFinishing);
        assertFalse(server.runningTaskIds().contains(taskId));
    }

    /** The server ending this screen's task (its terminal went offline, push 5) tears the overlay down with a hint. */
    @Test
    public void serverEndingTaskClosesOverlay() throws Exception {
        TerminalDetailActivity detail = broadcastFrom("Lobby Speaker");
        server.setTerminalStatus(101, 0);
        waitForToast(string(R.string.terminal_disconnect_task_hint));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, detail.findViewById(R.id.include_broadcast_state_all_view_rl).getVisibility());
        assertFalse(detail.findViewById(R.id.terminal_detail_bottom_broadcast).isClickable());
    }

    /**
     * The partition dialog of an EndpointType 10 terminal shows its zones; ticking two and confirming stores them,
     * a later choice replaces them, and the broadcast (5200) carries the last one.
     */
    @Test
    public void partitionsAreChosenAndStored() throws Exception {
        TerminalDetailActivity detail = openDetail("Zone Amplifier");
        click(detail, R.id.terminal_detail_part_image);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((CheckBox) dialog.findViewById(R.id.partition_power_cb)).isChecked()); // EightZone 255: all eight
        choosePartitions(dialog, 0, 2);
        assertFalse(dialog.isShowing());
        waitFor(() -> storedPartitions().equals(Arrays.asList("105:1:5")));
        click(detail, R.id.terminal_detail_part_image);
        choosePartitions(ShadowDialog.getLatestDialog(), 0, 3);
        waitFor(() -> storedPartitions().equals(Arrays.asList("105:1:9")));
        assertEquals(0, server.requestCount("4055"));
        grantMicrophone();
        click(detail, R.id.terminal_detail_bottom_broadcast);
        waitForToast(string(R.string.terminal_request_start_broadcast_success));
        assertTrue(server.logLines().stream().anyMatch(l -> l.startsWith("<- 5200 ") && l.contains("\"105\":{\"EnableFlag\":1,\"EndPointEightZone\":9,")));
    }

    /** While this screen broadcasts to the terminal, confirmed partitions go to the server (4055). */
    @Test
    public void partitionsOfRunningTaskGoToServer() throws Exception {
        TerminalDetailActivity detail = broadcastFrom("Zone Amplifier");
        click(detail, R.id.include_broadcast_join_image);
        choosePartitions(ShadowDialog.getLatestDialog(), 1);
        waitFor(() -> server.terminalEightZone(105) == 2);
    }

    /** Unticks every partition with the select-all box, ticks the given ones (0-based) and confirms. */
    private static void choosePartitions(Dialog dialog, int... positions) {
        settle();
        CheckBox all = dialog.findViewById(R.id.partition_power_cb);
        if (!all.isChecked()) {
            all.performClick();
        }
        all.performClick();
        ViewGroup grid = dialog.findViewById(R.id.partition_power_gridView);
        for (int position : positions) {
            grid.getChildAt(position).findViewById(R.id.common_partition_text).performClick();
        }
        dialog.findViewById(R.id.partition_power_sure).performClick();
        idle();
    }

    /** The local partition table as "terminal:enableFlag:code". */
    private static List<String> storedPartitions() {
        List<String> out = new ArrayList<>();
        for (EndPointAdditionalPropBean bean : PartitionGreenDaoUtil.getInstance().queryAllEndPointAdditionalPropInfo()) {
            out.add(bean.getTerminalID() + ":" + bean.getEnableFlag() + ":" + bean.getPartitionResultCode());
        }
        return out;
    }

    /** Opens the named terminal's details, grants the microphone and starts a broadcast to it. */
    private TerminalDetailActivity broadcastFrom(String name) throws Exception {
        TerminalDetailActivity detail = openDetail(name);
        grantMicrophone();
        click(detail, R.id.terminal_detail_bottom_broadcast);
        waitForToast(string(R.string.terminal_request_start_broadcast_success));
        return detail;
    }

    /** Taps the named terminal in main tab 0's list (logging in first if needed) and starts its detail screen. */
    private TerminalDetailActivity openDetail(String name) throws Exception {
        if (main == null) {
            main = login();
            waitForTerminals();
        }
        ExpandableListView list = main.findViewById(R.id.terminal_expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (name.equals(((TerminalBean) adapter.getChild(g, c)).getEndpointName())) {
                    list.expandGroup(g);
                    idle();
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, flat, c);
                    idle();
                    return next(main, TerminalDetailActivity.class);
                }
            }
        }
        throw new AssertionError("no terminal " + name);
    }

    private void waitForTerminals() throws Exception {
        ExpandableListView list = main.findViewById(R.id.terminal_expandableListView);
        waitFor(() -> {
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            int n = 0;
            for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
                n += adapter.getChildrenCount(g);
            }
            return n == 6;
        });
    }

    /** Opens the broadcast room's terminal picker, ticks the named terminals and confirms. */
    private void chooseInPicker(String... names) throws Exception {
        click(main, R.id.include_broadcast_zone_type_text);
        TerminalSelectActivity picker = next(main, TerminalSelectActivity.class);
        waitFor(() -> picker.findViewById(R.id.terminal_expandableListView) != null);
        ExpandableListView list = picker.findViewById(R.id.terminal_expandableListView);
        waitFor(() -> list.getExpandableListAdapter() != null && text(picker, R.id.common_top_bar_vew01_sure_text).contains("("));
        list.expandGroup(0);
        settle();
        for (String name : names) {
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(0); c++) {
                if (name.equals(((TerminalBean) list.getExpandableListAdapter().getChild(0, c)).getEndpointName())) {
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, c));
                    list.setSelection(flat);
                    settle();
                    list.getChildAt(flat - list.getFirstVisiblePosition())
                            .findViewById(R.id.terminal_list_child_item_all_view_ll).performClick();
                    settle();
                }
            }
        }
        waitFor(() -> text(picker, R.id.common_top_bar_vew01_sure_text).endsWith("(" + names.length + ")"));
        click(picker, R.id.common_top_bar_vew01_sure_text);
        waitFor(picker::isFinishing);
        settle();
    }

    /** Runs the main looper for a few frames (layout, list refreshes). */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void grantMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    /** Moves a volume bar to {@code value} and lets go, as a finger would. */
    private static void slide(SeekBar bar, int value) {
        bar.setProgress(value);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
    }
}
