package com.branevia.newipbroadcast.utils;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class SongSortUtilTest {

    /** Song id lists "3,7," split without empty pieces, and sort by number keeping the trailing comma. */
    @Test
    public void idListsSplitAndSortByNumber() {
        assertEquals(Arrays.asList("3", "7"), SongSortUtil.getList("3,7,"));
        assertEquals(Collections.emptyList(), SongSortUtil.getList(null));
        assertEquals(Collections.emptyList(), SongSortUtil.getList(""));
        assertEquals("3,7,12,", SongSortUtil.sortNumString("12,3,7,"));
        assertEquals("2,10", SongSortUtil.sortNumString("10,2"));
    }

    /** Song lengths show as mm:ss, and play times of an hour or more as hh:mm:ss. */
    @Test
    public void durationsShowAsMinutesAndSeconds() {
        assertEquals("03:05", SongSortUtil.getMinuteTime(185));
        assertEquals("00:00", SongSortUtil.getMinuteTime(0));
        assertEquals("59:59", SongSortUtil.getTurnSeconds(3599));
        assertEquals("01:02:05", SongSortUtil.getTurnSeconds(3725));
    }
}
