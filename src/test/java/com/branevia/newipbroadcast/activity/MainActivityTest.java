package com.branevia.newipbroadcast.activity;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.greendaoUtil.UserInfoGreenDaoUtil;
import com.branevia.newipbroadcast.widget.CommonDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.BroadcastServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    /** The back key asks whether to leave the app; cancelling keeps the main screen and the session. */
    @Test
    public void backKeyAsksBeforeLeaving() throws Exception {
        MainActivity main = login();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        assertEquals(string(R.string.common_sure_out),
                ((TextView) dialog.findViewById(R.id.custom_okcancel_dialog_content)).getText().toString());
        // OK ends the process with System.exit(0), which would end the test run too: only Cancel is pressed here.
        dialog.findViewById(R.id.custom_cancel_dialog_confirm).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(server.isLoggedIn("admin"));
    }

    /** The hardware volume keys raise and lower the phone's media volume. */
    @Test
    public void volumeKeysChangeMediaVolume() throws Exception {
        MainActivity main = login();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int start = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(start + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(start - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** Logged in elsewhere (push 19), the user is told and sent back to the login screen. */
    @Test
    public void kickedByAnotherLoginGoesToLogin() throws Exception {
        MainActivity main = login();
        otherClient("admin", "123456");
        waitForToast(string(R.string.common_user_logined));
        waitForLoginScreen(main);
        assertEquals("admin", AppDataCache.getInstance().getString("saveAccount"));
    }

    /** The user deleted on the server (push 18) loses the saved account and password and goes to login. */
    @Test
    public void deletedUserGoesToLogin() throws Exception {
        MainActivity main = login();
        server.removeUser("admin");
        waitForToast(string(R.string.login_user_deleted));
        LoginActivity login = waitForLoginScreen(main);
        assertEquals("", AppDataCache.getInstance().getString("saveAccount"));
        assertEquals("", AppDataCache.getInstance().getString("savePassword"));
        assertNull(UserInfoGreenDaoUtil.getInstance().queryCurUserInfo());
        assertEquals("", ((TextView) login.findViewById(R.id.login_account)).getText().toString());
    }

    /** The user changed on the server (push 24) loses the saved account only and goes to login. */
    @Test
    public void updatedUserGoesToLogin() throws Exception {
        MainActivity main = login();
        server.setUserPassword("admin", "c33367701511b4f6020ec61ded352059"); // 654321
        waitForToast(string(R.string.login_user_modified));
        waitForLoginScreen(main);
        assertEquals("", AppDataCache.getInstance().getString("saveAccount"));
        assertEquals("123456", AppDataCache.getInstance().getString("savePassword"));
    }

    /** A lost connection is reported; once the server is back the client reconnects and reloads groups and tasks. */
    @Test
    public void reconnectsAndReloadsAfterConnectionLoss() throws Exception {
        login();
        destroyFinished();
        server.stop();
        waitFor(() -> ShadowToast.showedToast(string(R.string.common_network_connect_fail2)));
        server = new BroadcastServerStandIn(serverIp, serverPort, 51340, "stubs/server-data.json");
        server.start();
        waitFor(() -> ShadowToast.showedToast(string(R.string.common_connect_success)));
        waitFor(() -> server.requestCount("4073") > 0 && server.requestCount("5003") > 0);
    }

    /** The server closing the channel normally is reported as a lost connection; the client then connects again. */
    @Test
    public void channelClosedByServerIsReported() throws Exception {
        login();
        destroyFinished();
        server.closeConnections();
        waitFor(() -> ShadowToast.showedToast(string(R.string.common_network_connect_fail2)));
        waitFor(() -> ShadowToast.showedToast(string(R.string.common_connect_success)));
    }

    /** The main play button turns while a remote task plays (push 23) and stops when it is paused. */
    @Test
    public void playButtonFollowsRemotePlay() throws Exception {
        MainActivity main = login();
        View button = main.findViewById(R.id.main_tab_iv_music);
        waitFor(() -> server.requestCount("5016") > 0);
        idle();
        assertNull(button.getAnimation());
        OtherClient console = otherClient("operator", "888888");
        console.request("5008", "{\"RemoteID\":1}");
        waitFor(() -> button.getAnimation() != null);
        String taskId = server.runningTaskOf(1);
        console.request("5010", "{\"TaskID\":\"" + taskId + "\",\"ControlCode\":1,\"ControlValue\":0}");
        waitFor(() -> button.getAnimation() == null);
    }

    /** Waits for the app to open the login screen (after closing its screens) and starts it. */
    private LoginActivity waitForLoginScreen(MainActivity main) throws Exception {
        waitFor(() -> main.isFinishing());
        LoginActivity login = next(main, LoginActivity.class);
        assertEquals("", AppDataCache.getInstance().getString("Token"));
        return login;
    }
}
