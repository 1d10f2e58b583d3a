package com.branevia.newipbroadcast.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.greendaoUtil.GroupArrayGreenDaoUtil;
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TerminalSelectActivityTest extends AppTestBase {

    /** The shared picker takes terminals from its search screen and groups from its group tab. */
    @Test
    public void picksTerminalsBySearchAndGroupsByTab() throws Exception {
        TerminalSelectActivity picker = openPicker();
        ViewPager pager = picker.findViewById(R.id.terminal_select_viewPager);
        assertEquals(2, pager.getAdapter().getCount());

        SearchTerminalActivity search = openSearch(picker);
        tap(search.findViewById(R.id.rlv_search), "Lobby Speaker");
        tap(search.findViewById(R.id.rlv_search), "Office Speaker");
        click(search, R.id.search_sign_in_button);
        assertTrue(search.isFinishing());
        waitFor(() -> sureText(picker).endsWith("(2)"));

        tapTab(picker, string(R.string.terminal_group));
        tap(picker.findViewById(R.id.rlv_search), "First Floor");
        waitFor(() -> sureText(picker).endsWith("(3)"));
        click(picker, R.id.common_top_bar_vew01_sure_text);
        assertTrue(picker.isFinishing());
    }

    /** Search refuses an offline terminal and a confirm with nothing ticked. */
    @Test
    public void searchRefusesOfflineAndEmpty() throws Exception {
        TerminalSelectActivity picker = openPicker();
        SearchTerminalActivity search = openSearch(picker);
        tap(search.findViewById(R.id.rlv_search), "Garage Speaker");
        waitForToast(string(R.string.terminal_off_online_hint));
        click(search, R.id.search_sign_in_button);
        waitForToast(string(R.string.terminal_request_select_terminal));
        assertFalse(search.isFinishing());
    }

    /**
     * From a music task's picker the search confirms only what was ticked in it, not what the broadcast room
     * holds, which stays as it was.
     */
    @Test
    public void searchConfirmsOnlyItsOwnTicks() throws Exception {
        TerminalSelectActivity picker = openPicker();
        TerminalGreenDaoUtil.getInstance().updateTerminalSelectFormTerminalIDs(101); // the broadcast room holds Lobby
        SearchTerminalActivity search = openSearch(picker);
        tap(search.findViewById(R.id.rlv_search), "Office Speaker");
        click(search, R.id.search_sign_in_button);
        waitFor(() -> sureText(picker).endsWith("(1)"));
        assertEquals(Arrays.asList(102L), ids(TerminalGreenDaoUtil.getInstance().queryChildSelectByQueryBuilder(false)));
        assertEquals(Arrays.asList(101L), ids(TerminalGreenDaoUtil.getInstance().queryChildSelectByQueryBuilder(true)));
    }

    /** After a tick the search narrowed to another terminal shows that terminal's own, empty, box. */
    @Test
    public void narrowedSearchShowsEachRowsOwnTick() throws Exception {
        SearchTerminalActivity search = openSearch(openPicker());
        RecyclerView list = search.findViewById(R.id.rlv_search);
        tap(list, "Lobby Speaker");
        type(search, R.id.et_common_top_bar02, "Office");
        waitFor(() -> list.getChildCount() == 1 && findText((ViewGroup) list.getChildAt(0), "Office Speaker") != null);
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.terminal_list_child_item_cb)).isChecked());
    }

    /** The "all groups" row ticks every real group, not the virtual "ungrouped" one. */
    @Test
    public void allGroupsRowTicksRealGroups() throws Exception {
        TerminalSelectActivity picker = openPicker();
        tapTab(picker, string(R.string.terminal_group));
        RecyclerView groups = picker.findViewById(R.id.rlv_search);
        assertEquals(3, groups.getAdapter().getItemCount());
        tap(groups, string(R.string.terminal_all_partition));
        waitFor(() -> sureText(picker).endsWith("(2)"));
        assertEquals(2, GroupArrayGreenDaoUtil.getInstance().queryAllGroupSelectByQueryBuilder().size());
    }

    /** Two group reloads that come together (two server pushes) leave the group tab one "all groups" row. */
    @Test
    public void groupTabTakesReloadsThatComeTogether() throws Exception {
        TerminalSelectActivity picker = openPicker();
        tapTab(picker, string(R.string.terminal_group));
        RecyclerView groups = picker.findViewById(R.id.rlv_search);
        server.setTerminalStatus(101, 0);
        server.setTerminalStatus(102, 0);
        Thread.sleep(2000); // both reloads run off the main thread, which takes their rows only after
        idle();
        assertEquals(3, groups.getAdapter().getItemCount());
    }

    /**
     * The picker is the first screen of a new process (Android brings it back after the app was killed while it
     * was open), before any terminal tab set a title: it still shows its two tabs.
     */
    @Test
    public void pickerFirstInNewProcessShowsTabs() throws Exception {
        TerminalSelectActivity picker = launch(TerminalSelectActivity.class);
        ViewPager pager = picker.findViewById(R.id.terminal_select_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    /** Logs in, then opens the picker as the music-task screens do (without "isSingle"). */
    private TerminalSelectActivity openPicker() throws Exception {
        login();
        waitFor(() -> TerminalGreenDaoUtil.getInstance().queryAllTerminal().size() == 6
                && GroupArrayGreenDaoUtil.getInstance().queryAllTerminalGroup().size() == 3);
        TerminalSelectActivity picker = launch(TerminalSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TerminalSelectActivity.class));
        waitFor(() -> sureText(picker).contains("("));
        return picker;
    }

    /** Taps the picker's search box (shown) and searches "Speaker" (four of the stand-in's terminals). */
    private SearchTerminalActivity openSearch(TerminalSelectActivity picker) throws Exception {
        assertTrue(picker.findViewById(R.id.common_top_bar_view02_editText).isShown());
        click(picker, R.id.common_top_bar_view02_editText);
        SearchTerminalActivity search = next(picker, SearchTerminalActivity.class);
        assertFalse(search.getIntent().getBooleanExtra("isSingleSelect", true));
        type(search, R.id.et_common_top_bar02, "Speaker");
        RecyclerView list = search.findViewById(R.id.rlv_search);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4);
        return search;
    }

    private static void tapTab(TerminalSelectActivity picker, String title) {
        ViewGroup strip = picker.findViewById(R.id.terminal_select_tabs);
        findText(strip, title).performClick();
        idle();
    }

    /** Taps the row of a list showing {@code name}. */
    private static void tap(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText((ViewGroup) row, name) != null) {
                View target = row.findViewById(R.id.terminal_list_child_item_all_view_ll);
                if (target == null) {
                    target = row.findViewById(R.id.terminal_group_item_allView);
                }
                target.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String sureText(TerminalSelectActivity picker) {
        return ((TextView) picker.findViewById(R.id.common_top_bar_vew01_sure_text)).getText().toString();
    }
}
