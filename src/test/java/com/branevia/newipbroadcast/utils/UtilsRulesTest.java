package com.branevia.newipbroadcast.utils;

import android.content.Context;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the Android-side helpers (NetWorkUtil, KeyboardUtil, ButtonUtils, EditTextTextWatcherUtil) that the screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    /** The login screen takes a dotted IPv4 server address (a port may follow) and refuses anything else. */
    @Test
    public void serverAddressCheck() {
        assertTrue(NetWorkUtil.ipAndPortCheck("192.168.1.10"));
        assertTrue(NetWorkUtil.ipAndPortCheck("10.0.0.1:9595"));
        assertFalse(NetWorkUtil.ipAndPortCheck("192.168.1"));
        assertFalse(NetWorkUtil.ipAndPortCheck("256.1.1.1"));
        assertFalse(NetWorkUtil.ipAndPortCheck("server.local"));
        assertFalse(NetWorkUtil.ipAndPortCheck("10.0.0.1:70000"));
    }

    /**
     * The emoji filter drops only emoji (passwords keep their symbols); the task-name filter keeps
     * only letters (Chinese too) and digits.
     */
    @Test
    public void inputFilters() {
        InputFilter emoji = KeyboardUtil.setEmojiFilter(RuntimeEnvironment.getApplication());
        assertEquals("p@ss w0rd!", typed(emoji, "p@ss w0rd!"));
        assertEquals("admin", typed(emoji, "ad\uD83D\uDE00min\u2728"));
        InputFilter taskName = KeyboardUtil.setSpecialNumericFilter(RuntimeEnvironment.getApplication());
        assertEquals("早间音乐A1", typed(taskName, "早间 音乐-A1!"));
    }

    /**
     * A second press of the same button within its window is ignored, but not a later press
     * nor another button's.
     */
    @Test
    public void fastDoubleClickWindow() {
        int button = 0x7f0a0001;
        advance(10000);
        assertFalse(ButtonUtils.isFastDoubleClick(button, 2000));
        advance(500);
        assertTrue(ButtonUtils.isFastDoubleClick(button, 2000));
        advance(2000);
        assertFalse(ButtonUtils.isFastDoubleClick(button, 2000));
        assertFalse(ButtonUtils.isFastDoubleClick(button + 1, 2000));
    }

    /**
     * A search field keeps its own watcher when a later screen sets one on its field: typing in the earlier field
     * reports that field to its own listener and shows the clear icon on it alone.
     */
    @Test
    public void textWatcherPerField() {
        Context app = RuntimeEnvironment.getApplication();
        EditText first = new EditText(app);
        EditText second = new EditText(app);
        List<String> seen = new ArrayList<>();
        EditTextTextWatcherUtil.getInstance(app).setTextEditTextWatcher(first, (v, str) -> seen.add("1:" + (v == first) + ":" + str));
        EditTextTextWatcherUtil.getInstance(app).setTextEditTextWatcher(second, (v, str) -> seen.add("2:" + (v == first) + ":" + str));
        first.setText("office");
        assertEquals(Arrays.asList("1:true:office"), seen);
        assertNotNull(first.getCompoundDrawables()[2]);
        assertNull(second.getCompoundDrawables()[2]);
    }

    private static String typed(InputFilter filter, String text) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{filter});
        editText.setText(text);
        return editText.getText().toString();
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
