package com.dradelix.nike.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

public class TimeUtilTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void dDayCountsWholeDaysLeftAndNeverGoesBelowZero() {
        long now = 1_700_000_000_000L;
        // Ten days ahead gives 9, and a past date gives 0, never a negative.
        assertEquals(9, TimeUtil.getDDay(now, now + 10 * DAY));
        assertEquals(0, TimeUtil.getDDay(now, now - 3 * DAY));
    }

    @Test
    public void isoDatesConvertBothWays() {
        TimeZone original = TimeZone.getDefault();
        // The default zone is set to UTC so the expected millis hold on any machine, and restored
        // in finally so other tests keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            long millis = TimeUtil.convertIsoToTimestamp("2020-03-04T05:06:07.089Z");
            assertEquals(1583298367089L, millis);
            assertEquals(1583298367000L, TimeUtil.convertIsoToTimestamp("2020-03-04T05:06:07Z"));
            assertEquals("2020-03-04T05:06:07.089Z", TimeUtil.convertTimestampToIso(millis, TimeUtil.ISO_FORMAT_MILLIS));
            // An empty string gives 0 rather than throwing.
            assertEquals(0, TimeUtil.convertIsoToTimestamp(""));
        } finally {
            TimeZone.setDefault(original);
        }
    }
}
