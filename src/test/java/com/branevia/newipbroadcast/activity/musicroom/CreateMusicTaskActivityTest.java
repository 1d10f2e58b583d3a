/*
 * Drives the music-task creation flow through the real activities under Robolectric. Each test
 * logs in and fills the create screen through the shared text editor and option list. It then
 * moves on to the song screen and the terminal picker, and checks either the task that the base
 * class's server stored or the toast that was shown. The helpers edit and choose open a child
 * screen from a row of the parent, confirm it and hand its result back with returnResult, so a row
 * value reaches the parent only after that call. tickSongs and tickTerminal wait for their lists
 * to fill before tapping rows, because that data arrives asynchronously.
 */
package com.branevia.newipbroadcast.activity.musicroom;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.MainActivity;
import com.branevia.newipbroadcast.activity.TerminalSelectActivity;
import com.branevia.newipbroadcast.channels.CommonControl;
import com.branevia.newipbroadcast.event.GetAudioInformationEvent;
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kennyc.view.MultiStateView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The helpers expect a fixture of three songs in the song list and six terminals in the local
 * database; they wait for exactly those counts.
 */
public class CreateMusicTaskActivityTest extends AppTestBase {

    /** A remote music task built from the music room's add button is created on the server. */
    @Test
    public void remoteMusicTaskIsCreated() throws Exception {
        MainActivity main = login();
        click(main, R.id.main_tab_tv_musicRoom);
        View room = CommonControl.getInstance(main).getMusicRoomFragment().getView();
        // Lets the main looper run for three seconds so the music room fragment has loaded its
        // view before its top-bar add button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        room.findViewById(R.id.common_top_bar_vew01_sure_text).performClick();
        CreateMusicTaskActivity create = next(main, CreateMusicTaskActivity.class);
        edit(create, R.id.cl_task_name, "LunchMusic");
        edit(create, R.id.cl_level, "75");
        // The first option of the play-type list gives remote play, as the next assertion confirms
        // from the row's text.
        choose(create, R.id.cl_type, R.id.text_select_common01_text);
        assertEquals(string(R.string.music_remote_play), text(create, R.id.tv_play));
        click(create, R.id.common_top_bar_vew01_sure_text);

        WebPlayConfigurationActivity songs = next(create, WebPlayConfigurationActivity.class);
        tickSongs(songs, "Morning Light", "Open Fields");
        // Picks the second play-mode option; the stored task later carries play_model "2".
        choose(songs, R.id.cl_play_type, R.id.text_select_common02_text);
        click(songs, R.id.common_top_bar_vew01_sure_text);

        TerminalSelectActivity picker = next(songs, TerminalSelectActivity.class);
        tickTerminal(picker, "Lobby Speaker");
        click(picker, R.id.common_top_bar_vew01_sure_text);
        // Task creation is asynchronous, so the test polls the server's task names before it reads
        // the stored JSON.
        waitFor(() -> server.remoteTaskNames().contains("LunchMusic"));
        JsonObject task = task("LunchMusic");
        // Morning Light and Open Fields are stored as ids 1 and 3, each followed by a comma, so
        // the list ends with a trailing comma.
        assertEquals("1,3,", task.get("MusicIDs").getAsString());
        assertEquals("2", task.getAsJsonObject("AudioProp").get("play_model").getAsString());
        // The priority typed as text ("75") is stored as the number 75.
        assertEquals(75, task.get("Priority").getAsInt());
        // Lobby Speaker is stored as terminal 101, again with a trailing comma.
        assertEquals("101,", task.get("EndPointIDs").getAsString());
        // The picker starts the next screen only after the create reply, so the test waits for a
        // started activity before asserting that it is MainActivity.
        waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        next(picker, MainActivity.class);
    }

    /** Choosing local play and Next opens the local play screen. */
    @Test
    public void localPlayScreenOpens() throws Exception {
        login();
        CreateMusicTaskActivity create = launch(CreateMusicTaskActivity.class);
        edit(create, R.id.cl_task_name, "Local");
        // The second play-type option selects local play, which leads to
        // LocalPlayConfigurationActivity instead of the song screen.
        choose(create, R.id.cl_type, R.id.text_select_common02_text);
        click(create, R.id.common_top_bar_vew01_sure_text);
        next(create, LocalPlayConfigurationActivity.class);
    }

    /** Next needs a name; the name editor refuses an empty or taken name, the priority editor 9 but not 10. */
    @Test
    public void badNameAndPriorityAreRefused() throws Exception {
        // A second client sends request 5001, and the wait below shows that it adds NightMusic to
        // the server's tasks, so that name is already taken when the name editor checks it.
        otherClient("operator", "888888").request("5001", "{\"TaskName\":\"NightMusic\",\"TaskType\":\"1\",\"MusicIDs\":\"1,\"}");
        waitFor(() -> server.remoteTaskNames().contains("NightMusic"));
        login();
        // Waits until this client has sent at least one 5016 request after login, so the name
        // check below runs after that exchange.
        waitFor(() -> server.requestCount("5016") > 0);
        CreateMusicTaskActivity create = launch(CreateMusicTaskActivity.class);
        // Next with no name set is refused with a toast and starts no activity.
        click(create, R.id.common_top_bar_vew01_sure_text);
        waitForToast(string(R.string.input_task_name));
        assertNull(shadowOf(create).peekNextStartedActivity());

        click(create, R.id.cl_task_name);
        CommonTextSelectEditActivity name = next(create, CommonTextSelectEditActivity.class);
        type(name, R.id.text_edit_select_common_edit, "");
        click(name, R.id.common_top_bar_vew01_sure_text);
        // The expected toast joins two strings: input followed by music_task_name.
        waitForToast(string(R.string.input) + string(R.string.music_task_name));
        type(name, R.id.text_edit_select_common_edit, "NightMusic");
        click(name, R.id.common_top_bar_vew01_sure_text);
        // A taken name gets its own toast, and the editor stays open instead of finishing.
        waitForToast(string(R.string.music_has_same_song_name));
        assertFalse(name.isFinishing());

        click(create, R.id.cl_level);
        CommonTextSelectEditActivity level = next(create, CommonTextSelectEditActivity.class);
        // Priority 9 is refused with level_error_hint and the editor stays open; 10 is accepted.
        type(level, R.id.text_edit_select_common_edit, "9");
        click(level, R.id.common_top_bar_vew01_sure_text);
        waitForToast(string(R.string.level_error_hint));
        assertFalse(level.isFinishing());
        type(level, R.id.text_edit_select_common_edit, "10");
        click(level, R.id.common_top_bar_vew01_sure_text);
        // returnResult delivers the level editor's result to the create screen, which then shows
        // 10 in its level row.
        returnResult(create, level);
        assertEquals("10", text(create, R.id.tv_level));
    }

    /** Next on the song screen with no song ticked is refused. */
    @Test
    public void nextWithoutSongIsRefused() throws Exception {
        WebPlayConfigurationActivity songs = openSongs("NoSongs");
        // With no names given, tickSongs only waits for the three song rows and ticks none.
        tickSongs(songs);
        click(songs, R.id.common_top_bar_vew01_sure_text);
        waitForToast(string(R.string.please_choose_song));
        assertNull(shadowOf(songs).peekNextStartedActivity());
    }

    /** A media reply with fewer units than the chosen unit's place shows the first unit; one with none shows no song. */
    @Test
    public void fewerUnitsShowFirstOrNone() throws Exception {
        WebPlayConfigurationActivity songs = openSongs("Refreshed");
        tickSongs(songs);
        // Choosing the Notices unit, then posting a reply whose DirArray holds only Music,
        // exercises the fallback to the first unit.
        row(songs.findViewById(R.id.rv_song_list), R.id.item_song_unit_name_text, "Notices").performClick();
        idle();
        // The reply is posted straight onto the EventBus; each song's DirID links it to a unit in
        // DirArray.
        EventBus.getDefault().post(new GetAudioInformationEvent(200, "{\"MusicInfo\":{\"DirArray\":[{\"DirID\":1,"
                + "\"DirName\":\"Music\"}],\"MusicArray\":[{\"AudioId\":1,\"AudioName\":\"Morning Light\",\"DirID\":1}]}}"));
        RecyclerView list = songs.findViewById(R.id.rv_song);
        waitFor(() -> list.getChildCount() == 1);
        row(list, R.id.item_song_name_text, "Morning Light").performClick();
        // Ticking the single listed song sets the chosen-song count to 1.
        assertEquals("1", text(songs, R.id.tv_choose_num2));
        // A reply with no units and no songs switches the song area's MultiStateView to its empty
        // state.
        EventBus.getDefault().post(new GetAudioInformationEvent(200, "{\"MusicInfo\":{\"DirArray\":[],\"MusicArray\":[]}}"));
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, ((MultiStateView) songs.findViewById(R.id.mMultiStateView)).getViewState());
    }

    /** An empty pick is refused; the task gets the ticked terminal, the ticked group's members and its id. */
    @Test
    public void taskGetsTerminalsAndGroupMembers() throws Exception {
        WebPlayConfigurationActivity songs = openSongs("GroupTask");
        tickSongs(songs, "Quiet Harbour");
        click(songs, R.id.common_top_bar_vew01_sure_text);
        TerminalSelectActivity picker = next(songs, TerminalSelectActivity.class);
        // The confirm button's text ends with the pick count in brackets, here "(0)" while nothing
        // is picked.
        waitFor(() -> text(picker, R.id.common_top_bar_vew01_sure_text).endsWith("(0)"));
        click(picker, R.id.common_top_bar_vew01_sure_text);
        waitForToast(string(R.string.terminal_request_select_terminal_or_group));

        tickTerminal(picker, "Hall Speaker");
        ((ViewPager) picker.findViewById(R.id.terminal_select_viewPager)).setCurrentItem(1);
        // Page 1 of the pager lists groups; idling lets it lay out before the group rows are
        // searched.
        idle();
        RecyclerView groups = picker.findViewById(R.id.rlv_search);
        waitFor(() -> row(groups, R.id.terminal_group_item_name_text, "First Floor") != null);
        // Tapping the group's all-view picks the whole group, and the count goes from 1 to 2, so
        // the group counts as one pick beside the terminal.
        row(groups, R.id.terminal_group_item_name_text, "First Floor").findViewById(R.id.terminal_group_item_allView)
                .performClick();
        waitFor(() -> text(picker, R.id.common_top_bar_vew01_sure_text).endsWith("(2)"));
        click(picker, R.id.common_top_bar_vew01_sure_text);
        waitFor(() -> server.remoteTaskNames().contains("GroupTask"));
        JsonObject task = task("GroupTask");
        // Compared as sets, so the order of the ids doesn't matter; the ticked terminal and the
        // group's members give four ids.
        assertEquals(new HashSet<>(Arrays.asList("101", "102", "103", "105")),
                new HashSet<>(Arrays.asList(task.get("EndPointIDs").getAsString().split(","))));
        // The group's own id is stored separately in EndPointGroupIDs.
        assertEquals("1", task.get("EndPointGroupIDs").getAsString());
    }

    /** Logs in and goes from the create screen, with the given name and the default play type, to the song screen. */
    private WebPlayConfigurationActivity openSongs(String taskName) throws Exception {
        login();
        CreateMusicTaskActivity create = launch(CreateMusicTaskActivity.class);
        edit(create, R.id.cl_task_name, taskName);
        // No play type is chosen, so the default type leads to the song screen.
        click(create, R.id.common_top_bar_vew01_sure_text);
        return next(create, WebPlayConfigurationActivity.class);
    }

    /** Opens the text editor from a row of the create screen, types the value and hands the result back. */
    private void edit(CreateMusicTaskActivity create, int row, String value) throws Exception {
        click(create, row);
        CommonTextSelectEditActivity editor = next(create, CommonTextSelectEditActivity.class);
        type(editor, R.id.text_edit_select_common_edit, value);
        click(editor, R.id.common_top_bar_vew01_sure_text);
        // Without returnResult the editor's value never reaches the create screen's row.
        returnResult(create, editor);
    }

    /** Opens the option list from a row, taps an option, confirms and hands the result back. */
    private void choose(Activity parent, int row, int option) {
        click(parent, row);
        CommonTextSelectActivity select = next(parent, CommonTextSelectActivity.class);
        click(select, option);
        click(select, R.id.common_top_bar_vew01_sure_text);
        returnResult(parent, select);
    }

    /**
     * Waits for the three song rows, then taps each named song, idling after each tap so the next
     * lookup sees the updated list.
     */
    private void tickSongs(WebPlayConfigurationActivity songs, String... names) throws Exception {
        RecyclerView list = songs.findViewById(R.id.rv_song);
        waitFor(() -> list.getChildCount() == 3);
        for (String name : names) {
            row(list, R.id.item_song_name_text, name).performClick();
            idle();
        }
    }

    private void tickTerminal(TerminalSelectActivity picker, String name) throws Exception {
        // Waits for all six terminals to be in the local database before the picker's list is
        // used.
        waitFor(() -> TerminalGreenDaoUtil.getInstance().queryAllTerminal().size() == 6);
        ExpandableListView list = picker.findViewById(R.id.terminal_expandableListView);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        // Group 0 is expanded so that its child rows exist and can be found.
        list.expandGroup(0);
        idle();
        row(list, R.id.terminal_list_child_item_name_text, name).findViewById(R.id.terminal_list_child_item_all_view_ll)
                .performClick();
        // Waiting for "(1)" confirms the tap registered; this assumes nothing was picked before.
        waitFor(() -> text(picker, R.id.common_top_bar_vew01_sure_text).endsWith("(1)"));
    }

    /**
     * Resolves the task's id from its name, then parses the JSON the server holds for that id.
     */
    private JsonObject task(String name) {
        return new JsonParser().parse(server.remoteTaskJson(server.remoteTaskId(name))).getAsJsonObject();
    }

    /** The row of a list whose text view {@code textId} reads {@code name}, or null. */
}
