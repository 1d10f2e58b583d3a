package com.branevia.newipbroadcast.cache;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class AppDataCacheTest extends AppTestBase {

    /** A missing value, or one stored with another type, reads as "", 0 or false, never null or a crash. */
    @Test
    public void missingOrMistypedValuesReadAsDefaults() {
        AppDataCache cache = AppDataCache.getInstance();
        assertEquals("", cache.getString("saveAccount"));
        assertEquals(0, cache.getInt("service_theme"));
        assertFalse(cache.getBoolean("isFirstEnter"));
        cache.putInt("service_theme", 3);
        assertEquals("", cache.getString("service_theme"));
        cache.putString("isFirstEnter", "yes");
        assertFalse(cache.getBoolean("isFirstEnter"));
        assertEquals(0, cache.getInt("isFirstEnter"));
    }

    /** Each server IP a login succeeded on is saved once, in the list the login popup reads. */
    @Test
    public void savedServerIpsAreKeptOnce() {
        AppDataCache cache = AppDataCache.getInstance();
        cache.saveDataToList("10.0.0.1");
        cache.saveDataToList("10.0.0.2");
        cache.saveDataToList("10.0.0.1");
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), cache.getList("saveServiceIP"));
    }

    /** Deleting a saved IP in the login popup removes that one entry, saved and in the cache's copy. */
    @Test
    public void deletingASavedIpInThePopupRemovesItOnce() {
        AppDataCache cache = AppDataCache.getInstance();
        cache.saveDataToList("10.0.0.1");
        cache.saveDataToList("10.0.0.2");
        cache.saveDataToList("10.0.0.3");
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_service_list_select);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView list = (ListView) popup.getContentView();
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.login_service_select_item_delete).performClick();
        idle();
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.3"), cache.getList("saveServiceIP"));
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.3"), cache.saveServiceIP);
        // The next successful login saves the list from the cache's copy: the deleted IP stays gone.
        cache.saveDataToList("10.0.0.4");
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.3", "10.0.0.4"), cache.getList("saveServiceIP"));
    }
}
