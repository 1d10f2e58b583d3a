/*
 * Stand-in for the broadcast server, for running the app here; not the real server.
 * Its state (users, terminals, groups, media, remote tasks, running tasks), seeded from
 * stubs/server-data.json, and the Para objects of the 4500 pushes built from it
 * (field names as the client's beans spell them).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class StandInState {

    static final String[] TERMINAL_STRINGS = {"AlarmChannel", "Brightness", "CallCode", "EQ0", "EQ1", "EQ2",
            "EQ3", "EQ4", "EndpointVersion", "FreezeEndTime", "FreezeStartTime", "LightModeID", "PowerControl",
            "ProxyServerID", "ProxyServerIP", "ProxyServerName", "ShortOutput", "TimeMode", "TaskID", "TaskName"};

    static class User {
        int id;
        String name;
        String passwordMd5;
    }

    /** A running task: an IP broadcast (16), intercom (19), remote song play (10) or text play (11). */
    static class RunningTask {
        String taskId;
        String name;
        int type;
        int volume;
        Set<Long> endpoints = new LinkedHashSet<>();
        String hashKey = "";
        String initiator = "Console";
        int initiatorId;
        BroadcastServerStandIn.Session owner; // session that started a broadcast/intercom, if any
        boolean fromClient;    // started by a client (so its UDP audio is expected)
        String beginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        long startedAt = System.nanoTime();
        // remote plays only
        long remoteId;
        int playStatus = 2;    // 1 paused, 2 playing
        int playIndex = 1;     // 1-based
        double currentTime;
        String playModel = "0";

        boolean isRemote() {
            return type == 10 || type == 11;
        }
    }

    final List<User> users = new ArrayList<>();
    final Map<Long, JsonObject> terminals = new LinkedHashMap<>();
    JsonArray groups = new JsonArray();
    JsonArray memberships = new JsonArray();
    JsonArray dirs = new JsonArray();
    JsonArray songs = new JsonArray();
    JsonArray priorities = new JsonArray();
    final Map<Long, JsonObject> remoteTasks = new LinkedHashMap<>();
    final Map<Long, String> additionalProps = new LinkedHashMap<>();
    final Map<String, RunningTask> running = new LinkedHashMap<>();
    long nextRemoteId = 1;

    void load(String dataFile) throws Exception {
        JsonObject d;
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            d = new JsonParser().parse(r).getAsJsonObject();
        }
        for (JsonElement e : d.getAsJsonArray("Users")) {
            User u = new User();
            u.id = e.getAsJsonObject().get("LoginUserID").getAsInt();
            u.name = e.getAsJsonObject().get("UserName").getAsString();
            u.passwordMd5 = e.getAsJsonObject().get("Password").getAsString();
            users.add(u);
        }
        for (JsonElement e : d.getAsJsonArray("Terminals")) {
            JsonObject t = e.getAsJsonObject();
            for (String k : TERMINAL_STRINGS) if (!t.has(k)) t.addProperty(k, "");
            if (!t.has("TaskType")) t.addProperty("TaskType", 0);
            terminals.put(t.get("EndpointID").getAsLong(), t);
        }
        groups = d.getAsJsonArray("GroupArray");
        memberships = d.getAsJsonArray("EndpointArray");
        dirs = d.getAsJsonArray("DirArray");
        songs = d.getAsJsonArray("MusicArray");
        priorities = d.getAsJsonArray("PriorityArray");
        for (JsonElement e : d.getAsJsonArray("RemoteTaskInfo")) {
            JsonObject t = e.getAsJsonObject();
            long id = t.get("RemoteID").getAsLong();
            remoteTasks.put(id, t);
            additionalProps.put(id, "");
            nextRemoteId = Math.max(nextRemoteId, id + 1);
        }
        if (d.has("RunningTasks")) {
            for (JsonElement e : d.getAsJsonArray("RunningTasks")) {
                JsonObject o = e.getAsJsonObject();
                RunningTask t = new RunningTask();
                t.taskId = o.get("TaskID").getAsString();
                t.name = o.get("TaskName").getAsString();
                t.type = o.get("TaskType").getAsInt();
                t.volume = o.get("Volume").getAsInt();
                t.initiator = o.get("TaskIniator").getAsString();
                running.put(t.taskId, t);
                for (JsonElement id : o.getAsJsonArray("EndPoints")) take(t, id.getAsLong(), null);
            }
        }
    }

    User user(String name) {
        for (User u : users) if (u.name.equals(name)) return u;
        return null;
    }

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    // ---- terminals and running tasks

    /** Adds an online terminal to a task (taking it from the task it was in); returns false if it can't play. */
    boolean take(RunningTask t, long id, List<RunningTask> emptied) {
        JsonObject term = terminals.get(id);
        if (term == null || term.get("Status").getAsInt() == 0) return false;
        RunningTask old = running.get(term.get("TaskID").getAsString());
        if (old != null && old != t) {
            old.endpoints.remove(id);
            if (old.endpoints.isEmpty() && emptied != null) emptied.add(old);
        }
        t.endpoints.add(id);
        term.addProperty("Status", 2);
        term.addProperty("TaskID", t.taskId);
        term.addProperty("TaskName", t.name);
        term.addProperty("TaskType", t.type);
        return true;
    }

    void release(RunningTask t, long id) {
        t.endpoints.remove(id);
        JsonObject term = terminals.get(id);
        if (term != null && t.taskId.equals(term.get("TaskID").getAsString())) {
            if (term.get("Status").getAsInt() == 2) term.addProperty("Status", 1);
            term.addProperty("TaskID", "");
            term.addProperty("TaskName", "");
            term.addProperty("TaskType", 0);
        }
    }

    RunningTask playOf(long remoteId) {
        for (RunningTask t : running.values()) if (t.isRemote() && t.remoteId == remoteId) return t;
        return null;
    }

    /** Terminal ids of a remote task: its EndPointIDs plus the members of its EndPointGroupIDs. */
    Set<Long> endpointsOf(JsonObject task) {
        Set<Long> ids = new LinkedHashSet<>(ids(str(task, "EndPointIDs")));
        Set<Long> groupIds = new LinkedHashSet<>(ids(str(task, "EndPointGroupIDs")));
        for (JsonElement e : memberships) {
            JsonObject m = e.getAsJsonObject();
            if (groupIds.contains(m.get("GroupID").getAsLong())) ids.add(m.get("EndpointID").getAsLong());
        }
        return ids;
    }

    /** Songs of a remote task in the client's order: MusicIDs sorted numerically, known ones only. */
    List<JsonObject> songsOf(JsonObject task) {
        List<JsonObject> out = new ArrayList<>();
        for (long id : new TreeSet<>(ids(str(task, "MusicIDs")))) {
            for (JsonElement e : songs) {
                if (e.getAsJsonObject().get("AudioId").getAsLong() == id) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Length in seconds of what a remote play is playing now. */
    double totalTime(RunningTask t) {
        JsonObject task = remoteTasks.get(t.remoteId);
        if (task == null) return 1;
        if (t.type == 11) {
            JsonObject ap = task.getAsJsonObject("AudioProp");
            return Math.max(5, str(ap, "tts_context").length() / 5) * Math.max(1, num(str(ap, "tts_times"), 1));
        }
        List<JsonObject> list = songsOf(task);
        if (list.isEmpty()) return 1;
        return list.get(Math.min(t.playIndex, list.size()) - 1).get("Duration").getAsDouble();
    }

    String musicName(RunningTask t) {
        JsonObject task = remoteTasks.get(t.remoteId);
        if (task == null) return t.name;
        List<JsonObject> list = songsOf(task);
        if (t.type == 11 || list.isEmpty()) return str(task, "TaskName");
        return list.get(Math.min(t.playIndex, list.size()) - 1).get("AudioName").getAsString();
    }

    int songCount(RunningTask t) {
        JsonObject task = remoteTasks.get(t.remoteId);
        return task == null ? 0 : songsOf(task).size();
    }

    // ---- push Para builders (4500)

    static JsonObject event(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("EventID", id);
        o.addProperty("MsgDesc", "");
        return o;
    }

    JsonObject terminalsPush(Collection<Long> ids) {
        JsonArray a = new JsonArray();
        for (JsonObject t : terminals.values()) {
            if (ids == null || ids.contains(t.get("EndpointID").getAsLong())) a.add(t.deepCopy());
        }
        JsonObject o = event(1);
        o.add("EndPointsArray", a);
        return o;
    }

    JsonObject tasksPush() {
        JsonArray a = new JsonArray();
        for (RunningTask t : running.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("TaskID", t.taskId);
            o.addProperty("TaskName", t.name);
            o.addProperty("TaskType", t.type);
            o.addProperty("TaskStatus", 2);
            o.addProperty("TaskVolume", t.volume);
            o.addProperty("TaskBeginTime", t.beginTime);
            o.addProperty("TaskIniator", t.initiator);
            o.addProperty("TaskIniatorID", t.initiatorId);
            o.addProperty("TaskUserName", t.initiator);
            o.addProperty("IsMonitor", 0);
            o.addProperty("MonitorTaskID", "");
            JsonArray eps = new JsonArray();
            for (long id : t.endpoints) {
                JsonObject ep = new JsonObject();
                ep.addProperty("EndPointID", id);
                JsonObject term = terminals.get(id);
                ep.addProperty("EndPointPrimaryKey", term == null ? "" : str(term, "EndpointIP"));
                eps.add(ep);
            }
            o.add("EndpointIpList", eps);
            a.add(o);
        }
        JsonObject o = event(2);
        o.add("TaskInfoArray", a);
        return o;
    }

    JsonObject prioritiesPush() {
        JsonObject o = event(3);
        o.add("PriorityArray", priorities.deepCopy());
        return o;
    }

    JsonObject groupsPush() {
        JsonArray ga = new JsonArray();
        for (JsonElement e : groups) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            int online = 0;
            for (JsonElement m : memberships) {
                JsonObject mo = m.getAsJsonObject();
                JsonObject term = terminals.get(mo.get("EndpointID").getAsLong());
                if (mo.get("GroupID").getAsLong() == g.get("GroupID").getAsLong() && term != null
                        && term.get("Status").getAsInt() != 0) online++;
            }
            g.addProperty("GroupOnlineNum", online);
            ga.add(g);
        }
        JsonObject info = new JsonObject();
        info.add("GroupArray", ga);
        info.add("EndpointArray", memberships.deepCopy());
        JsonObject o = event(4);
        o.add("GroupInfo", info);
        return o;
    }

    JsonObject remoteTasksPush() {
        JsonArray a = new JsonArray();
        for (JsonObject t : remoteTasks.values()) a.add(t.deepCopy());
        JsonObject o = event(20);
        o.add("RemoteTaskInfo", a);
        return o;
    }

    JsonObject mediaPush() {
        JsonObject info = new JsonObject();
        info.add("DirArray", dirs.deepCopy());
        info.add("MusicArray", songs.deepCopy());
        JsonObject o = event(21);
        o.add("MusicInfo", info);
        return o;
    }

    JsonObject progressPush(RunningTask t) {
        JsonObject r = new JsonObject();
        r.addProperty("TaskID", t.taskId);
        r.addProperty("PlayStatus", t.playStatus);
        r.addProperty("CurrentTime", t.currentTime);
        r.addProperty("TotalTime", totalTime(t));
        r.addProperty("PlayIndex", t.playIndex);
        r.addProperty("MusicName", musicName(t));
        JsonObject o = event(22);
        o.add("Report", r);
        return o;
    }

    JsonObject remotePlaysPush() {
        JsonArray a = new JsonArray();
        for (RunningTask t : running.values()) {
            if (!t.isRemote()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("RemoteID", t.remoteId);
            o.addProperty("PlayStatus", t.playStatus);
            o.addProperty("TaskID", t.taskId);
            o.addProperty("Volume", t.volume);
            a.add(o);
        }
        JsonObject o = event(23);
        o.add("RemoteTaskArray", a);
        return o;
    }

    // ---- small helpers

    /** Member as text ("" if absent or null); numbers and objects come back as their JSON text. */
    static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** "3,7," / "3, 7" / "[3,7]" -> [3, 7]; anything not a number is skipped. */
    static List<Long> ids(String list) {
        List<Long> out = new ArrayList<>();
        for (String part : list.replace("[", "").replace("]", "").split(",")) {
            try {
                out.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException ignored) {
                // empty part of a trailing comma
            }
        }
        return out;
    }
}
