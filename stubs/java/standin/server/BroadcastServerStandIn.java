/*
 * Stand-in for the broadcast server, for running the app here; not the real server.
 * Written from what the client sends and expects (channels/websocket/*, audio/*, the event
 * subscribers): a WebSocket server on ws://host:port/ answering every request
 * with the reply MsgID, Result and Para the client parses, the 4500 pushes computed from its state,
 * and a UDP receiver counting the client's PCM frames (UdpAudioStandIn).
 * Usage: java standin.server.BroadcastServerStandIn [host] [wsPort] [udpPort] [dataFile]
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.server.StandInState.RunningTask;
import standin.server.StandInState.User;

import static standin.server.StandInState.event;
import static standin.server.StandInState.ids;
import static standin.server.StandInState.num;
import static standin.server.StandInState.str;

public class BroadcastServerStandIn implements UdpAudioStandIn.TaskLookup {

    public static final String DEFAULT_HOST = "127.0.0.1";
    public static final int DEFAULT_WS_PORT = 9595;
    public static final int DEFAULT_UDP_PORT = 51340;

    /** A logged-in user; its connection changes when the client reconnects and sends its Token. */
    static class Session {
        String token;
        User user;
        WebSocket conn;
        boolean kicked;
    }

    private final String host;
    private final int wsPort;
    private final int udpPort;
    private final String dataFile;
    private final StandInState st = new StandInState();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<WebSocket, String> lastMsgId = new HashMap<>();
    private final Map<WebSocket, Set<String>> subscriptions = new HashMap<>();
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private final Map<String, Integer> refusals = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Random random = new Random();
    private WebSocketServer ws;
    private UdpAudioStandIn udp;
    private ScheduledExecutorService ticker;
    private long nextPlayId = 1;

    public BroadcastServerStandIn(String host, int wsPort, int udpPort, String dataFile) {
        this.host = host;
        this.wsPort = wsPort;
        this.udpPort = udpPort;
        this.dataFile = dataFile;
    }

    public static void main(String[] args) throws Exception {
        BroadcastServerStandIn s = new BroadcastServerStandIn(
                args.length > 0 ? args[0] : DEFAULT_HOST,
                args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_WS_PORT,
                args.length > 2 ? Integer.parseInt(args[2]) : DEFAULT_UDP_PORT,
                args.length > 3 ? args[3] : "stubs/server-data.json");
        s.start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        new CountDownLatch(1).await(); // its threads are daemons: keep the process alive
    }

    // ---- public API (program start and tests)

    /** Loads the data file, opens the WebSocket and UDP sockets; returns once both listen. */
    public void start() throws Exception {
        st.load(dataFile);
        final CountDownLatch started = new CountDownLatch(1);
        final Exception[] failure = new Exception[1];
        ws = new WebSocketServer(new InetSocketAddress(host, wsPort)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                log("open " + conn.getRemoteSocketAddress() + " " + handshake.getResourceDescriptor());
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                closed(conn, code);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                try {
                    handle(conn, message);
                } catch (RuntimeException e) {
                    log("   request failed: " + e);
                }
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                log("error " + (conn == null ? "" : conn.getRemoteSocketAddress() + " ") + ex);
                if (conn == null) {
                    failure[0] = ex;
                    started.countDown();
                }
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        ws.setReuseAddr(true);
        ws.setDaemon(true);
        ws.setConnectionLostTimeout(0);
        udp = new UdpAudioStandIn(host, udpPort, this);
        ws.start();
        started.await(10, TimeUnit.SECONDS);
        if (failure[0] != null) {
            udp.close();
            throw failure[0];
        }
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-ticker");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleWithFixedDelay(this::tick, 1, 1, TimeUnit.SECONDS);
        log("listening on ws://" + host + ":" + getWsPort() + "/ and udp " + host + ":" + getUdpPort());
    }

    public void stop() {
        if (ticker != null) ticker.shutdownNow();
        try {
            if (ws != null) ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (udp != null) udp.close();
        log("stopped");
    }

    /** Closes every client's channel normally (close code 1000) and keeps listening. */
    public void closeConnections() {
        for (WebSocket conn : ws.getConnections()) conn.close(1000);
    }

    public int getWsPort() {
        return ws.getPort();
    }

    public int getUdpPort() {
        return udp.getPort();
    }

    public List<String> logLines() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The next request {@code msgId} is answered with {@code result} and no data, and not carried out. */
    public synchronized void refuseNext(String msgId, int result) {
        refusals.put(msgId, result);
    }

    public synchronized int requestCount(String msgId) {
        Integer n = requestCounts.get(msgId);
        return n == null ? 0 : n;
    }

    public synchronized boolean isLoggedIn(String userName) {
        for (Session s : sessions.values()) {
            if (!s.kicked && s.user != null && s.user.name.equals(userName) && s.conn != null && s.conn.isOpen()) {
                return true;
            }
        }
        return false;
    }

    public synchronized List<String> remoteTaskNames() {
        List<String> out = new ArrayList<>();
        for (JsonObject t : st.remoteTasks.values()) out.add(str(t, "TaskName"));
        return out;
    }

    /** RemoteID of the remote task with this name, or -1. */
    public synchronized long remoteTaskId(String taskName) {
        for (Map.Entry<Long, JsonObject> e : st.remoteTasks.entrySet()) {
            if (str(e.getValue(), "TaskName").equals(taskName)) return e.getKey();
        }
        return -1;
    }

    /** The stored remote task as the client receives it in EventID 20, or null. */
    public synchronized String remoteTaskJson(long remoteId) {
        JsonObject t = st.remoteTasks.get(remoteId);
        return t == null ? null : t.toString();
    }

    /** TaskIDs of the running broadcast, intercom and remote-play tasks. */
    public synchronized List<String> runningTaskIds() {
        return new ArrayList<>(st.running.keySet());
    }

    /** TaskID of the running play of a remote task, or null. */
    public synchronized String runningTaskOf(long remoteId) {
        RunningTask t = st.playOf(remoteId);
        return t == null ? null : t.taskId;
    }

    /** 16 broadcast, 19 intercom, 10 remote songs, 11 text; -1 when not running. */
    public synchronized int taskType(String taskId) {
        RunningTask t = st.running.get(taskId);
        return t == null ? -1 : t.type;
    }

    public synchronized int taskVolume(String taskId) {
        RunningTask t = st.running.get(taskId);
        return t == null ? -1 : t.volume;
    }

    /** 1 paused, 2 playing; -1 when not a running remote play. */
    public synchronized int playStatus(String taskId) {
        RunningTask t = st.running.get(taskId);
        return t == null || !t.isRemote() ? -1 : t.playStatus;
    }

    public synchronized int playIndex(String taskId) {
        RunningTask t = st.running.get(taskId);
        return t == null ? -1 : t.playIndex;
    }

    public synchronized List<Long> taskEndpoints(String taskId) {
        RunningTask t = st.running.get(taskId);
        return t == null ? new ArrayList<Long>() : new ArrayList<>(t.endpoints);
    }

    public synchronized int terminalVolume(long endpointId) {
        return terminalInt(endpointId, "Volume");
    }

    /** 0 offline, 1 online, 2 busy; -1 unknown. */
    public synchronized int terminalStatus(long endpointId) {
        return terminalInt(endpointId, "Status");
    }

    public synchronized int terminalEightZone(long endpointId) {
        return terminalInt(endpointId, "EightZone");
    }

    public synchronized String terminalTaskId(long endpointId) {
        JsonObject t = st.terminals.get(endpointId);
        return t == null ? null : str(t, "TaskID");
    }

    public long framesReceived(String taskId) {
        return udp.received(taskId);
    }

    public long framesSent(String taskId) {
        return udp.sent(taskId);
    }

    /** Operator action: a terminal goes on/offline (EventID 1; a task left with no terminal stops). */
    public synchronized void setTerminalStatus(long endpointId, int status) {
        JsonObject term = st.terminals.get(endpointId);
        if (term == null) return;
        RunningTask t = st.running.get(str(term, "TaskID"));
        if (status != 2 && t != null) st.release(t, endpointId);
        term.addProperty("Status", status);
        pushAll(null, st.terminalsPush(Collections.singleton(endpointId)));
        if (t != null) {
            if (t.endpoints.isEmpty() && !t.isRemote()) stopTask(t.taskId, 1, null);
            else pushAll(null, st.tasksPush());
        }
    }

    /** Operator action: a terminal's partitions are set on the server (EventID 1). */
    public synchronized void setTerminalEightZone(long endpointId, int eightZone) {
        JsonObject term = st.terminals.get(endpointId);
        if (term == null) return;
        term.addProperty("EightZone", eightZone);
        pushAll(null, st.terminalsPush(Collections.singleton(endpointId)));
    }

    /** Operator action: a terminal is deleted (EventID 12). */
    public synchronized void removeTerminal(long endpointId) {
        JsonObject term = st.terminals.get(endpointId);
        if (term == null) return;
        RunningTask t = st.running.get(str(term, "TaskID"));
        if (t != null) st.release(t, endpointId);
        st.terminals.remove(endpointId);
        for (int i = st.memberships.size() - 1; i >= 0; i--) {
            if (st.memberships.get(i).getAsJsonObject().get("EndpointID").getAsLong() == endpointId) {
                st.memberships.remove(i);
            }
        }
        JsonObject p = event(12);
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        a.add(endpointId);
        p.add("EndpointIDArray", a);
        pushAll(null, p);
        if (t != null) pushAll(null, st.tasksPush());
    }

    /** Operator action: a user is deleted (EventID 18 to its sessions, which end). */
    public synchronized void removeUser(String userName) {
        User u = st.user(userName);
        if (u == null) return;
        st.users.remove(u);
        JsonObject p = event(18);
        p.addProperty("UserID", u.id);
        endSessionsOf(u, p);
    }

    /** Operator action: a user's password is changed on the server (EventID 24 to its sessions, which end). */
    public synchronized void setUserPassword(String userName, String passwordMd5) {
        User u = st.user(userName);
        if (u == null) return;
        u.passwordMd5 = passwordMd5;
        endSessionsOf(u, event(24));
    }

    // ---- WebSocket side

    private synchronized void closed(WebSocket conn, int code) {
        log("close " + conn.getRemoteSocketAddress() + " code " + code);
        lastMsgId.remove(conn);
        subscriptions.remove(conn);
        for (Session s : new ArrayList<>(sessions.values())) {
            if (s.conn != conn) continue;
            // The client's audio ends with its connection: stop its broadcasts and intercoms.
            for (RunningTask t : new ArrayList<>(st.running.values())) {
                if (t.owner == s) stopTask(t.taskId, 0, null);
            }
            if (s.kicked) sessions.remove(s.token);
        }
    }

    private synchronized void handle(WebSocket conn, String text) {
        JsonObject req;
        try {
            req = new JsonParser().parse(text).getAsJsonObject();
        } catch (Exception e) {
            log("<- unreadable frame: " + text);
            return;
        }
        String msgId = str(req, "MsgID");
        JsonElement pe = req.get("Para");
        JsonObject p = pe != null && pe.isJsonObject() ? pe.getAsJsonObject() : new JsonObject();
        log("<- " + msgId + " " + text);
        lastMsgId.put(conn, msgId);
        requestCounts.put(msgId, requestCount(msgId) + 1);
        Session s = session(conn, str(req, "Token"));
        Integer refusal = refusals.remove(msgId);
        if (refusal != null) {
            // The task list (5003) is answered by its push (EventID 20), other requests by their reply
            // (MsgID + 1).
            boolean list = "5003".equals(msgId);
            reply(conn, list ? 4500 : num(msgId, 0) + 1, refusal, list ? event(20) : new JsonObject());
            return;
        }
        switch (msgId) {
            case "4000": login(conn, p); break;
            case "6499": break; // token rebind: done by session() above
            case "4002": renameUser(conn, s, p); break;
            case "4004": changePassword(conn, s, p); break;
            case "4006": logout(conn, s); break;
            case "4058": push(conn, st.mediaPush()); break;
            case "4059": push(conn, st.terminalsPush(null)); break;
            case "4073": push(conn, st.groupsPush()); break;
            case "5003": push(conn, st.remoteTasksPush()); break;
            case "5016": push(conn, st.remotePlaysPush()); break;
            case "4052": setTaskVolume(conn, p); break;
            case "4054": setTerminalVolume(conn, p); break;
            case "4055": setEightZone(conn, p); break;
            case "4063":
                reply(conn, 4064, 200, taskIdPara(str(p, "TaskID")));
                stopTask(str(p, "TaskID"), 0, conn);
                break;
            case "4069": changeEndpoints(conn, p, true); break;
            case "4071": changeEndpoints(conn, p, false); break;
            case "5001": createRemoteTask(conn, p); break;
            case "5004": deleteRemoteTasks(conn, p); break;
            case "5006": updateRemoteTask(conn, p); break;
            case "5008": startRemotePlay(conn, p); break;
            case "5010": controlRemotePlay(conn, p); break;
            case "5012": subscribe(conn, str(p, "TaskID"), true); break;
            case "5014": subscribe(conn, str(p, "TaskID"), false); break;
            case "5200": startBroadcast(conn, s, p, 16); break;
            case "5202": startBroadcast(conn, s, p, 19); break;
            default: log("   no handler for " + msgId);
        }
    }

    /** The session of a request: by its Token (rebinding it to this connection), else by connection. */
    private Session session(WebSocket conn, String token) {
        Session s = token.isEmpty() ? null : sessions.get(token);
        if (s == null && token.startsWith("tok-")) {
            // A token of an earlier run of this stand-in: "tok-<LoginUserID>-..." names its user.
            User u = st.user(num(token.split("-")[1], -1));
            if (u != null) {
                s = new Session();
                s.token = token;
                s.user = u;
                sessions.put(token, s);
            }
        }
        if (s != null) {
            s.conn = conn;
            return s;
        }
        for (Session o : sessions.values()) if (o.conn == conn) return o;
        return null;
    }

    private void login(WebSocket conn, JsonObject p) {
        User u = st.user(str(p, "UserName"));
        if (u == null) {
            reply(conn, 4001, 901, new JsonObject());
            return;
        }
        if (!u.passwordMd5.equalsIgnoreCase(str(p, "Password"))) {
            reply(conn, 4001, 900, new JsonObject());
            return;
        }
        for (Session o : new ArrayList<>(sessions.values())) {
            if (o.user != u || o.kicked) continue;
            if (o.conn != null && o.conn != conn && o.conn.isOpen()) {
                if (num(str(p, "ForceLogin"), 0) != 1) {
                    reply(conn, 4001, 904, new JsonObject());
                    return;
                }
                push(o.conn, event(19));
                subscriptions.remove(o.conn);
                o.kicked = true;
            } else {
                sessions.remove(o.token);
            }
        }
        Session s = new Session();
        s.token = "tok-" + u.id + "-" + UUID.randomUUID().toString().replace("-", "");
        s.user = u;
        s.conn = conn;
        sessions.put(s.token, s);
        JsonObject para = new JsonObject();
        para.addProperty("DataBase", "standin");
        para.addProperty("LogicServerID", 1);
        para.addProperty("LoginResult", 200);
        para.addProperty("LoginUserID", u.id);
        para.addProperty("MobileEndpointID", 9000 + u.id);
        para.addProperty("Token", s.token);
        reply(conn, 4001, 200, para);
        push(conn, st.prioritiesPush());
    }

    private void renameUser(WebSocket conn, Session s, JsonObject p) {
        String name = str(p, "NewUserName");
        User other = st.user(name);
        if (s == null || name.isEmpty()) {
            reply(conn, 4003, 401, new JsonObject());
        } else if (other != null && other != s.user) {
            reply(conn, 4003, 1001, new JsonObject());
        } else {
            s.user.name = name;
            reply(conn, 4003, 200, new JsonObject());
        }
    }

    private void changePassword(WebSocket conn, Session s, JsonObject p) {
        if (s == null || !s.user.passwordMd5.equalsIgnoreCase(str(p, "OldPassword")) || str(p, "NewPassword").isEmpty()) {
            reply(conn, 4005, 900, new JsonObject());
            return;
        }
        s.user.passwordMd5 = str(p, "NewPassword");
        reply(conn, 4005, 200, new JsonObject());
    }

    private void logout(WebSocket conn, Session s) {
        // The client takes any frame after its 4006 as the logout reply (WebSocketResponse).
        reply(conn, 4007, 200, new JsonObject());
        subscriptions.remove(conn);
        if (s != null) {
            sessions.remove(s.token);
            for (RunningTask t : new ArrayList<>(st.running.values())) {
                if (t.owner == s) stopTask(t.taskId, 0, null);
            }
        }
    }

    private void endSessionsOf(User u, JsonObject push) {
        for (Session s : new ArrayList<>(sessions.values())) {
            if (s.user != u) continue;
            if (s.conn != null && !s.kicked) push(s.conn, push);
            if (s.conn != null) subscriptions.remove(s.conn);
            s.kicked = true;
        }
    }

    // ---- terminals and broadcast / intercom

    private void setTaskVolume(WebSocket conn, JsonObject p) {
        RunningTask t = st.running.get(str(p, "TaskID"));
        if (t == null) {
            reply(conn, 4052, 404, new JsonObject());
            return;
        }
        t.volume = num(str(p, "Volume"), t.volume);
        JsonObject para = taskIdPara(t.taskId);
        para.addProperty("Volume", t.volume);
        reply(conn, 4052, 200, para);
        pushAll(conn, st.tasksPush());
        if (t.isRemote()) pushAll(conn, st.remotePlaysPush());
    }

    private void setTerminalVolume(WebSocket conn, JsonObject p) {
        long id = num(str(p, "TerminalID"), -1);
        JsonObject term = st.terminals.get(id);
        JsonObject para = new JsonObject();
        if (term == null) {
            para.addProperty("Volume", num(str(p, "Volume"), 0));
            reply(conn, 4054, 404, para);
            return;
        }
        term.addProperty("Volume", num(str(p, "Volume"), term.get("Volume").getAsInt()));
        para.addProperty("Volume", term.get("Volume").getAsInt());
        reply(conn, 4054, 200, para);
        pushAll(conn, st.terminalsPush(Collections.singleton(id)));
    }

    private void setEightZone(WebSocket conn, JsonObject p) {
        long id = num(str(p, "TerminalID"), -1);
        JsonObject term = st.terminals.get(id);
        if (term == null) {
            log("   unknown terminal " + id);
            return;
        }
        term.addProperty("EightZone", num(str(p, "EightZone"), term.get("EightZone").getAsInt()));
        pushAll(conn, st.terminalsPush(Collections.singleton(id)));
    }

    private void startBroadcast(WebSocket conn, Session s, JsonObject p, int type) {
        int replyId = type == 16 ? 5201 : 5203;
        String taskId = str(p, "TaskID");
        if (taskId.isEmpty()) taskId = UUID.randomUUID().toString();
        JsonObject ok = taskIdPara(taskId);
        ok.addProperty("TaskStatus", 1);
        if (st.running.containsKey(taskId)) {
            reply(conn, replyId, 200, ok);
            return;
        }
        RunningTask t = new RunningTask();
        t.taskId = taskId;
        t.type = type;
        t.name = str(p, "TaskName").isEmpty() ? (type == 16 ? "IP Broadcast" : "Intercom") : str(p, "TaskName");
        t.volume = num(str(p, "Volume"), 50);
        t.hashKey = str(p, "HashKey");
        t.owner = s;
        t.fromClient = true;
        if (s != null) {
            t.initiator = s.user.name;
            t.initiatorId = s.user.id;
        }
        st.running.put(taskId, t);
        Set<Long> changed = new LinkedHashSet<>();
        List<RunningTask> emptied = new ArrayList<>();
        for (long id : ids(str(p, "EndPointsList"))) {
            if (st.take(t, id, emptied)) changed.add(id);
        }
        if (changed.isEmpty()) {
            st.running.remove(taskId);
            reply(conn, replyId, 505, taskIdPara(taskId));
            return;
        }
        reply(conn, replyId, 200, ok);
        for (RunningTask old : emptied) if (!old.isRemote()) stopTask(old.taskId, 3, null);
        pushAll(conn, st.tasksPush());
        pushAll(conn, st.terminalsPush(changed));
    }

    private void changeEndpoints(WebSocket conn, JsonObject p, boolean add) {
        int replyId = add ? 4070 : 4072;
        RunningTask t = st.running.get(str(p, "TaskID"));
        if (t == null) {
            reply(conn, replyId, 404, new JsonObject());
            return;
        }
        Set<Long> changed = new LinkedHashSet<>();
        List<RunningTask> emptied = new ArrayList<>();
        for (long id : ids(str(p, "EndPointsList"))) {
            if (add && st.take(t, id, emptied)) changed.add(id);
            if (!add && t.endpoints.contains(id)) {
                st.release(t, id);
                changed.add(id);
            }
        }
        reply(conn, replyId, 200, taskIdPara(t.taskId));
        for (RunningTask old : emptied) if (!old.isRemote()) stopTask(old.taskId, 3, null);
        pushAll(conn, st.tasksPush());
        if (!changed.isEmpty()) pushAll(conn, st.terminalsPush(changed));
    }

    /** Ends a running task: its terminals are freed, EventID 5 (+1, 2, 23) pushed. */
    private void stopTask(String taskId, int stopMode, WebSocket requester) {
        RunningTask t = st.running.remove(taskId);
        JsonObject p = event(5);
        p.addProperty("TaskID", taskId);
        p.addProperty("StopMode", stopMode);
        if (t == null) {
            if (requester != null) push(requester, p);
            return;
        }
        Set<Long> freed = new LinkedHashSet<>(t.endpoints);
        for (long id : freed) st.release(t, id);
        for (Set<String> subs : subscriptions.values()) subs.remove(taskId);
        if (t.fromClient) log("   task " + taskId + " stopped; udp frames received " + udp.received(taskId));
        pushAll(requester, p);
        if (!freed.isEmpty()) pushAll(requester, st.terminalsPush(freed));
        pushAll(requester, st.tasksPush());
        if (t.isRemote()) pushAll(requester, st.remotePlaysPush());
    }

    // ---- remote tasks

    /** Reads a 5001/5006 task body into a stored remote task; returns null (after replying) if refused. */
    private JsonObject readRemoteTask(WebSocket conn, int replyId, JsonObject p, long remoteId) {
        String name = str(p, "TaskName");
        long same = remoteTaskId(name);
        if (name.isEmpty() || (same != -1 && same != remoteId)) {
            reply(conn, replyId, name.isEmpty() ? 400 : 1003, new JsonObject());
            return null;
        }
        JsonObject ap = p.get("AudioProp") != null && p.get("AudioProp").isJsonObject()
                ? p.getAsJsonObject("AudioProp") : new JsonObject();
        String typeText = str(p, "TaskType");
        int type = num(typeText, -1);
        if (type < 0) type = str(p, "MusicIDs").isEmpty() || ap.has("tts_context") ? 4 : 1;
        JsonObject audio = new JsonObject();
        audio.addProperty("play_model", String.valueOf(num(str(ap, "play_model"), 0)));
        audio.addProperty("tts_context", str(ap, "tts_context"));
        audio.addProperty("tts_voice", String.valueOf(num(str(ap, "tts_voice"), 0)));
        audio.addProperty("tts_speed", String.valueOf(num(str(ap, "tts_speed"), 4)));
        audio.addProperty("tts_times", String.valueOf(num(str(ap, "tts_times"), 1)));
        JsonObject t = new JsonObject();
        t.addProperty("RemoteID", remoteId);
        t.addProperty("TaskName", name);
        t.addProperty("TaskType", type);
        t.addProperty("MusicIDs", str(p, "MusicIDs"));
        t.addProperty("MusicGroupIDs", str(p, "MusicGroupIDs"));
        t.addProperty("EndPointIDs", str(p, "EndPointIDs"));
        t.addProperty("EndPointGroupIDs", str(p, "EndPointGroupIDs"));
        t.addProperty("Priority", num(str(p, "Priority"), 70));
        t.addProperty("Volume", num(str(p, "Volume"), 50));
        t.add("AudioProp", audio);
        st.additionalProps.put(remoteId, str(p, "EndPointsAdditionalProp"));
        return t;
    }

    private void createRemoteTask(WebSocket conn, JsonObject p) {
        long id = st.nextRemoteId;
        JsonObject t = readRemoteTask(conn, 5002, p, id);
        if (t == null) return;
        st.nextRemoteId++;
        st.remoteTasks.put(id, t);
        JsonObject para = new JsonObject();
        para.addProperty("RemoteID", id);
        reply(conn, 5002, 200, para);
        pushAll(conn, st.remoteTasksPush());
    }

    private void deleteRemoteTasks(WebSocket conn, JsonObject p) {
        int deleted = 0;
        for (long id : ids(str(p, "RemoteIDs"))) {
            RunningTask play = st.playOf(id);
            if (play != null) stopTask(play.taskId, 0, null);
            if (st.remoteTasks.remove(id) != null) deleted++;
        }
        reply(conn, 5005, deleted > 0 ? 200 : 404, new JsonObject());
        if (deleted > 0) pushAll(conn, st.remoteTasksPush());
    }

    private void updateRemoteTask(WebSocket conn, JsonObject p) {
        long id = num(str(p, "RemoteID"), -1);
        JsonElement body = p.get("reqCreateRemoteTask");
        if (!st.remoteTasks.containsKey(id) || body == null || !body.isJsonObject()) {
            reply(conn, 5007, 404, new JsonObject());
            return;
        }
        JsonObject t = readRemoteTask(conn, 5007, body.getAsJsonObject(), id);
        if (t == null) return;
        st.remoteTasks.put(id, t);
        // Echo as TaskUpdateInfoBean: every value a string, EndPointsAdditionalProp as text.
        JsonObject echo = new JsonObject();
        for (String k : new String[]{"TaskName", "TaskType", "MusicIDs", "EndPointIDs", "EndPointGroupIDs",
                "MusicGroupIDs", "Volume", "Priority"}) {
            echo.addProperty(k, str(t, k));
        }
        echo.add("AudioProp", t.getAsJsonObject("AudioProp").deepCopy());
        echo.addProperty("EndPointsAdditionalProp", st.additionalProps.get(id));
        JsonObject para = new JsonObject();
        para.addProperty("RemoteID", String.valueOf(id));
        para.add("reqCreateRemoteTask", echo);
        reply(conn, 5007, 200, para);
        RunningTask play = st.playOf(id);
        if (play != null) {
            play.name = str(t, "TaskName");
            play.volume = t.get("Volume").getAsInt();
            play.playModel = t.getAsJsonObject("AudioProp").get("play_model").getAsString();
            play.playIndex = Math.max(1, Math.min(play.playIndex, st.songCount(play)));
            Set<Long> changed = new LinkedHashSet<>();
            Set<Long> wanted = st.endpointsOf(t);
            for (long e : new ArrayList<>(play.endpoints)) {
                if (!wanted.contains(e)) {
                    st.release(play, e);
                    changed.add(e);
                }
            }
            for (long e : wanted) if (!play.endpoints.contains(e) && st.take(play, e, null)) changed.add(e);
            if (!changed.isEmpty()) pushAll(conn, st.terminalsPush(changed));
            pushAll(conn, st.tasksPush());
            pushAll(conn, st.remotePlaysPush());
        }
        pushAll(conn, st.remoteTasksPush());
    }

    private void startRemotePlay(WebSocket conn, JsonObject p) {
        long remoteId = num(str(p, "RemoteID"), -1);
        JsonObject task = st.remoteTasks.get(remoteId);
        if (task == null) {
            reply(conn, 5009, 404, new JsonObject());
            return;
        }
        RunningTask t = st.playOf(remoteId);
        if (t == null) {
            boolean text = task.get("TaskType").getAsInt() == 4;
            if (st.endpointsOf(task).isEmpty()) {
                reply(conn, 5009, 505, new JsonObject());
                return;
            }
            if (!text && st.songsOf(task).isEmpty()) {
                reply(conn, 5009, 506, new JsonObject());
                return;
            }
            t = new RunningTask();
            t.taskId = "play-" + remoteId + "-" + (nextPlayId++);
            t.type = text ? 11 : 10;
            t.remoteId = remoteId;
            t.name = str(task, "TaskName");
            t.volume = task.get("Volume").getAsInt();
            t.playModel = task.getAsJsonObject("AudioProp").get("play_model").getAsString();
            Session s = session(conn, "");
            if (s != null) {
                t.initiator = s.user.name;
                t.initiatorId = s.user.id;
            }
            st.running.put(t.taskId, t);
            Set<Long> changed = new LinkedHashSet<>();
            for (long id : st.endpointsOf(task)) if (st.take(t, id, null)) changed.add(id);
            if (!changed.isEmpty()) pushAll(conn, st.terminalsPush(changed));
        }
        JsonObject para = taskIdPara(t.taskId);
        para.addProperty("TaskStatus", 0);
        reply(conn, 5009, 200, para);
        pushAll(conn, st.tasksPush());
        pushAll(conn, st.remotePlaysPush());
    }

    private void controlRemotePlay(WebSocket conn, JsonObject p) {
        RunningTask t = st.running.get(str(p, "TaskID"));
        if (t == null || !t.isRemote()) {
            reply(conn, 5011, 404, new JsonObject());
            return;
        }
        int value = num(str(p, "ControlValue"), 1);
        int count = Math.max(1, st.songCount(t));
        switch (str(p, "ControlCode")) {
            case "1": t.playStatus = 1; break;
            case "2": case "8": t.playStatus = 2; break;
            case "3": jump(t, t.playIndex <= 1 ? count : t.playIndex - 1); break;
            case "4": jump(t, t.playIndex >= count ? 1 : t.playIndex + 1); break;
            case "5": jump(t, Math.max(1, Math.min(value, count))); break;
            case "6": t.currentTime = st.totalTime(t) * Math.max(0, Math.min(value, 100)) / 100.0; break;
            case "7": t.playModel = String.valueOf(Math.max(0, Math.min(value, 2))); break;
            default:
                reply(conn, 5011, 400, new JsonObject());
                return;
        }
        reply(conn, 5011, 200, taskIdPara(t.taskId));
        pushAll(conn, st.remotePlaysPush());
        pushProgress(t);
    }

    private void jump(RunningTask t, int index) {
        t.playIndex = index;
        t.currentTime = 0;
        t.playStatus = 2;
    }

    private void subscribe(WebSocket conn, String taskId, boolean on) {
        Set<String> subs = subscriptions.get(conn);
        if (subs == null) subscriptions.put(conn, subs = new LinkedHashSet<>());
        if (!on) {
            subs.remove(taskId);
            return;
        }
        RunningTask t = st.running.get(taskId);
        if (t == null || !t.isRemote()) return;
        subs.add(taskId);
        push(conn, st.progressPush(t));
    }

    private void pushProgress(RunningTask t) {
        for (Map.Entry<WebSocket, Set<String>> e : subscriptions.entrySet()) {
            if (e.getValue().contains(t.taskId)) push(e.getKey(), st.progressPush(t));
        }
    }

    /** Once a second: remote plays advance (next song / end by play mode) and subscribers get EventID 22. */
    private synchronized void tick() {
        try {
            for (RunningTask t : new ArrayList<>(st.running.values())) {
                if (!t.isRemote() || t.playStatus != 2) continue;
                t.currentTime += 1;
                if (t.currentTime < st.totalTime(t)) continue;
                int count = st.songCount(t);
                if (t.type == 11 || ("0".equals(t.playModel) && t.playIndex >= count)) {
                    stopTask(t.taskId, 0, null);
                    continue;
                }
                int next = "2".equals(t.playModel) ? 1 + random.nextInt(count) : t.playIndex % count + 1;
                jump(t, next);
            }
            for (RunningTask t : st.running.values()) if (t.isRemote()) pushProgress(t);
            udp.logCounts();
        } catch (RuntimeException e) {
            log("tick failed: " + e);
        }
    }

    // ---- UdpAudioStandIn.TaskLookup

    @Override
    public synchronized String taskFor(String senderIp, String headerIp) {
        RunningTask latest = null;
        RunningTask latestMatch = null;
        for (RunningTask t : st.running.values()) {
            if (t.type != 16 && t.type != 19 || !t.fromClient) continue;
            String ip = t.hashKey.contains(":") ? t.hashKey.substring(0, t.hashKey.lastIndexOf(':')) : t.hashKey;
            if ((ip.equals(senderIp) || ip.equals(headerIp))
                    && (latestMatch == null || t.startedAt > latestMatch.startedAt)) latestMatch = t;
            if (latest == null || t.startedAt > latest.startedAt) latest = t;
        }
        if (latestMatch != null) return latestMatch.taskId;
        return latest == null ? null : latest.taskId;
    }

    @Override
    public synchronized boolean isIntercom(String taskId) {
        RunningTask t = st.running.get(taskId);
        return t != null && t.type == 19;
    }

    @Override
    public void log(String line) {
        log.add(line);
        System.out.println("[standin-server] " + line);
    }

    // ---- sending

    private static JsonObject taskIdPara(String taskId) {
        JsonObject o = new JsonObject();
        o.addProperty("TaskID", taskId);
        return o;
    }

    private void reply(WebSocket conn, int msgId, int result, JsonObject para) {
        JsonObject o = new JsonObject();
        o.addProperty("Version", "1.0");
        o.addProperty("MsgID", msgId);
        o.addProperty("MsgDesc", msgId == 4500 ? "Server Push" : "Server Reply");
        o.addProperty("Token", "");
        o.addProperty("Result", result);
        o.addProperty("Body", "");
        o.add("Para", para);
        String text = o.toString();
        log("-> " + msgId + (msgId == 4500 ? "/" + para.get("EventID") : "") + " " + result + " "
                + conn.getRemoteSocketAddress() + " " + text);
        if (conn.isOpen()) conn.send(text);
    }

    /** A 4500 push to one connection, unless the client there is waiting for its logout reply. */
    private void push(WebSocket conn, JsonObject para) {
        if (!"4006".equals(lastMsgId.get(conn))) reply(conn, 4500, 200, para);
    }

    /** A 4500 push to every logged-in connection, and to the requester. */
    private void pushAll(WebSocket requester, JsonObject para) {
        Set<WebSocket> to = new LinkedHashSet<>();
        if (requester != null) to.add(requester);
        for (Session s : sessions.values()) {
            if (!s.kicked && s.conn != null && s.conn.isOpen()) to.add(s.conn);
        }
        for (WebSocket c : to) push(c, para);
    }

    private int terminalInt(long endpointId, String key) {
        JsonObject t = st.terminals.get(endpointId);
        return t == null ? -1 : t.get(key).getAsInt();
    }
}
