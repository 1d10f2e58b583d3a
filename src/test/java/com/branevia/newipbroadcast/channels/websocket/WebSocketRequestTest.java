/*
 * Checks which terminals a play task created through WebSocketRequest.createPlayTask is sent to.
 * After login the test waits until the main screen has stored the server's groups, memberships and
 * terminals. It then marks group 1, terminals 101 and 103, and terminal 106 for the broadcast room
 * only, and writes the task's settings to preferences. It reads back the task JSON the test server
 * received and compares the endpoint list as a set. That shows each terminal appears once whether
 * it was picked directly or through its group, and that 106 is left out.
 */
package com.branevia.newipbroadcast.channels.websocket;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.MainActivity;
import com.branevia.newipbroadcast.greendaoUtil.EndpointArrayGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.GroupArrayGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.TreeSet;

import ren.solid.skinloader.util.PreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WebSocketRequestTest extends AppTestBase {

    /**
     * The created task plays on the terminals picked for it plus every member of the picked groups, each once,
     * and not on terminals picked only for a live broadcast.
     */
    @Test
    public void createdTaskPlaysOnPickedTerminalsAndGroupMembers() throws Exception {
        MainActivity main = login();
        // The main screen stores the server's groups (with the virtual "no group"), memberships and terminals.
        waitFor(() -> GroupArrayGreenDaoUtil.getInstance().queryAllTerminalGroup().size() == 3
                && EndpointArrayGreenDaoUtil.getInstance().queryAllEndpointArray().size() == 5
                && TerminalGreenDaoUtil.getInstance().queryAllTerminal().size() == 6);
        GroupArrayGreenDaoUtil.getInstance().updateTerminalGroupSelectFormGroupID(1); // 101, 102, 105
        // 101 is also a member of group 1, so it must still appear only once.
        TerminalGreenDaoUtil.getInstance().updateTerminalSelectFormTerminalID(101);
        TerminalGreenDaoUtil.getInstance().updateTerminalSelectFormTerminalID(103);
        TerminalGreenDaoUtil.getInstance().updateTerminalSelectFormTerminalIDs(106); // broadcast room only
        PreferencesUtils.putString(main, "TaskName", "Rules Task");
        PreferencesUtils.putString(main, "TaskType", main.getString(R.string.music_remote_play));
        PreferencesUtils.putString(main, "Priority", "70");
        PreferencesUtils.putString(main, "Volume", "50");
        PreferencesUtils.putString(main, "MusicIDs", "1,2,");
        PreferencesUtils.putString(main, "play_model ", main.getString(R.string.cycle_play));

        WebSocketRequest.getInstance().createPlayTask(main);

        // remoteTaskId returns -1 until the server has received a task with this name.
        waitFor(() -> server.remoteTaskId("Rules Task") != -1);
        JSONObject task = new JSONObject(server.remoteTaskJson(server.remoteTaskId("Rules Task")));
        String endpointIds = task.getString("EndPointIDs");
        // The list ends with a comma, and split drops the trailing empty entry, leaving only ids.
        assertTrue(endpointIds, endpointIds.endsWith(","));
        String[] ids = endpointIds.split(",");
        // 101, 102, 103 and 105 make 4, so a duplicate 101 or an added 106 would change the count.
        assertEquals(endpointIds, 4, ids.length);
        // TreeSet compares the ids without regard to order.
        assertEquals(new TreeSet<>(Arrays.asList("101", "102", "103", "105")), new TreeSet<>(Arrays.asList(ids)));
        assertEquals("1", task.getString("EndPointGroupIDs"));
        // The remote-play label maps to TaskType 1, and cycle play maps to play_model "1".
        assertEquals(1, task.getInt("TaskType"));
        assertEquals("1", task.getJSONObject("AudioProp").getString("play_model"));
    }
}
