/*
 * Holds conversion factors between seconds, milliseconds, microseconds and nanoseconds, each as a
 * long count of the smaller unit and its float reciprocal, plus a clock interface that reports a
 * timecode.
 */
package com.lanteza.gocoder.sdk.support.util;

public class TimeUtils {

	public static final long NS_PER_SEC = 1000000000;
	public static final float SEC_PER_NS = 0.000000001f;

	public static final long US_PER_SEC = 1000000;
	public static final float SEC_PER_US = 0.000001f;

	public static final long MS_PER_SEC = 1000;
	public static final float SEC_PER_MS = 0.001f;

	public static final long NS_PER_US = 1000;
	public static final float US_PER_NS = 0.001f;

	public static final long NS_PER_MS = 1000000;
	public static final float MS_PER_NS = 0.000001f;

	public static final long US_PER_MS = 1000;
	public static final float MS_PER_US = 0.001f;

	public static interface TimecodeClock {
		public long getCurrentTimecode();
	}

}
