package com.branevia.newipbroadcast.channels.websocket;

import android.content.Context;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.bean.dao.EndPointAdditionalPropBean;
import com.branevia.newipbroadcast.bean.dao.EndpointArrayBean;
import com.branevia.newipbroadcast.greendaoUtil.EndpointArrayGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.PartitionGreenDaoUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebSocketRequestParamTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The login body carries the password as its lowercase MD5 hex, as servers store it. */
    @Test
    public void loginSendsPasswordAsMd5() throws Exception {
        JSONObject body = WebSocketRequestParam.loginRequestParam("admin", "123456", 1, "10.0.0.9",
                "02:00:00:00:00:01");
        assertEquals("admin", body.getString("UserName"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", body.getString("Password"));
        assertEquals(1, body.getInt("ForceLogin"));
    }

    /**
     * The task body maps the play-type label to TaskType 1/3/4 and builds AudioProp from the play
     * mode label or the TTS settings; a numeric type and a JSON AudioProp (task update) pass through.
     */
    @Test
    public void createTaskBodyMapsPlayTypeAndAudioProp() throws Exception {
        String remote = context.getString(R.string.music_remote_play);
        String[][] table = {
                // TaskType given, AudioProp given, TaskType sent, AudioProp sent
                {remote, context.getString(R.string.cycle_play), "1", "{\"play_model\":\"1\"}"},
                {remote, context.getString(R.string.shuffle_playback), "1", "{\"play_model\":\"2\"}"},
                {remote, context.getString(R.string.list_play), "1", "{\"play_model\":\"0\"}"},
                {context.getString(R.string.music_local_play), "{}", "3", "{}"},
                {context.getString(R.string.music_text_play), "", "4",
                        "{\"tts_context\":\"Doors close soon\",\"tts_voice\":\"1\","
                                + "\"tts_speed\":\"5\",\"tts_times\":\"2\"}"},
                {"1", "{\"play_model\":\"2\"}", "1", "{\"play_model\":\"2\"}"},
                // no play mode chosen, or a label no branch knows: an empty AudioProp, still with the endpoint props
                {remote, "", "1", "{}"},
                {context.getString(R.string.music_local_play), context.getString(R.string.cycle_play), "3", "{}"},
        };
        for (String[] row : table) {
            JSONObject body = WebSocketRequestParam.createRemotePlayTask(context, "Task", "101,102,", "1", "1,2,",
                    "", "70", "50", row[1], row[0], null, "Doors close soon", "5", "2", "1");
            assertEquals(row[0], row[2], body.getString("TaskType"));
            assertEquals(row[0], new JSONObject(row[3]).toString(), body.getJSONObject("AudioProp").toString());
            assertTrue(row[0], body.has("EndPointsAdditionalProp"));
        }
    }

    /**
     * A new task's endpoint properties carry each terminal's power and alarm-cut flags from the group
     * memberships, also for a terminal whose zones were picked in the partition dialog (its zones taken from there).
     */
    @Test
    public void createTaskEndpointPropsKeepPowerAndAlarmCut() throws Exception {
        EndpointArrayGreenDaoUtil.getInstance().insertEndpointArray(new EndpointArrayBean(null, 0, 101, 1, 1, 1, false));
        EndpointArrayGreenDaoUtil.getInstance().insertEndpointArray(new EndpointArrayBean(null, 0, 102, 1, 1, 0, false));
        PartitionGreenDaoUtil.getInstance().insertPartitionInfo(new EndPointAdditionalPropBean(null, 101, 1, 5));
        JSONObject props = WebSocketRequestParam.getCreatePlayTaskEndPointsAdditionalProp();
        assertEquals(1, props.getJSONObject("101").getInt("EndPointPowerOpenFlag"));
        assertEquals(1, props.getJSONObject("101").getInt("AlarmCutChannelOpenFlag"));
        assertEquals(5, props.getJSONObject("101").getInt("EndPointEightZone"));
        assertEquals(1, props.getJSONObject("102").getInt("EndPointPowerOpenFlag"));
        assertEquals(0, props.getJSONObject("102").getInt("AlarmCutChannelOpenFlag"));
    }
}
