package com.branevia.newipbroadcast.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.widget.CommonDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    /** Signing in with the right password opens the main screen and remembers the session. */
    @Test
    public void logInOpensMainScreen() throws Exception {
        login();
        assertTrue(server.isLoggedIn("admin"));
        assertFalse(AppDataCache.getInstance().getString("Token").isEmpty());
        assertEquals(serverIp + ":" + serverPort, AppDataCache.getInstance().getString("hostIp"));
    }

    /** A wrong password is refused with the server's 900 and the user stays on the login screen. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        signIn(login, "admin", "wrong-password");
        waitForToast(string(R.string.login_user_password_error));
        assertFalse(server.isLoggedIn("admin"));
    }

    /** With the user logged in elsewhere (904), confirming the dialog forces the login and the other is kicked (19). */
    @Test
    public void forcedLoginKicksTheOtherConnection() throws Exception {
        OtherClient other = otherClient("admin", "123456");
        LoginActivity login = launch(LoginActivity.class);
        signIn(login, "admin", "123456");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.login_mandatory_login),
                ((TextView) dialog.findViewById(R.id.custom_okcancel_dialog_content)).getText().toString());
        dialog.findViewById(R.id.custom_ok_dialog_confirm).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
        waitFor(() -> other.received("\"EventID\":19"));
        assertTrue(server.isLoggedIn("admin"));
    }

    /** A saved server IP is picked from the list into the IP field, and a forgotten one leaves the saved list. */
    @Test
    public void savedServerIpIsPickedAndForgotten() throws Exception {
        AppDataCache.getInstance().saveDataToList("10.0.0.7");
        AppDataCache.getInstance().saveDataToList("10.0.0.8");
        LoginActivity login = launch(LoginActivity.class);

        ListView list = openSavedIps(login);
        list.performItemClick(null, 1, 1);
        idle();
        assertEquals("10.0.0.8", ((EditText) login.findViewById(R.id.login_service_list)).getText().toString());

        list = openSavedIps(login);
        list.getAdapter().getView(0, null, list).findViewById(R.id.login_service_select_item_delete).performClick();
        idle();
        assertEquals(Collections.singletonList("10.0.0.8"), AppDataCache.getInstance().getList("saveServiceIP"));
        assertEquals(Collections.singletonList("10.0.0.8"), AppDataCache.getInstance().saveServiceIP);
        assertEquals(1, list.getAdapter().getCount());
    }

    /** The login form refuses an empty IP or port, a bad IP, an empty account and an empty or short password. */
    @Test
    public void loginFormChecksEachField() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        assertRefused(login, "", "9595", "admin", "123456", R.string.login_input_ip_is_empty);
        assertRefused(login, serverIp, "", "admin", "123456", R.string.login_input_ok_port);
        assertRefused(login, "300.1.2.3", "9595", "admin", "123456", R.string.login_input_ok_ip);
        assertRefused(login, serverIp, "9595", "", "123456", R.string.login_input_account);
        assertRefused(login, serverIp, "9595", "admin", "", R.string.login_input_password);
        assertRefused(login, serverIp, "9595", "admin", "12345", R.string.login_input_password_error);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null);
        assertEquals(0, server.requestCount("4000"));
    }

    /** Presses the arrow of the IP field and returns the list of saved IPs it shows. */
    private ListView openSavedIps(LoginActivity login) {
        click(login, R.id.login_service_list_select);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView();
    }

    private void assertRefused(LoginActivity login, String ip, String port, String account, String password, int message)
            throws Exception {
        type(login, R.id.login_service_list, ip);
        type(login, R.id.login_port_list, port);
        type(login, R.id.login_account, account);
        type(login, R.id.login_password, password);
        click(login, R.id.sign_in_button);
        waitForToast(string(message));
    }
}
