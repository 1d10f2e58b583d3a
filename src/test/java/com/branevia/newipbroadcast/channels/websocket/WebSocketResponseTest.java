package com.branevia.newipbroadcast.channels.websocket;

import com.branevia.newipbroadcast.event.AddEndPointToTaskEvent;
import com.branevia.newipbroadcast.event.ControlPlayTaskEvent;
import com.branevia.newipbroadcast.event.CreatePlayTasktEvent;
import com.branevia.newipbroadcast.event.DelEndPointToTaskEvent;
import com.branevia.newipbroadcast.event.DeleteRemotePlayTaskEvent;
import com.branevia.newipbroadcast.event.GetAudioInformationEvent;
import com.branevia.newipbroadcast.event.GetPlayTaskListEvent;
import com.branevia.newipbroadcast.event.GetProxyServerInfoEvent;
import com.branevia.newipbroadcast.event.GetRegiterInfoEvent;
import com.branevia.newipbroadcast.event.GetServerSoundCardInfoEvent;
import com.branevia.newipbroadcast.event.GetTaskInfoEvent;
import com.branevia.newipbroadcast.event.GetTaskPriorityEvent;
import com.branevia.newipbroadcast.event.GetTaskStopInfoEvent;
import com.branevia.newipbroadcast.event.GetTerminalDefConfigEvent;
import com.branevia.newipbroadcast.event.GetTerminalGroupEvent;
import com.branevia.newipbroadcast.event.GetTerminalInformationEvent;
import com.branevia.newipbroadcast.event.GetTerminalsDeleteEvent;
import com.branevia.newipbroadcast.event.GetUserDeleteEvent;
import com.branevia.newipbroadcast.event.GetUserUpdateEvent;
import com.branevia.newipbroadcast.event.LoginEvent;
import com.branevia.newipbroadcast.event.LoginIsExitEvent;
import com.branevia.newipbroadcast.event.LoginOutEvent;
import com.branevia.newipbroadcast.event.ModifyPasswordEvent;
import com.branevia.newipbroadcast.event.ModifyUserNameEvent;
import com.branevia.newipbroadcast.event.PlayTaskInformationEvent;
import com.branevia.newipbroadcast.event.RemotePlayStatusEvent;
import com.branevia.newipbroadcast.event.RequestBroadcastEvent;
import com.branevia.newipbroadcast.event.RequestIntercomEvent;
import com.branevia.newipbroadcast.event.RequestStopTaskEvent;
import com.branevia.newipbroadcast.event.SetEndPointVolumeEvent;
import com.branevia.newipbroadcast.event.SetTaskVolumeEvent;
import com.branevia.newipbroadcast.event.TaskPlayProgressEvent;
import com.branevia.newipbroadcast.event.UpdateRemoteBroadcastEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Feeds server messages, as the socket hands them over, to WebSocketResponse.responseDistribute and checks the event a
 * subscriber receives: its type, the reply's Result and the raw Para.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketResponseTest {

    private final List<Object> received = new ArrayList<>();
    private String lastRequestBefore;

    @Subscribe
    public void onEvent(Object event) {
        received.add(event);
    }

    @Before
    public void subscribe() {
        lastRequestBefore = WebSocketTool.MsgID;
        EventBus.getDefault().register(this);
    }

    /** Leaves the last-request id as it was (unset in a fresh process), so later tests see no stale logout. */
    @After
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
        WebSocketTool.MsgID = lastRequestBefore;
    }

    /** Each reply MsgID reaches its screens as its own event, with the Result and the Para. */
    @Test
    public void repliesAreDispatchedByMsgId() throws Exception {
        Object[][] table = {
                {4001, LoginEvent.class}, {4003, ModifyUserNameEvent.class}, {4005, ModifyPasswordEvent.class},
                {4052, SetTaskVolumeEvent.class}, {4054, SetEndPointVolumeEvent.class},
                {4064, RequestStopTaskEvent.class}, {4070, AddEndPointToTaskEvent.class},
                {4072, DelEndPointToTaskEvent.class}, {5002, CreatePlayTasktEvent.class},
                {5005, DeleteRemotePlayTaskEvent.class}, {5007, UpdateRemoteBroadcastEvent.class},
                {5009, PlayTaskInformationEvent.class}, {5011, ControlPlayTaskEvent.class},
                {5201, RequestBroadcastEvent.class}, {5203, RequestIntercomEvent.class},
        };
        for (Object[] row : table) {
            int msgId = (Integer) row[0];
            String para = "{\"TaskID\":\"t" + msgId + "\"}";
            deliver(String.valueOf(msgId - 1), msgId, 604, para);
            assertOnlyEvent("MsgID " + msgId, (Class<?>) row[1], 604, para);
        }
    }

    /** Each 4500 push reaches its subscribers by EventID, with its Para. */
    @Test
    public void pushesAreDispatchedByEventId() throws Exception {
        Object[][] table = {
                {1, GetTerminalInformationEvent.class}, {2, GetTaskInfoEvent.class}, {3, GetTaskPriorityEvent.class},
                {4, GetTerminalGroupEvent.class}, {5, GetTaskStopInfoEvent.class},
                {6, GetServerSoundCardInfoEvent.class}, {7, GetProxyServerInfoEvent.class},
                {12, GetTerminalsDeleteEvent.class}, {13, GetTerminalDefConfigEvent.class},
                {15, GetRegiterInfoEvent.class}, {18, GetUserDeleteEvent.class}, {19, LoginIsExitEvent.class},
                {20, GetPlayTaskListEvent.class}, {21, GetAudioInformationEvent.class},
                {22, TaskPlayProgressEvent.class}, {23, RemotePlayStatusEvent.class}, {24, GetUserUpdateEvent.class},
        };
        for (Object[] row : table) {
            int eventId = (Integer) row[0];
            String para = "{\"EventID\":" + eventId + "}";
            deliver("4059", 4500, 200, para);
            assertOnlyEvent("EventID " + eventId, (Class<?>) row[1], 200, para);
        }
        // A push with an EventID the app does not know reaches nobody.
        deliver("4059", 4500, 200, "{\"EventID\":99}");
        assertTrue(received.isEmpty());
    }

    /** While the last request sent was the logout (4006), the next message is its reply, whatever its MsgID. */
    @Test
    public void messageAfterLogoutRequestIsTheLogoutReply() throws Exception {
        String para = "{\"UserName\":\"admin\"}";
        deliver("4006", 4001, 200, para);
        assertOnlyEvent("after 4006", LoginOutEvent.class, 200, para);
        deliver("4006", 4500, 200, "{\"EventID\":1}");
        assertOnlyEvent("push after 4006", LoginOutEvent.class, 200, "{\"EventID\":1}");
    }

    /** The screens read a reply's Para by key; an empty Para, or none (an earlier lookup's null), has no value. */
    @Test
    public void keyOfEmptyParaIsNull() {
        assertEquals("t1", WebSocketGsonUtil.getFormKeyObtainJsonStr("{\"TaskID\":\"t1\"}", "TaskID"));
        assertNull(WebSocketGsonUtil.getFormKeyObtainJsonStr("", "TaskID"));
        assertNull(WebSocketGsonUtil.getFormKeyObtainJsonStr(null, "TaskID"));
    }

    /** Sets the id of the last request sent, as WebSocketTool does, then hands the message over as the socket does. */
    private void deliver(String lastRequest, int msgId, int result, String para) {
        received.clear();
        WebSocketTool.Companion.setMsgID(lastRequest);
        WebSocketResponse.Companion.responseDistribute("{\"Version\":\"1.0\",\"MsgID\":" + msgId
                + ",\"MsgDesc\":\"\",\"Token\":\"tok\",\"Result\":" + result + ",\"Para\":" + para + ",\"Body\":\"\"}");
    }

    /** The one received event has the type, and its int and String fields hold the Result and the Para. */
    private void assertOnlyEvent(String what, Class<?> type, int result, String para) throws Exception {
        assertEquals(what + ": events", 1, received.size());
        Object event = received.get(0);
        assertEquals(what, type, event.getClass());
        for (Field field : type.getDeclaredFields()) {
            field.setAccessible(true);
            if (field.getType() == int.class) {
                assertEquals(what + ": " + field.getName(), result, field.getInt(event));
            } else if (field.getType() == String.class) {
                assertEquals(what + ": " + field.getName(), para, field.get(event));
            }
        }
    }
}
