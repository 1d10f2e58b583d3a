/*
 * Walks through creating a text-to-speech task in the UI and checks the task JSON the server
 * keeps. The create screen gets a name and its third type entry, the text screen gets content,
 * play count, speed and voice, and the terminal picker sends the task. Every sub-screen is opened
 * with next and handed back with returnResult, so each one must finish before its parent is read.
 * wheel works on the newest popup window, so it depends on the row click having just opened one.
 * The second test checks that the content label and the Next button both follow whether content is
 * set.
 */
package com.branevia.newipbroadcast.activity.musicroom;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.MainActivity;
import com.branevia.newipbroadcast.activity.TerminalSelectActivity;
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TextPlayConfigurationActivityTest extends AppTestBase {

    /** A text-to-speech task with its content, play count, speed and voice is created on the server. */
    @Test
    public void textTaskIsCreated() throws Exception {
        TextPlayConfigurationActivity text = openTextPlay("FireNotice");
        writeContent(text, "Please leave the building");
        wheel(text, R.id.tv_number_cycles, 2);
        wheel(text, R.id.tv_speed_speech, 7);
        // The second voice entry is chosen; the task below is expected to hold it as "1".
        click(text, R.id.tv_voice);
        CommonTextSelectActivity voice = next(text, CommonTextSelectActivity.class);
        click(voice, R.id.text_select_common02_text);
        click(voice, R.id.common_top_bar_vew01_sure_text);
        returnResult(text, voice);
        click(text, R.id.common_top_bar_vew01_sure_text);

        TerminalSelectActivity picker = next(text, TerminalSelectActivity.class);
        // The picker needs all six terminals in the local store before its list has groups to
        // expand.
        waitFor(() -> TerminalGreenDaoUtil.getInstance().queryAllTerminal().size() == 6);
        ExpandableListView list = picker.findViewById(R.id.terminal_expandableListView);
        // The adapter may be null or empty until the terminals load, and expandGroup(0) needs a
        // group to exist.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        list.expandGroup(0);
        // Lets the expanded child rows lay out, since lobbyRow only looks at rows already shown.
        idle();
        lobbyRow(list).findViewById(R.id.terminal_list_child_item_all_view_ll).performClick();
        // The confirm text ends in "(1)" once one terminal is picked, so confirming now sends a
        // task with that terminal.
        waitFor(() -> ((TextView) picker.findViewById(R.id.common_top_bar_vew01_sure_text)).getText().toString().endsWith("(1)"));
        click(picker, R.id.common_top_bar_vew01_sure_text);
        waitFor(() -> server.remoteTaskNames().contains("FireNotice"));
        // The stored task is looked up by the id found from its name, and then its fields are read
        // as JSON.
        JsonObject task = new JsonParser().parse(server.remoteTaskJson(server.remoteTaskId("FireNotice"))).getAsJsonObject();
        assertEquals(4, task.get("TaskType").getAsInt());
        JsonObject audio = task.getAsJsonObject("AudioProp");
        assertEquals("Please leave the building", audio.get("tts_context").getAsString());
        // Wheel values 2 and 7 arrive as the strings "2" and "7", not as numbers.
        assertEquals("2", audio.get("tts_times").getAsString());
        assertEquals("7", audio.get("tts_speed").getAsString());
        assertEquals("1", audio.get("tts_voice").getAsString());
        // The picker starts the main screen only after sending, so the test waits for that start
        // before it takes the screen.
        waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        next(picker, MainActivity.class);
    }

    /** Next is refused until content is written, and again once the content screen is cancelled. */
    @Test
    public void nextNeedsContent() throws Exception {
        TextPlayConfigurationActivity text = openTextPlay("NoContent");
        click(text, R.id.common_top_bar_vew01_sure_text);
        waitForToast(string(R.string.write_play_content));
        writeContent(text, "Hello");
        assertEquals(string(R.string.filled_in), label(text));

        click(text, R.id.tv_content);
        PlayContentActivity content = next(text, PlayContentActivity.class);
        assertEquals("Hello", ((TextView) content.findViewById(R.id.et_content)).getText().toString());
        // Cancelling the content screen clears the content that was filled in, so the label goes
        // back to not filled out.
        click(content, R.id.tv_cancel);
        returnResult(text, content);
        assertEquals(string(R.string.not_filled_out), label(text));
        click(text, R.id.common_top_bar_vew01_sure_text);
        waitForToast(string(R.string.write_play_content));
        // No screen was started, which shows the toast came from a refusal and not from moving on.
        assertNull(shadowOf(text).peekNextStartedActivity());
    }

    /** Logs in and goes from the create screen, with the given name and the text play type, to the text screen. */
    private TextPlayConfigurationActivity openTextPlay(String taskName) throws Exception {
        login();
        CreateMusicTaskActivity create = launch(CreateMusicTaskActivity.class);
        click(create, R.id.cl_task_name);
        CommonTextSelectEditActivity name = next(create, CommonTextSelectEditActivity.class);
        type(name, R.id.text_edit_select_common_edit, taskName);
        click(name, R.id.common_top_bar_vew01_sure_text);
        returnResult(create, name);
        click(create, R.id.cl_type);
        CommonTextSelectActivity type = next(create, CommonTextSelectActivity.class);
        // The third type entry leads to the text screen that the last line of this method expects.
        click(type, R.id.text_select_common03_text);
        click(type, R.id.common_top_bar_vew01_sure_text);
        returnResult(create, type);
        click(create, R.id.common_top_bar_vew01_sure_text);
        return next(create, TextPlayConfigurationActivity.class);
    }

    private void writeContent(TextPlayConfigurationActivity text, String words) {
        click(text, R.id.tv_content);
        PlayContentActivity content = next(text, PlayContentActivity.class);
        type(content, R.id.et_content, words);
        click(content, R.id.tv_finish);
        returnResult(text, content);
    }

    /** Opens the wheel from a row, turns it to the value and confirms. */
    private static void wheel(Activity activity, int row, int value) {
        click(activity, row);
        // The popup is taken from the application's shadow as the most recent one, so no other
        // popup may open between the click and this line.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) popup.getContentView().findViewById(R.id.popup_wheel_picker)).setValue(value);
        // setValue only turns the wheel; the confirm button is what applies the value to the row.
        popup.getContentView().findViewById(R.id.popup_wheel_sure_text).performClick();
        idle();
    }

    private static String label(TextPlayConfigurationActivity text) {
        return ((TextView) text.findViewById(R.id.create_music_task_play_content_text)).getText().toString();
    }

    /**
     * Only rows that are already shown are searched. Group rows have no name view, hence the null
     * check, and contentEquals compares the CharSequence from getText. If no row matches, the test
     * fails with an AssertionError.
     */
    private static View lobbyRow(ExpandableListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.terminal_list_child_item_name_text);
            if (name != null && "Lobby Speaker".contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row Lobby Speaker");
    }
}
