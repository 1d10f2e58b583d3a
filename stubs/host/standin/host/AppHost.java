package standin.host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.StartUpActivity;
import com.branevia.newipbroadcast.cache.AppDataCache;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;

import standin.server.BroadcastServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start here: Robolectric stands in for the phone. It creates the app from its manifest
 * (IPBroadcastApplication), launches the launcher activity (StartUpActivity) and follows it to the
 * screen it reaches, printing each screen (the activity and the texts on it). Unless an address
 * (host:port) is given, it first starts the broadcast server stand-in on this machine.
 * This is a host for running the app, not part of the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppHost {

    public static void main(String[] args) throws Exception {
        String address = args.length > 0 ? args[0].trim() : "";
        BroadcastServerStandIn server = null;
        if (address.isEmpty()) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            server = new BroadcastServerStandIn("127.0.0.1", port, 51340, "stubs/server-data.json");
            server.start();
            address = "127.0.0.1:" + port;
        }
        // The app runs in Robolectric's own class loader: hand it the address as a system property.
        System.setProperty("standin.server", address);
        System.out.println("Broadcast server: " + address + (server != null ? " (the stand-in, started here)" : ""));
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        if (server != null) {
            server.stop();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // The login form's saved server address points at the server (a setting, as a user's last login leaves it).
        String address = System.getProperty("standin.server");
        AppDataCache.getInstance().putString("saveServiceIp", address.substring(0, address.lastIndexOf(':')));
        AppDataCache.getInstance().putString("savePort", address.substring(address.lastIndexOf(':') + 1));
        Activity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        printScreen(startUp);
        // The splash shows for one second (a Timer), then the first-run guide or the login screen.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(startUp).getNextStartedActivity();
        if (next == null) {
            printScreen(startUp);
            startUp.findViewById(R.id.skip_btn).performClick();
            next = shadowOf(startUp).getNextStartedActivity();
        }
        Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper();
        printScreen(reached);
    }

    private static void printScreen(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.append("\n  [").append(text).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
