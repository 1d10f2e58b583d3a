/*
 * Tests the main screen's terminal tab against the test server, reading the expandable list back
 * as one string per group and comparing it with the expected lists. Each test logs in, waits for
 * the first grouping, then drives the screen with a pull-down, filter picks or server-side changes
 * and waits until the rows match again. `pickFilter` enters filter mode and selects a popup entry.
 * `waitForGroups` polls `groups` until the rows match or the wait fails.
 */
package com.branevia.newipbroadcast.fragment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.LoginActivity;
import com.branevia.newipbroadcast.activity.MainActivity;
import com.branevia.newipbroadcast.channels.websocket.MyWebSocketClient;
import com.branevia.newipbroadcast.channels.websocket.WebSocketTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TerminalFragmentTest extends AppTestBase {

    /**
     * Each entry reads "group online/total: terminals", so "Outdoor 1/2" has one of its two
     * terminals online and lists both.
     */
    private static final List<String> ALL_GROUPS = Arrays.asList(
            "First Floor 3/3: Zone Amplifier, Office Speaker, Lobby Speaker",
            "Outdoor 1/2: Gate Intercom, Garage Speaker",
            "Ungrouped 1/1: Hall Speaker");

    /** After login tab 0 lists the server's groups, ungrouped terminals last, online ones first with online/total counts. */
    @Test
    public void terminalsAreListedByGroup() throws Exception {
        MainActivity main = login();
        waitForGroups(main, ALL_GROUPS);
    }

    /** Pulling the list down asks the server again (4073) and closes the header when the data is back. */
    @Test
    public void pullToRefreshReloads() throws Exception {
        MainActivity main = login();
        waitForGroups(main, ALL_GROUPS);
        SmartRefreshLayout refresh = main.findViewById(R.id.terminal_smartRefreshLayout);
        // The count is taken before the pull so the later assertion sees exactly one new request,
        // whatever the login already sent.
        int requests = server.requestCount("4073");
        pullDown(refresh);
        // Right after the release the header is still open, because the reply has not been handled
        // yet.
        assertEquals(RefreshState.Refreshing, refresh.getState());
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertEquals(requests + 1, server.requestCount("4073"));
    }

    /** In filter mode the popup's "offline" entry leaves only the offline terminals in their groups. */
    @Test
    public void filterByStatus() throws Exception {
        MainActivity main = login();
        waitForGroups(main, ALL_GROUPS);
        pickFilter(main, 3);
        // Under a filter the counts follow the filtered terminals: Outdoor keeps only Garage
        // Speaker, and none of its one shown terminal is online, so it reads 0/1.
        waitForGroups(main, Arrays.asList("First Floor 0/0: ", "Outdoor 0/1: Garage Speaker", "Ungrouped 0/0: "));
    }

    /**
     * Server pushes (a terminal going offline, one deleted) regroup the list; a filter is kept on new data and
     * dropped on cancel, also for new data after filter mode is entered again.
     */
    @Test
    public void serverChangesRegroupTheList() throws Exception {
        MainActivity main = login();
        waitForGroups(main, ALL_GROUPS);
        server.setTerminalStatus(101, 0);
        // One First Floor terminal goes offline, so its count drops from 3/3 to 2/3 while all
        // three names stay in the group.
        waitForGroups(main, Arrays.asList(
                "First Floor 2/3: Zone Amplifier, Office Speaker, Lobby Speaker",
                "Outdoor 1/2: Gate Intercom, Garage Speaker",
                "Ungrouped 1/1: Hall Speaker"));
        server.removeTerminal(103);
        // Removing the only ungrouped terminal leaves the Ungrouped row in place, with 0/0 and no
        // children.
        waitForGroups(main, Arrays.asList(
                "First Floor 2/3: Zone Amplifier, Office Speaker, Lobby Speaker",
                "Outdoor 1/2: Gate Intercom, Garage Speaker",
                "Ungrouped 0/0: "));
        pickFilter(main, 1);
        waitForGroups(main, Arrays.asList("First Floor 2/2: Office Speaker, Zone Amplifier",
                "Outdoor 1/1: Gate Intercom", "Ungrouped 0/0: "));
        // A status push while the online filter is on is filtered too: First Floor shrinks from
        // 2/2 to 1/1 instead of showing all three terminals.
        server.setTerminalStatus(102, 0);
        waitForGroups(main, Arrays.asList("First Floor 1/1: Zone Amplifier",
                "Outdoor 1/1: Gate Intercom", "Ungrouped 0/0: "));
        // The same top-bar button cancels filter mode here, so the full list comes back with the
        // new status (1/3).
        click(main, R.id.common_top_bar_vew01_sure_text);
        waitForGroups(main, Arrays.asList(
                "First Floor 1/3: Zone Amplifier, Lobby Speaker, Office Speaker",
                "Outdoor 1/2: Gate Intercom, Garage Speaker",
                "Ungrouped 0/0: "));
        // Filter mode is entered again without a pick, and the next push must still show every
        // terminal, as the expected 2/2 for Outdoor checks.
        click(main, R.id.common_top_bar_vew01_sure_text);
        server.setTerminalStatus(104, 1);
        waitForGroups(main, Arrays.asList(
                "First Floor 1/3: Zone Amplifier, Lobby Speaker, Office Speaker",
                "Outdoor 2/2: Garage Speaker, Gate Intercom",
                "Ungrouped 0/0: "));
    }

    /** Logged out and in again, a pick in the new screen's filter popup labels its field and filters its list. */
    @Test
    public void filterAfterLoggingInAgain() throws Exception {
        MainActivity main = login();
        waitForGroups(main, ALL_GROUPS);
        pickFilter(main, 3);
        click(main, R.id.barView_out_login_text);
        ShadowDialog.getLatestDialog().findViewById(R.id.out_login_text).performClick();
        waitFor(() -> main.isFinishing());
        LoginActivity login = next(main, LoginActivity.class);
        // Android destroys the stopped service, whose onDestroy closes the channel; Robolectric only records the stop.
        WebSocketTool.Companion.closeWebSocketClient();
        MyWebSocketClient.Companion.setConnectionSuccessStatus(1);
        destroyFinished();
        signIn(login, "admin", "123456");
        // Sign-in is answered asynchronously, so the test waits until the login screen has started
        // an activity before taking it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity again = next(login, MainActivity.class);
        waitForGroups(again, ALL_GROUPS);

        pickFilter(again, 3);
        // The hint must come from the new screen's filter field, which shows that the pick reached
        // the new screen and not the finished one.
        assertEquals(string(R.string.terminal_off_online),
                ((TextView) again.findViewById(R.id.common_top_bar_view02_search)).getHint().toString());
        waitForGroups(again, Arrays.asList("First Floor 0/0: ", "Outdoor 0/1: Garage Speaker", "Ungrouped 0/0: "));
    }

    /** Enters filter mode and picks the popup's entry at {@code position} (0 all, 1 online, 2 busy, 3 offline). */
    private void pickFilter(MainActivity main, int position) {
        click(main, R.id.common_top_bar_vew01_sure_text);
        click(main, R.id.common_top_bar_view02_search);
        // The application's latest popup is taken, which after a second login is the one the new
        // screen just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = popup.getContentView().findViewById(R.id.lv_popupWindow);
        // The entries are checked before the click so that a changed order fails here rather than
        // silently applying a different filter.
        assertEquals(Arrays.asList(string(R.string.common_all), string(R.string.terminal_on_online),
                string(R.string.terminal_busy), string(R.string.terminal_off_online)),
                Arrays.asList(entries.getAdapter().getItem(0), entries.getAdapter().getItem(1),
                        entries.getAdapter().getItem(2), entries.getAdapter().getItem(3)));
        // There is no row view to pass, so null is given and the id is set equal to the position.
        entries.performItemClick(null, position, position);
        idle();
    }

    /** Drags the list down past the refresh header and lets go, as a finger would. */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // The press is at y 100 and the release at y 700, a 600-pixel drag split into two moves 50
        // ms apart so the layout can follow it. The refresh test then expects the Refreshing
        // state, which shows this distance starts a refresh.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    private void waitForGroups(MainActivity main, List<String> expected) throws Exception {
        ExpandableListView list = main.findViewById(R.id.terminal_expandableListView);
        try {
            // A plain equality check is polled so that intermediate list states are skipped while
            // the data arrives.
            waitFor(() -> expected.equals(groups(list)));
        } catch (AssertionError e) {
            // If the wait times out, the same comparison is repeated as an assertEquals so the
            // failure shows the expected and actual lists.
            assertEquals(expected, groups(list));
        }
    }

    /** Each group row as shown ("name online/total") followed by its terminals in list order. */
    private static List<String> groups(ExpandableListView list) {
        List<String> out = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // With no adapter set yet the result is an empty list, so a waiting caller simply polls
        // again.
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            // A null convertView makes the adapter build a fresh row, so reading it does not
            // disturb the rows on screen.
            View row = adapter.getGroupView(g, false, null, list);
            StringBuilder text = new StringBuilder()
                    .append(((TextView) row.findViewById(R.id.terminal_list_parent_item_name_text)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.terminal_list_parent_item_number)).getText()).append(": ");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View child = adapter.getChildView(g, c, false, null, list);
                // Only the first child has no separator, so an empty group ends in ": " as in
                // "Ungrouped 0/0: ".
                text.append(c == 0 ? "" : ", ")
                        .append(((TextView) child.findViewById(R.id.terminal_list_child_item_name_text)).getText());
            }
            out.add(text.toString());
        }
        return out;
    }
}
