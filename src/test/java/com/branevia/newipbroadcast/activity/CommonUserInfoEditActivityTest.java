/*
 * Drives the account and password editor through the real screens. loginAs or login reaches the
 * main screen, openSetting follows the drawer to settings, and openEditor clicks the settings row
 * that decides which form opens. Each test fills the form, presses the top-bar confirm text and
 * waits for a toast. It then checks the screens, the local user row, saved cache values, and the
 * server's sessions and request counts. The refusal helpers check only the toast and whether the
 * editor stays open, so the request counts asserted afterwards show whether anything reached the
 * server.
 */
package com.branevia.newipbroadcast.activity;

import android.content.Intent;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.greendaoUtil.UserInfoGreenDaoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommonUserInfoEditActivityTest extends AppTestBase {

    /** A new user name is taken by the server and shown in settings and in the drawer. */
    @Test
    public void userNameIsChanged() throws Exception {
        MainActivity main = loginAs("operator", "888888");
        SettingActivity setting = openSetting(main);
        CommonUserInfoEditActivity edit = openEditor(setting, R.id.setting_account_number);
        // The name is typed with a space, but every later check expects "nightoperator", so the
        // space is gone by the time the name is saved and shown.
        type(edit, R.id.edt_user_account, "night operator");
        click(edit, R.id.tv_common_top_bar_vew01_sure_text);
        waitForToast(string(R.string.set_user_account_update_success));
        assertTrue(edit.isFinishing());
        // Hands the finished editor's result back to settings before the settings row is read.
        returnResult(setting, edit);
        assertEquals("nightoperator", text(setting, R.id.setting_account_number));
        assertEquals("nightoperator", text(main, R.id.barView_account_text));
        assertEquals("nightoperator", UserInfoGreenDaoUtil.getInstance().queryCurUserInfo().getUserAccount());
        // The server session now runs under the new name.
        assertTrue(server.isLoggedIn("nightoperator"));
    }

    /** The name form refuses an empty, unchanged or too long name, and the server refuses a taken one (1001). */
    @Test
    public void userNameFormRefusals() throws Exception {
        MainActivity main = loginAs("operator", "888888");
        CommonUserInfoEditActivity edit = openEditor(openSetting(main), R.id.setting_account_number);
        // A single space is refused as empty, not as a name.
        assertNameRefused(edit, " ", R.string.set_user_account_empty);
        assertNameRefused(edit, "operator", R.string.set_old_new_pwd_common);
        // new char[101] holds 101 NUL characters, and each one becomes 'a', giving a 101-character
        // name.
        assertNameRefused(edit, new String(new char[101]).replace('\0', 'a'), R.string.set_user_account_fit);
        // None of the three refusals above sent the 4002 request.
        assertEquals(0, server.requestCount("4002"));
        // "admin" already exists, so this name gets past the form checks and is refused by the
        // server, with the same toast while the editor stays open.
        assertNameRefused(edit, "admin", R.string.set_user_account_update_exist);
        assertTrue(server.isLoggedIn("operator"));
        // After all the refusals, the old name still holds both the session and the saved account.
        assertEquals("operator", AppDataCache.getInstance().getString("saveAccount"));
    }

    /** The admin account can't be renamed from the settings screen. */
    @Test
    public void adminCannotBeRenamed() throws Exception {
        SettingActivity setting = openSetting(login());
        click(setting, R.id.setting_account_number);
        waitForToast(string(R.string.set_user_is_admin));
        // The admin row shows a toast and starts no editor.
        assertNull(shadowOf(setting).peekNextStartedActivity());
    }

    /**
     * A new password is taken by the server and the user logs in again with an empty password field; the local
     * database keeps the password only as its MD5, from the login and from the change.
     */
    @Test
    public void passwordIsChanged() throws Exception {
        SettingActivity setting = openSetting(login());
        // The user row holds a hash set at login, not the typed password.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", UserInfoGreenDaoUtil.getInstance().queryCurUserInfo().getUserPassword());
        CommonUserInfoEditActivity edit = openEditor(setting, R.id.setting_password);
        // The fields are, in order: old password, new password and confirmation.
        typePasswords(edit, "123456", "654321", "654321");
        click(edit, R.id.tv_common_top_bar_vew01_sure_text);
        waitForToast(string(R.string.set_user_pwd_update_success));
        // A successful change goes back to the login screen instead of staying in settings.
        LoginActivity login = next(edit, LoginActivity.class);
        assertEquals("admin", text(login, R.id.login_account));
        assertEquals("", text(login, R.id.login_password));
        // The saved password is cleared, which is why the login field above is empty.
        assertEquals("", AppDataCache.getInstance().getString("savePassword"));
        // The stored hash is replaced by the one for the new password.
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", UserInfoGreenDaoUtil.getInstance().queryCurUserInfo().getUserPassword());
        // Another client logs in with the new password against the same server.
        otherClient("admin", "654321");
    }

    /** The password form refuses each bad input with its message and sends nothing. */
    @Test
    public void passwordFormRefusals() throws Exception {
        // The editor checks the old password against this saved value, so it is seeded without a
        // login. The value "123457" below differs from it by one digit.
        AppDataCache.getInstance().putString("savePassword", "123456");
        // The setPassword extra (empty here) opens the password form directly, with no settings
        // screen behind it.
        CommonUserInfoEditActivity edit = launch(CommonUserInfoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonUserInfoEditActivity.class).putExtra("setPassword", ""));
        assertPasswordRefused(edit, "", "654321", "654321", R.string.set_old_pwd_empty);
        assertPasswordRefused(edit, "123457", "654321", "654321", R.string.set_input_old_pwd_error);
        assertPasswordRefused(edit, "123456", "", "654321", R.string.set_new_pwd_empty);
        assertPasswordRefused(edit, "123456", "654321", "", R.string.set_sure_new_pwd_empty);
        // Here the confirmation equals the old password and also differs from the new one, yet the
        // "same as old" message wins, so that check runs before the mismatch check.
        assertPasswordRefused(edit, "123456", "654321", "123456", R.string.set_input_new_old_pwd_common);
        assertPasswordRefused(edit, "123456", "654321", "654322", R.string.set_sure_new_pwd_no_equal);
        // A four-character password passes every check above and is refused only for its length.
        assertPasswordRefused(edit, "123456", "6543", "6543", R.string.set_input_pwd_too_short);
        assertFalse(edit.isFinishing());
        // None of the seven refusals sent the 4004 request.
        assertEquals(0, server.requestCount("4004"));
    }

    private MainActivity loginAs(String account, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        signIn(login, account, password);
        // Sign-in answers asynchronously, so this polls until login has started another screen
        // before taking it as the main screen.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        runStartedServices();
        return main;
    }

    /** Opens the settings screen from the drawer of the main screen. */
    private SettingActivity openSetting(MainActivity main) {
        click(main, R.id.barView_setting_text);
        return next(main, SettingActivity.class);
    }

    /**
     * The clicked row decides whether the editor shows the name form or the password form.
     */
    private CommonUserInfoEditActivity openEditor(SettingActivity setting, int item) {
        click(setting, item);
        return next(setting, CommonUserInfoEditActivity.class);
    }

    /**
     * Each attempt must leave the editor open, since a successful change finishes it.
     */
    private void assertNameRefused(CommonUserInfoEditActivity edit, String name, int message) throws Exception {
        type(edit, R.id.edt_user_account, name);
        click(edit, R.id.tv_common_top_bar_vew01_sure_text);
        waitForToast(string(message));
        assertFalse(edit.isFinishing());
    }

    /**
     * Unlike assertNameRefused, this does not check isFinishing each time; passwordFormRefusals
     * checks it once at the end.
     */
    private void assertPasswordRefused(CommonUserInfoEditActivity edit, String old, String pwd, String sure, int message)
            throws Exception {
        typePasswords(edit, old, pwd, sure);
        click(edit, R.id.tv_common_top_bar_vew01_sure_text);
        waitForToast(string(message));
    }

    /**
     * Sets all three fields on every call, so each attempt states its full input.
     */
    private static void typePasswords(CommonUserInfoEditActivity edit, String old, String pwd, String sure) {
        type(edit, R.id.edt_old_password, old);
        type(edit, R.id.edt_new_password, pwd);
        type(edit, R.id.edt_sure_password, sure);
    }
}
