package com.branevia.newipbroadcast.channels;

import android.app.Dialog;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.AboutActivity;
import com.branevia.newipbroadcast.activity.LoginActivity;
import com.branevia.newipbroadcast.activity.MainActivity;
import com.branevia.newipbroadcast.activity.PersonalitySkinActivity;
import com.branevia.newipbroadcast.activity.SettingActivity;
import com.branevia.newipbroadcast.activity.musicroom.MediaLibraryActivity;
import com.branevia.newipbroadcast.cache.AppDataCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LeftDrawerControlTest extends AppTestBase {

    /** The avatar opens the drawer with the user's name, and each menu item opens its screen. */
    @Test
    public void drawerMenuOpensEachScreen() throws Exception {
        MainActivity main = login();
        openDrawer(main);
        assertEquals("admin", ((TextView) main.findViewById(R.id.barView_account_text)).getText().toString());
        click(main, R.id.barView_media_library_text);
        next(main, MediaLibraryActivity.class);
        openDrawer(main);
        click(main, R.id.barView_personality_change_text);
        next(main, PersonalitySkinActivity.class);
        openDrawer(main);
        click(main, R.id.barView_about_text);
        next(main, AboutActivity.class);
        openDrawer(main);
        click(main, R.id.barView_setting_text);
        next(main, SettingActivity.class);
    }

    /** Logging out from the drawer sends 4006, ends the session and returns to the login screen. */
    @Test
    public void logOutReturnsToLogin() throws Exception {
        MainActivity main = login();
        openDrawer(main);
        click(main, R.id.barView_out_login_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.out_login_text).performClick();
        waitFor(() -> main.isFinishing());
        next(main, LoginActivity.class);
        assertEquals(1, server.requestCount("4006"));
        assertFalse(server.isLoggedIn("admin"));
        assertEquals("", AppDataCache.getInstance().getString("Token"));
    }

    /** Opens the drawer from the avatar in the terminal tab's top bar and waits until it is open. */
    private void openDrawer(MainActivity main) throws Exception {
        click(main, R.id.common_top_bar_avatar_image);
        DrawerLayout drawer = main.findViewById(R.id.base_all_drawer);
        // Robolectric draws no frames: run the drawer's slide animation as drawing would (computeScroll).
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START)
                    && main.findViewById(R.id.barView_layout_ll).getVisibility() == View.VISIBLE;
        });
    }
}
