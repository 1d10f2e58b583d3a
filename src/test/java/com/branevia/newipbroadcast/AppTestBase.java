package com.branevia.newipbroadcast;

import android.app.Activity;
import android.app.Service;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.newipbroadcast.activity.LoginActivity;
import com.branevia.newipbroadcast.activity.MainActivity;
import com.branevia.newipbroadcast.audio.PCMRecorder;
import com.branevia.newipbroadcast.audio.PCMRecorderHelper;
import com.branevia.newipbroadcast.audio.UdpPCMMessageUtil;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import standin.server.BroadcastServerStandIn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the broadcast server stand-in started on this machine, and plays the part
 * of Android where Robolectric does not (running started services, handing a started activity its intent).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BroadcastServerStandIn server;
    protected String serverIp = "127.0.0.1";
    protected int serverPort;
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            serverPort = socket.getLocalPort();
        }
        server = new BroadcastServerStandIn(serverIp, serverPort, 51340, "stubs/server-data.json");
        server.start();
    }

    @After
    public void stopAll() throws Exception {
        for (ActivityController<? extends Activity> controller : activities) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app
            }
        }
        stopAudio();
        for (ServiceController<? extends Service> controller : services) {
            controller.destroy();
        }
        ShadowLooper.idleMainLooper();
        server.stop();
        resetStatics();
    }

    /**
     * The recorder's thread and UDP socket (local port 5120) must not outlive the test. A frame sent while the thread
     * stops reopens the process-wide sender, so it is closed again once the thread has ended.
     */
    private static void stopAudio() throws InterruptedException {
        PCMRecorderHelper.getInstance().stopRecordAduio();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith(PCMRecorder.class.getName())) {
                    thread.join(5000);
                    break;
                }
            }
        }
        UdpPCMMessageUtil.getInstance().closeUdpConnect();
    }

    /** Starts an activity as Android would, with the given intent. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity that {@code from} started last, as Android would; fails if it started none of that type. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return launch(type, intent);
    }

    /** Hands the result that {@code child} finished with back to {@code parent}, as Android would. */
    protected void returnResult(Activity parent, Activity child) {
        Intent started = shadowOf(parent).peekNextStartedActivityForResult() != null
                ? shadowOf(parent).getNextStartedActivityForResult().intent : child.getIntent();
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Runs the services the app started (Robolectric only records them). */
    protected void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
                controller.startCommand(0, 1);
                services.add(controller);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected MainActivity login() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        signIn(login, "admin", "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        runStartedServices();
        return main;
    }

    /** Fills the login form with the stand-in's address and the given account, and presses Sign in. */
    protected void signIn(LoginActivity login, String account, String password) {
        type(login, R.id.login_service_list, serverIp);
        type(login, R.id.login_port_list, String.valueOf(serverPort));
        type(login, R.id.login_account, account);
        type(login, R.id.login_password, password);
        click(login, R.id.sign_in_button);
        runStartedServices();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        // The app's fast double-click guards read SystemClock: let it move on past them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        view.performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown row of a list whose view {@code textId} reads {@code name}; null when no such row is shown. */
    protected static View row(ViewGroup list, int textId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The EndpointIDs of the terminals, in their order. */
    public static List<Long> ids(List<TerminalBean> terminals) {
        List<Long> ids = new ArrayList<>();
        for (TerminalBean terminal : terminals) {
            ids.add(terminal.getEndpointID());
        }
        return ids;
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper (and so the events posted to it) until the condition holds, or fails after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in 10 s");
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The app keeps its singletons in static fields, which outlive one test in Robolectric's class loader: drop them,
     * and the event bus with its subscribers, as a new process would.
     */
    private void resetStatics() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ClassLoader loader = getClass().getClassLoader();
        Path classes = Paths.get("target/classes");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            files = new ArrayList<>();
            walk.filter(p -> p.toString().endsWith(".class")
                    && (p.startsWith(classes.resolve("com/branevia")) || p.startsWith(classes.resolve("com/pelralia"))))
                    .forEach(files::add);
        }
        for (Path file : files) {
            String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
            Class<?> type;
            try {
                type = Class.forName(name, false, loader);
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                            && (field.getType().isAssignableFrom(type) && field.getType() != Object.class
                            || android.app.Dialog.class.isAssignableFrom(field.getType()))) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (Throwable ignored) {
                // a class that can't load here (e.g. one that needs a native library) holds no singleton we use
            }
        }
        com.branevia.newipbroadcast.channels.websocket.MyWebSocketClient.Companion.setConnectionSuccessStatus(1);
        // The double-click guard keeps the last click's time; the next test's clock starts again from zero, so a
        // click there at the same time would count as a double click.
        Field lastClick = com.branevia.newipbroadcast.utils.ButtonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1);
    }

    /**
     * Another client of the stand-in (a second phone or a console), logged in as the given user with ForceLogin 1;
     * fails if the stand-in refuses the login.
     */
    protected OtherClient otherClient(String account, String password) throws Exception {
        OtherClient client = new OtherClient(new java.net.URI("ws://" + serverIp + ":" + serverPort + "/"));
        org.junit.Assert.assertTrue(client.connectBlocking(5, java.util.concurrent.TimeUnit.SECONDS));
        StringBuilder md5 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))) {
            md5.append(String.format("%02x", b));
        }
        client.request("4000", "{\"UserName\":\"" + account + "\",\"Password\":\"" + md5 + "\",\"ForceLogin\":1}");
        waitFor(() -> client.received("\"MsgID\":4001"));
        org.junit.Assert.assertTrue("login refused", client.received("\"MsgID\":4001,\"MsgDesc\":\"Server Reply\",\"Token\":\"\",\"Result\":200"));
        return client;
    }

    /** A second WebSocket client: sends requests framed as the app frames them and keeps every frame it receives. */
    protected static class OtherClient extends org.java_websocket.client.WebSocketClient {
        private final List<String> frames = java.util.Collections.synchronizedList(new ArrayList<String>());

        OtherClient(java.net.URI uri) {
            super(uri);
        }

        public void request(String msgId, String para) {
            send("{\"Version\":\"1.0\",\"MsgID\":\"" + msgId + "\",\"MsgDesc\":\"\",\"Token\":\"\",\"Para\":" + para
                    + ",\"Result\":\"200\",\"Body\":\"\"}");
        }

        /** Whether a received frame contains the text, e.g. "\"EventID\":19". */
        public boolean received(String text) {
            synchronized (frames) {
                for (String frame : frames) {
                    if (frame.contains(text)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            frames.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception e) {
        }
    }

    /**
     * Destroys the activities that have finished, as Android would: Robolectric leaves them created, and so still
     * subscribed to the event bus.
     */
    protected void destroyFinished() {
        for (java.util.Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                it.remove();
            }
        }
        idle();
    }
}
