package com.branevia.newipbroadcast.activity.musicroom;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.MainActivity;
import com.branevia.newipbroadcast.activity.TerminalSelectActivity;
import com.branevia.newipbroadcast.application.IPBroadcastApplication;
import com.branevia.newipbroadcast.fragment.musicroom.TextDetailsFragment;
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MusicRoomDetailActivityTest extends AppTestBase {

    private static final long MORNING_MUSIC = 1;
    private static final long CLOSING_NOTICE = 2;

    /** Play starts the remote task, a song row and the mode button steer it, pause and stop follow. */
    @Test
    public void playPickSongModePauseStopMusicTask() throws Exception {
        MusicRoomDetailActivity detail = openTask("Morning Music");
        RecyclerView songs = detail.findViewById(R.id.music_room_song_rv);
        waitFor(() -> songs.getChildCount() == 3);
        click(detail, R.id.music_room_song_play_text);
        waitFor(() -> visible(detail, R.id.music_room_song_pause_iv));
        String taskId = server.runningTaskOf(MORNING_MUSIC);
        assertEquals(2, server.playStatus(taskId));

        tap(row(songs, R.id.tv_name, "3.Open Fields").findViewById(R.id.cl_song));
        waitFor(() -> server.playIndex(taskId) == 3);
        click(detail, R.id.music_room_song_play_mode_iv);
        waitForToast(string(R.string.music_playing_loop_mode));
        waitFor(() -> "1".equals(storedTask(MORNING_MUSIC).getAsJsonObject("AudioProp").get("play_model").getAsString()));

        click(detail, R.id.music_room_song_pause_iv);
        waitFor(() -> visible(detail, R.id.music_room_song_play_text));
        assertEquals(1, server.playStatus(taskId));
        click(detail, R.id.music_room_song_stop_iv);
        waitFor(() -> !visible(detail, R.id.music_room_song_stop_iv));
        assertNull(server.runningTaskOf(MORNING_MUSIC));
    }

    /** In edit mode a ticked song is deleted from the task, and the song picker adds it back. */
    @Test
    public void deleteAndAddSongOfTask() throws Exception {
        MusicRoomDetailActivity detail = openTask("Morning Music");
        RecyclerView songs = detail.findViewById(R.id.music_room_song_rv);
        waitFor(() -> songs.getChildCount() == 3);
        click(detail, R.id.music_room_detail_edit_text);
        tap(row(songs, R.id.tv_name, "Morning Light").findViewById(R.id.cl_song));
        click(detail, R.id.music_room_song_edit_delete);
        confirmDialog(R.string.common_del_music);
        waitFor(() -> songs.getChildCount() == 2);
        assertEquals("2,3,", storedTask(MORNING_MUSIC).get("MusicIDs").getAsString());

        click(detail, R.id.music_room_song_edit_add);
        WebPlayConfigurationActivity picker = next(detail, WebPlayConfigurationActivity.class);
        RecyclerView library = picker.findViewById(R.id.rv_song);
        waitFor(() -> library.getChildCount() == 3);
        tap(row(library, R.id.item_song_name_text, "Morning Light"));
        click(picker, R.id.common_top_bar_vew01_sure_text);
        returnResult(detail, picker);
        waitFor(() -> songs.getChildCount() == 3);
        assertEquals("1,2,3,", storedTask(MORNING_MUSIC).get("MusicIDs").getAsString());
    }

    /** In edit mode a ticked terminal is removed from the execution area, and the terminal picker adds one. */
    @Test
    public void deleteAndAddTerminalOfTask() throws Exception {
        MusicRoomDetailActivity detail = openTask("Morning Music");
        RecyclerView terminals = openAreaTab(detail);
        click(detail, R.id.music_room_detail_edit_text);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.music_room_terminal_edit_ll).getVisibility());
        tap(row(terminals, R.id.tv_terminal_name, "Lobby Speaker").findViewById(R.id.cl_terminal));
        click(detail, R.id.music_room_terminal_edit_delete_text);
        confirmDialog(R.string.common_del_music_terminal);
        waitForToast(string(R.string.success_to_edit));
        assertEquals("102,", storedTask(MORNING_MUSIC).get("EndPointIDs").getAsString());
        waitFor(() -> terminals.getChildCount() == 1);

        click(detail, R.id.music_room_terminal_edit_add);
        TerminalSelectActivity select = openTerminalPicker(detail);
        tickTerminal(select, "Hall Speaker", 2);
        click(select, R.id.common_top_bar_vew01_sure_text);
        waitFor(() -> terminals.getChildCount() == 2);
        assertEquals("102,103,", storedTask(MORNING_MUSIC).get("EndPointIDs").getAsString());
    }

    /** A song delete the server refuses changes nothing: a later edit of the task keeps its songs. */
    @Test
    public void refusedSongDeleteChangesNothing() throws Exception {
        MusicRoomDetailActivity detail = openTask("Morning Music");
        RecyclerView songs = detail.findViewById(R.id.music_room_song_rv);
        waitFor(() -> songs.getChildCount() == 3);
        click(detail, R.id.music_room_detail_edit_text);
        tap(row(songs, R.id.tv_name, "Morning Light").findViewById(R.id.cl_song));
        refuseDeleteThenChangeMode(detail, R.id.music_room_song_edit_delete, R.string.common_del_music);
        assertEquals("1,2,3,", storedTask(MORNING_MUSIC).get("MusicIDs").getAsString());
    }

    /**
     * A terminal delete or add the server refuses changes nothing: the rows and the task's terminals stay, a later
     * edit of the task keeps them, and a later add starts from them.
     */
    @Test
    public void refusedTerminalDeleteOrAddChangesNothing() throws Exception {
        MusicRoomDetailActivity detail = openTask("Morning Music");
        RecyclerView terminals = openAreaTab(detail);
        click(detail, R.id.music_room_detail_edit_text);
        tap(row(terminals, R.id.tv_terminal_name, "Lobby Speaker").findViewById(R.id.cl_terminal));
        refuseDeleteThenChangeMode(detail, R.id.music_room_terminal_edit_delete_text, R.string.common_del_music_terminal);
        waitFor(() -> ShadowToast.showedToast(string(R.string.success_to_edit)));
        assertEquals("101,102,", storedTask(MORNING_MUSIC).get("EndPointIDs").getAsString());
        assertEquals(2, terminals.getAdapter().getItemCount());

        click(detail, R.id.music_room_detail_edit_text);
        server.refuseNext("5006", 500);
        ShadowToast.reset();
        TerminalSelectActivity select = openTerminalPicker(detail);
        tickTerminal(select, "Hall Speaker", 3);
        click(select, R.id.common_top_bar_vew01_sure_text);
        waitForToast(string(R.string.fail_to_edit));
        destroyFinished();
        select = openTerminalPicker(detail);
        tickTerminal(select, "Hall Speaker", 3);
        click(select, R.id.common_top_bar_vew01_sure_text);
        waitFor(() -> terminals.getChildCount() == 3);
        assertEquals("101,102,103,", storedTask(MORNING_MUSIC).get("EndPointIDs").getAsString());
    }

    /** Edit mode switched on before the execution area has read its terminals applies to them once it has. */
    @Test
    public void editBeforeTerminalsAreRead() throws Exception {
        MainActivity main = login();
        click(main, R.id.main_tab_tv_musicRoom);
        RecyclerView grid = main.findViewById(R.id.music_room_recyclerView);
        waitFor(() -> row(grid, R.id.music_list_item_name, "Morning Music") != null
                && TerminalGreenDaoUtil.getInstance().queryAllTerminal().size() == 6);
        // The database is busy (a transaction of this thread) while the detail screen opens and edit is pressed.
        Database db = IPBroadcastApplication.getDaoInstant().getDatabase();
        db.beginTransaction();
        tap(row(grid, R.id.music_list_item_name, "Morning Music").findViewById(R.id.music_list_item_image));
        MusicRoomDetailActivity detail = next(main, MusicRoomDetailActivity.class);
        click(detail, R.id.music_room_detail_edit_text);
        db.setTransactionSuccessful();
        db.endTransaction();
        RecyclerView terminals = openAreaTab(detail);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.music_room_terminal_all_select_cb).getVisibility());
        assertEquals(View.VISIBLE, terminals.getChildAt(0).findViewById(R.id.cb_terminal_child).getVisibility());
    }

    /** A progress report of a song the page does not list (added meanwhile on another client) is passed over. */
    @Test
    public void progressOfUnlistedSongIsPassedOver() throws Exception {
        MusicRoomDetailActivity detail = openTask("Morning Music");
        RecyclerView songs = detail.findViewById(R.id.music_room_song_rv);
        waitFor(() -> songs.getChildCount() == 3);
        click(detail, R.id.music_room_song_play_text);
        waitFor(() -> visible(detail, R.id.music_room_song_pause_iv));
        String taskId = server.runningTaskOf(MORNING_MUSIC);
        openAreaTab(detail);
        OtherClient operator = otherClient("operator", "888888");
        operator.request("5006", "{\"RemoteID\":\"1\",\"reqCreateRemoteTask\":{\"TaskName\":\"Morning Music\",\"TaskType\":\"1\","
                + "\"MusicIDs\":\"1,2,3,4,5,\",\"EndPointIDs\":\"101,102,\"}}");
        operator.request("5010", "{\"TaskID\":\"" + taskId + "\",\"ControlCode\":\"5\",\"ControlValue\":\"5\"}");
        waitFor(() -> server.logLines().stream().anyMatch(l -> l.startsWith("-> 4500/22") && l.contains("\"PlayIndex\":5")));
        Thread.sleep(500);
        idle();
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream()
                .noneMatch(l -> l.type == Log.ERROR && l.msg.contains("TaskPlayProgressEvent")));
    }

    /**
     * A text task stopped and started again on its page is stored as playing again; its page still works after
     * its view was made anew, as a pager does with a page it leaves and comes back to.
     */
    @Test
    public void textTaskStartedAgainAndPageMadeAnew() throws Exception {
        MusicRoomDetailActivity detail = openTask("Closing Notice");
        ImageView button = detail.findViewById(R.id.mPlayStopIv);
        click(detail, R.id.mPlayStopIv);
        waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.mipmap.icon_end_n);
        click(detail, R.id.mPlayStopIv);
        waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.mipmap.icon_play_n);
        click(detail, R.id.mPlayStopIv);
        waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.mipmap.icon_end_n);
        assertTrue(IPBroadcastApplication.getDaoInstant().getRemoteTaskInfoGreenDaoDao().loadAll().stream()
                .anyMatch(stored -> stored.getRemoteID() == CLOSING_NOTICE && stored.getPlayStatus() == 2));

        FragmentManager fragments = detail.getSupportFragmentManager();
        for (Fragment page : fragments.getFragments()) {
            if (page instanceof TextDetailsFragment) {
                fragments.beginTransaction().detach(page).commitNow();
                fragments.beginTransaction().attach(page).commitNow();
            }
        }
        click(detail, R.id.mPlayStopIv);
        waitFor(() -> server.runningTaskOf(CLOSING_NOTICE) == null);
    }

    /** The edit-info button opens the task editor, whose new name is saved on the server and shown as title. */
    @Test
    public void renameTask() throws Exception {
        MusicRoomDetailActivity detail = openTask("Morning Music");
        rename(detail, "Breakfast");
        waitFor(() -> "Breakfast".equals(text(detail, R.id.music_room_detail_top_name_text)));
        assertEquals("Breakfast", storedTask(MORNING_MUSIC).get("TaskName").getAsString());
    }

    /** A text-to-speech task is renamed through its text page, which keeps its text and shows the new title. */
    @Test
    public void renameTextTask() throws Exception {
        MusicRoomDetailActivity detail = openTask("Closing Notice");
        rename(detail, "Closing");
        waitFor(() -> "Closing".equals(text(detail, R.id.music_room_detail_top_name_text)));
        assertEquals("Closing", storedTask(CLOSING_NOTICE).get("TaskName").getAsString());
        assertEquals("The building closes in ten minutes.",
                storedTask(CLOSING_NOTICE).getAsJsonObject("AudioProp").get("tts_context").getAsString());
    }

    /** The play button starts and stops a text-to-speech task, and an edit saves its speed and voice. */
    @Test
    public void playStopAndEditTextTask() throws Exception {
        MusicRoomDetailActivity detail = openTask("Closing Notice");
        waitFor(() -> "The building closes in ten minutes.".equals(text(detail, R.id.mContentEt)));
        click(detail, R.id.mPlayStopIv);
        waitFor(() -> server.runningTaskOf(CLOSING_NOTICE) != null);
        waitFor(() -> shadowOf(((ImageView) detail.findViewById(R.id.mPlayStopIv)).getDrawable())
                .getCreatedFromResId() == R.mipmap.icon_end_n);
        click(detail, R.id.mPlayStopIv);
        waitFor(() -> server.runningTaskOf(CLOSING_NOTICE) == null);

        click(detail, R.id.music_room_detail_edit_text);
        assertEquals(View.GONE, detail.findViewById(R.id.mPlayCL).getVisibility());
        click(detail, R.id.mSpeedCL);
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) wheel.getContentView().findViewById(R.id.popup_wheel_picker)).setValue(6);
        tap(wheel.getContentView().findViewById(R.id.popup_wheel_sure_text));
        click(detail, R.id.mVoiceCL);
        CommonTextSelectActivity voice = next(detail, CommonTextSelectActivity.class);
        click(voice, R.id.text_select_common02_text);
        click(voice, R.id.common_top_bar_vew01_sure_text);
        returnResult(detail, voice);
        click(detail, R.id.music_room_detail_edit_text);
        waitForToast(string(R.string.success_to_edit));
        JsonObject tts = storedTask(CLOSING_NOTICE).getAsJsonObject("AudioProp");
        assertEquals("6", tts.get("tts_speed").getAsString());
        assertEquals("1", tts.get("tts_voice").getAsString());
        assertEquals(string(R.string.common_edit), text(detail, R.id.music_room_detail_edit_text));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mPlayCL).getVisibility());
    }

    /** Deleting with no song ticked, or with every song ticked, is refused and nothing is sent. */
    @Test
    public void songDeletionKeepsOneSong() throws Exception {
        MusicRoomDetailActivity detail = openTask("Morning Music");
        RecyclerView songs = detail.findViewById(R.id.music_room_song_rv);
        waitFor(() -> songs.getChildCount() == 3);
        click(detail, R.id.music_room_detail_edit_text);
        click(detail, R.id.music_room_song_edit_delete);
        waitForToast(string(R.string.delete_remote_play_song));
        CheckBox all = detail.findViewById(R.id.music_room_song_all_select_cb);
        all.setPressed(true);
        click(detail, R.id.music_room_song_all_select_cb);
        click(detail, R.id.music_room_song_edit_delete);
        waitForToast(string(R.string.delete_keep_last_music));
        assertEquals(0, server.requestCount("5006"));
    }

    /** Deleting no terminal or every terminal, or confirming the picker with none, is refused and nothing is sent. */
    @Test
    public void terminalDeletionKeepsOneTerminal() throws Exception {
        MusicRoomDetailActivity detail = openTask("Morning Music");
        openAreaTab(detail);
        click(detail, R.id.music_room_detail_edit_text);
        click(detail, R.id.music_room_terminal_edit_delete_text);
        waitForToast(string(R.string.delete_remote_play_endpoint));
        click(detail, R.id.music_room_terminal_all_select_cb);
        click(detail, R.id.music_room_terminal_edit_delete_text);
        waitForToast(string(R.string.delete_keep_last_endpoint));

        TerminalSelectActivity select = openTerminalPicker(detail);
        tickTerminal(select, "Lobby Speaker", 1);
        tickTerminal(select, "Office Speaker", 0);
        ShadowToast.reset();
        click(select, R.id.common_top_bar_vew01_sure_text);
        waitForToast(string(R.string.delete_keep_last_endpoint));
        assertFalse(select.isFinishing());
        assertEquals(0, server.requestCount("5006"));
    }

    /** A task without terminals is refused by the server (505), and the user is asked for an execution area. */
    @Test
    public void playWithoutExecutionAreaIsRefused() throws Exception {
        MusicRoomDetailActivity detail = openTask("Evening Music");
        RecyclerView songs = detail.findViewById(R.id.music_room_song_rv);
        waitFor(() -> songs.getChildCount() == 2);
        click(detail, R.id.music_room_song_play_text);
        waitForToast(string(R.string.terminal_request_select_execution_area_terminal));
        assertNull(server.runningTaskOf(3));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.music_room_song_play_text).getVisibility());
    }

    /** The mode of a stopped task is saved with the task (5006) without a play control request. */
    @Test
    public void modeOfStoppedTaskIsSaved() throws Exception {
        MusicRoomDetailActivity detail = openTask("Morning Music");
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.music_room_song_rv)).getChildCount() == 3);
        click(detail, R.id.music_room_song_play_mode_iv);
        waitForToast(string(R.string.music_playing_loop_mode));
        waitFor(() -> server.requestCount("5006") == 1);
        assertEquals("1", storedTask(MORNING_MUSIC).getAsJsonObject("AudioProp").get("play_model").getAsString());
        assertEquals(0, server.requestCount("5010"));
    }

    private MusicRoomDetailActivity openTask(String name) throws Exception {
        MainActivity main = login();
        click(main, R.id.main_tab_tv_musicRoom);
        RecyclerView grid = main.findViewById(R.id.music_room_recyclerView);
        waitFor(() -> row(grid, R.id.music_list_item_name, name) != null);
        tap(row(grid, R.id.music_list_item_name, name).findViewById(R.id.music_list_item_image));
        MusicRoomDetailActivity detail = next(main, MusicRoomDetailActivity.class);
        assertEquals(name, detail.music_room_detail_top_name_text.getText().toString());
        return detail;
    }

    /** Shows the execution-area page through its tab and waits for its terminal rows. */
    private RecyclerView openAreaTab(MusicRoomDetailActivity detail) throws Exception {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.music_room_detail_tabs)).getChildAt(0);
        tap(tabs.getChildAt(1));
        RecyclerView terminals = detail.findViewById(R.id.music_room_terminal_rlv);
        waitFor(() -> terminals.getChildCount() == 2);
        return terminals;
    }

    /** Opens the terminal picker from the execution area's add button, with its "all terminals" group open. */
    private TerminalSelectActivity openTerminalPicker(MusicRoomDetailActivity detail) throws Exception {
        click(detail, R.id.music_room_terminal_edit_add);
        TerminalSelectActivity select = next(detail, TerminalSelectActivity.class);
        ExpandableListView groups = select.findViewById(R.id.terminal_expandableListView);
        waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() > 0);
        groups.expandGroup(0);
        return select;
    }

    /** Taps a terminal's row in the picker and waits for the confirm button to count {@code selected}. */
    private void tickTerminal(TerminalSelectActivity select, String name, int selected) throws Exception {
        ExpandableListView groups = select.findViewById(R.id.terminal_expandableListView);
        waitFor(() -> row(groups, R.id.terminal_list_child_item_name_text, name) != null);
        tap(row(groups, R.id.terminal_list_child_item_name_text, name)
                .findViewById(R.id.terminal_list_child_item_all_view_ll));
        waitFor(() -> ((TextView) select.findViewById(R.id.common_top_bar_vew01_sure_text)).getText().toString()
                .endsWith("(" + selected + ")"));
    }

    /** Renames the task through the edit-info button, the task editor and its name editor. */
    private void rename(MusicRoomDetailActivity detail, String name) throws Exception {
        click(detail, R.id.music_room_detail_edit_text);
        click(detail, R.id.music_room_detail_edit_info_iv);
        CreateMusicTaskActivity editor = next(detail, CreateMusicTaskActivity.class);
        assertEquals(string(R.string.editing_task),
                ((TextView) editor.findViewById(R.id.common_top_bar_view01_title_text)).getText().toString());
        click(editor, R.id.cl_task_name);
        CommonTextSelectEditActivity nameEditor = next(editor, CommonTextSelectEditActivity.class);
        type(nameEditor, R.id.text_edit_select_common_edit, name);
        click(nameEditor, R.id.common_top_bar_vew01_sure_text);
        returnResult(editor, nameEditor);
        click(editor, R.id.common_top_bar_vew01_sure_text);
        returnResult(detail, editor);
    }

    /**
     * Deletes what is ticked with the page's delete button while the server refuses it, then leaves edit mode and
     * changes the play mode: a further edit of the task, sent with all its fields.
     */
    private void refuseDeleteThenChangeMode(MusicRoomDetailActivity detail, int deleteId, int dialogText) throws Exception {
        server.refuseNext("5006", 500);
        click(detail, deleteId);
        confirmDialog(dialogText);
        waitForToast(string(R.string.fail_to_edit));
        click(detail, R.id.music_room_detail_edit_text);
        click(detail, R.id.music_room_song_play_mode_iv);
        waitFor(() -> server.requestCount("5006") == 2);
    }

    private void confirmDialog(int contentId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(string(contentId), ((TextView) dialog.findViewById(R.id.custom_okcancel_dialog_content)).getText().toString());
        tap(dialog.findViewById(R.id.custom_ok_dialog_confirm));
    }

    private JsonObject storedTask(long remoteId) {
        return new JsonParser().parse(server.remoteTaskJson(remoteId)).getAsJsonObject();
    }

    /** The list row whose text view {@code textId} shows {@code text}, or null. */

    private static boolean visible(MusicRoomDetailActivity detail, int id) {
        return detail.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a view that has no id of its own in the activity (list rows, dialogs), as click() does. */
    private static void tap(View view) {
        assertNotNull(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        view.performClick();
        idle();
    }
}
