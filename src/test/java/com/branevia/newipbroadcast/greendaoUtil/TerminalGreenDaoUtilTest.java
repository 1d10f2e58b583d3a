package com.branevia.newipbroadcast.greendaoUtil;

import com.branevia.newipbroadcast.bean.dao.TerminalBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.branevia.newipbroadcast.AppTestBase.ids;
import static org.junit.Assert.assertEquals;

/** Runs on the database the application opens on start, as the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class TerminalGreenDaoUtilTest {

    private final TerminalGreenDaoUtil dao = TerminalGreenDaoUtil.getInstance();

    /**
     * A terminal list from the server updates the stored rows by EndpointID, keeps what the user picked
     * while a terminal stays online, and drops the broadcast pick of one that went offline.
     */
    @Test
    public void serverUpdateKeepsPicksOfOnlineTerminals() {
        dao.insertMultTerminal(Arrays.asList(terminal(101, "Lobby", 1), terminal(102, "Office", 1)));
        dao.updateTerminalSelectFormTerminalIDs(101);
        dao.updateTerminalSelectFormTerminalIDs(102);
        dao.updateTerminalSelectFormTerminalID(101);
        dao.updateTerminalSelectFormTerminalID(102);

        dao.insertMultTerminal(Arrays.asList(terminal(101, "Lobby Hall", 1), terminal(102, "Office", 0),
                terminal(103, "Garage", 1)));

        assertEquals(Arrays.asList(101L, 102L, 103L), ids(dao.queryAllTerminal()));
        assertEquals("Lobby Hall", dao.queryTerminalByQueryBuilder(101).get(0).getEndpointName());
        assertEquals(Arrays.asList(101L), ids(dao.queryChildSelectByQueryBuilder(true)));
        assertEquals(Arrays.asList(101L, 102L), ids(dao.queryChildSelectByQueryBuilder(false)));
    }

    /**
     * Status 1 and 2 count as online and list before the offline ones; "select all" for a broadcast leaves
     * offline terminals unpicked, while for a music task it picks them too.
     */
    @Test
    public void onlineTerminalsFirstAndOnlyTheyArePickedForBroadcast() {
        dao.insertMultTerminal(Arrays.asList(terminal(101, "A", 0), terminal(102, "B", 1), terminal(103, "C", 2),
                terminal(104, "D", 0)));

        assertEquals(Arrays.asList(101L, 104L), ids(dao.queryTerminalStatusByQueryBuilder(0)));
        assertEquals(Arrays.asList(102L, 103L, 101L, 104L), ids(dao.onlineAllTerminalSortByQueryBuilder()));
        dao.setTerminalCheckAllOrReelection(true, dao.queryAllTerminal(), true);
        assertEquals(Arrays.asList(102L, 103L), ids(dao.queryChildSelectByQueryBuilder(true)));
        dao.setTerminalCheckAllOrReelection(false, dao.queryAllTerminal(), true);
        assertEquals(Arrays.asList(101L, 102L, 103L, 104L), ids(dao.queryChildSelectByQueryBuilder(false)));
    }

    private static TerminalBean terminal(long id, String name, int status) {
        TerminalBean bean = new TerminalBean();
        bean.setEndpointID(id);
        bean.setEndpointName(name);
        bean.setEndpointIP("10.0.0." + id);
        bean.setStatus(status);
        return bean;
    }
}
