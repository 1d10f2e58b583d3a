/*
 * Tests the terminal search screen. openSearch logs in, waits until the local terminal table holds
 * six terminals, and opens the search from the main top bar. Each test types a query and polls the
 * visible row names until they match the expected list. It then either opens a row's details or
 * removes a terminal on the server and watches the results follow.
 */
package com.branevia.newipbroadcast.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTerminalActivityTest extends AppTestBase {

    /** The terminal list's search box opens the search; a name finds the terminal and its row opens its details. */
    @Test
    public void searchAndOpenTerminal() throws Exception {
        SearchTerminalActivity search = openSearch();
        // The lowercase query finds "Office Speaker", so matching ignores case.
        type(search, R.id.et_common_top_bar02, "office");
        RecyclerView results = search.findViewById(R.id.rlv_search);
        waitForNames(results, "Office Speaker");
        results.getChildAt(0).findViewById(R.id.terminal_list_child_item_all_view_ll).performClick();
        TerminalDetailActivity detail = next(search, TerminalDetailActivity.class);
        assertEquals("Office Speaker", ((TextView) detail.findViewById(R.id.terminal_detail_name)).getText().toString());
        // Opening a terminal's details also closes the search screen.
        assertTrue(search.isFinishing());
    }

    /** The results follow the server (a deleted terminal leaves them); cancel closes the search. */
    @Test
    public void resultsFollowServerAndCancelCloses() throws Exception {
        SearchTerminalActivity search = openSearch();
        type(search, R.id.et_common_top_bar02, "speaker");
        RecyclerView results = search.findViewById(R.id.rlv_search);
        // "speaker" matches four of the six terminals, expected in exactly this order.
        waitForNames(results, "Lobby Speaker", "Office Speaker", "Hall Speaker", "Garage Speaker");
        // Terminal 102 is the one whose row disappears, "Office Speaker".
        server.removeTerminal(102);
        waitForNames(results, "Lobby Speaker", "Hall Speaker", "Garage Speaker");
        click(search, R.id.common_top_bar_more_text);
        assertTrue(search.isFinishing());
    }

    private SearchTerminalActivity openSearch() throws Exception {
        MainActivity main = login();
        // Six terminals are expected in the server's data. Waiting for them keeps the search from
        // running against a partly filled table.
        waitFor(() -> TerminalGreenDaoUtil.getInstance().queryAllTerminal().size() == 6);
        click(main, R.id.common_top_bar_view02_search);
        return next(main, SearchTerminalActivity.class);
    }

    private static void waitForNames(RecyclerView results, String... expected) throws Exception {
        // Polls until the names match. If waitFor gives up with an AssertionError, assertEquals
        // repeats the comparison so the failure shows the expected and actual lists.
        try {
            waitFor(() -> Arrays.asList(expected).equals(names(results)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(expected), names(results));
        }
    }

    /** The names on the result rows, as shown. */
    private static List<String> names(RecyclerView results) {
        List<String> out = new ArrayList<>();
        // Only attached children are read, so rows scrolled out of view are not counted.
        for (int i = 0; i < results.getChildCount(); i++) {
            out.add(((TextView) results.getChildAt(i).findViewById(R.id.terminal_list_child_item_name_text)).getText().toString());
        }
        return out;
    }
}
