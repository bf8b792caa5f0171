/*
 * Converts epoch-millisecond timestamps to and from display text and ISO-style strings, and splits
 * durations into zero-padded clock text. Most formatters take a local flag; when it is set, they
 * add the default time zone's offset at that instant (getLocalOffset) before reading fields
 * through a default-zone Calendar or SimpleDateFormat. ISO parsing tries each pattern in
 * ISO_FORMAT_LIST in turn and yields 0 when none of them match. utcTimeToAgoString builds relative
 * "ago" text from string resources and switches to dateToStringLocaleFormat for gaps of a month or
 * more. No state is kept beyond constants, and every call builds its own Calendar or formatter.
 */
package com.dradelix.nike.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.date.Month;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"unused", "WeakerAccess"})
public class TimeUtil {
    public static final String TAG = TimeUtil.class.getSimpleName();

    // SimpleDateFormat patterns: HH is the 0–23 hour, hh with aa is the 12-hour clock with an
    // AM/PM marker, and SSS is milliseconds.
    public static final String DATE_FORMAT_MILLIS = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String DATE_FORMAT_SECONDS = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_SIMPLE = "yyyy-MM-dd";
    public static final String TIME_FORMAT_MILLIS = "HH:mm:ss.SSS";
    public static final String TIME_FORMAT_SECONDS = "HH:mm:ss";
    public static final String DATE_FORMAT_YEAR = "yyyy";
    public static final String DATE_FORMAT_MONTH_DAY = "MM-dd";
    public static final String DATE_FORMAT_MONTH_DAY_SLASH = "MM/dd";
    public static final String DATE_FORMAT_MONTH_DAY_YEAR_SLASH = "MM/dd/yyyy";
    public static final String DATE_FORMAT_MONTH_DAY_YEAR_HH_MM_SLASH = "MM/dd/yyyy HH:mm";
    // Ends in seconds plus an AM/PM marker on a 12-hour clock, for example "02:05:09 PM" after the
    // date part.
    public static final String DATE_FORMAT_MONTH_DAY_YEAR_HOUR_MINUTE_SECONDS_MILLIS_SLASH = "MM/dd/yyyy hh:mm:ss aa";

    public static final String DATE_FORMAT_SIMPLE_SLASH = "yyyy/MM/dd";

    // The Z is quoted literal text, not a zone field, so neither parsing nor formatting applies an
    // offset for it; the text is read and written in the formatter's default zone.
    public static final String ISO_FORMAT_SECONDS = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String ISO_FORMAT_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String ISO_FORMAT_SIMPLE = "yyyy-MM-dd'T'HH:mm";

    // Order matters because convertIsoToDate keeps the first pattern that parses; for example, a
    // string with seconds but no fraction fails the millisecond pattern at the missing '.' and
    // then matches ISO_FORMAT_SECONDS.
    private static final List<String> ISO_FORMAT_LIST = new ArrayList<String>() {{
        add(ISO_FORMAT_MILLIS);
        add(ISO_FORMAT_SECONDS);
        add(ISO_FORMAT_SIMPLE);
    }};

    // Unit factors chained to turn milliseconds into seconds, minutes, hours, days and weeks.
    public static final int WEEK_TO_DAYS = 7;
    public static final int DAY_TO_HOURS = 24;
    public static final int HOUR_TO_MINUTES = 60;
    public static final int MINUTE_TO_SECONDS = 60;
    public static final int SECOND_TO_MILLISECONDS = 1000;

    // Zone ID passed to TimeZone.getTimeZone by getUtcTimeMillis and getUtcTimeSec.
    private static final String TIMEZONE_UTC = "UTC";

    // Returns the first successful parse among ISO_FORMAT_LIST, or null when every pattern fails.
    // Exceptions from one pattern are ignored so the loop moves on to the next, and a fresh
    // formatter is built for each pattern on each call.
    private static Date convertIsoToDate(String isoDate) {
        Date dateResult = null;

        for (String isoFormat : ISO_FORMAT_LIST) {
            SimpleDateFormat isoSdf = new SimpleDateFormat(isoFormat, Locale.getDefault());

            try {
                dateResult = isoSdf.parse(isoDate);

                if (dateResult != null) {
                    break;
                }
            } catch (ParseException | NullPointerException ignored) {
            }
        }

        return dateResult;
    }

    // Returns epoch milliseconds, or 0 when the input fails ObjectUtil.checkNotNull or matches no
    // pattern, so 0 is the failure value as well as the epoch itself.
    public static long convertIsoToTimestamp(String isoDate) {
        long timestamp = 0;

        if (!ObjectUtil.checkNotNull(isoDate)) {
            return timestamp;
        }

        // 밀리세컨드가 없는 경우도 있음
        Date date = convertIsoToDate(isoDate);
        if (date == null) {
            return timestamp;
        }

        timestamp = date.getTime();
        return timestamp;
    }

    private static Date convertTimestampToDate(long timestamp) {
        return new Date(timestamp);
    }

    // Formats in the default zone and locale with the given pattern; with an ISO pattern, the
    // trailing Z is only literal text.
    public static String convertTimestampToIso(long timestamp, String isoFormat) {
        Date date = convertTimestampToDate(timestamp);
        SimpleDateFormat isoSdf = new SimpleDateFormat(isoFormat, Locale.getDefault());
        return isoSdf.format(date);
    }

    // Builds "hh:mm AM/PM" by hand from the 24-hour field. Hours 0–11 keep their number and take
    // AM, 12 stays 12 with PM, and 13–23 lose 12 and take PM; for example, 0:05 gives "00:05 AM",
    // 12:30 gives "12:30 PM" and 17:05 gives "05:05 PM".
    public static String convertUtcTimeToHHMMAmPm(long _utc, boolean local) {
        long utc = _utc;

        // The offset is taken at the original instant, and the Calendar below also reads its
        // fields in the default zone.
        if (local) {
            utc += getLocalOffset(_utc);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(utc);

        String result = "";
        String _text = "";
        String text = "PM";
        int _hour = calendar.get(Calendar.HOUR_OF_DAY); // 24h

        if (_hour <= 12) {
            if (_hour < 10) {
                _text = "0" + StringUtils.convertToString(_hour);
            } else {
                _text = StringUtils.convertToString(_hour);
            }
            if (_hour < 12) {
                text = "AM";
            }
        } else {
            _hour = _hour - 12;

            if (_hour < 10) {
                _text = "0" + StringUtils.convertToString(_hour);
            } else {
                _text = StringUtils.convertToString(_hour);
            }
        }

        _text += ":";

        // Minutes below 10 get a leading zero, so 7 becomes "07".
        int _min = calendar.get(Calendar.MINUTE);
        if (_min > 9) {
            _text += _min;
        } else {
            _text = _text + "0" + _min;
        }

        text = _text + " " + text;
        result = text;

        if (DConfig.isDebugMode()) DLog.d(TAG, "UTC: result=" + result);
        return result;
    }

    // Adds the default zone's offset at that instant, including any daylight-saving part; for
    // example, a +9 h zone adds 32,400,000 ms.
    public static long convertUtcTimeToLocal(long utc) {
        return utc + getLocalOffset(utc);
    }

    // 24-hour "HH:mm" text with each field zero-padded by hand, for example 9:05 gives "09:05" and
    // 23:40 gives "23:40".
    public static String convertUtcTimeToTimeText(long _utc, boolean local) {
        long utc = _utc;

        if (local) {
            utc += getLocalOffset(_utc);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(utc);

        String result;

        int _hour = calendar.get(Calendar.HOUR_OF_DAY); // 24h
        String text;

        if (_hour > 9) {
            text = _hour + ":";
        } else {
            text = "0" + _hour + ":";
        }

        int _min = calendar.get(Calendar.MINUTE);
        if (_min > 9) {
            text += _min;
        } else {
            text += "0" + _min;
        }

        result = text;

        if (DConfig.isDebugMode()) DLog.d(TAG, "UTC: result=" + result);
        return result;
    }

    // Accepts any SimpleDateFormat pattern in the default locale and zone after the optional
    // shift; the Calendar round trip yields the same Date as new Date(c).
    public static String dateToString(long utc, boolean local, String pattern) {
        long c = utc;

        if (local) {
            c += getLocalOffset(utc);
        }

        SimpleDateFormat formatter= new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(c);
        Date date = calendar.getTime();

        return formatter.format(date);
    }

    // Android's DateFormat.getBestDateTimePattern turns the MM/dd/yyyy skeleton into the default
    // locale's own field order and separators, so one instant prints month-first in some locales
    // and day-first in others.
    public static String dateToStringLocaleFormat(long _utc, boolean local) {
        long utc = _utc;

        if (local) {
            utc += getLocalOffset(_utc);
        }

        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), TimeUtil.DATE_FORMAT_MONTH_DAY_YEAR_SLASH);
        SimpleDateFormat formatter= new SimpleDateFormat(pattern);
        Date date = new Date(utc);
        return formatter.format(date);
    }

    // Works like the two-argument form, but the caller's skeleton only names the fields, and the
    // platform picks their order and separators for the default locale.
    public static String dateToStringLocaleFormat(long _utc, boolean local, String pattern) {
        long utc = _utc;

        if (local) {
            utc += getLocalOffset(_utc);
        }

        String bestPattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern);
        SimpleDateFormat formatter = new SimpleDateFormat(bestPattern);
        Date date = new Date(utc);
        return formatter.format(date);
    }

    // Returns "day MonthName year"; Calendar.MONTH is 0-based and is passed to Month.getMonth
    // unchanged.
    public static String dateToStringMonth(long utc, boolean local) {
        long _utc = utc;

        if (local) {
            _utc += getLocalOffset(utc);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(_utc);

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        return day + " " + Month.getMonth(month) + " " + year;
    }

    // Two-digit year with unpadded month and day: year % 100 is an int, so a year ending in 05
    // with month 3 and day 7 prints "5/3/7".
    public static String dateToStringYYMMDD(long utc, boolean local) {
        long _utc = utc;

        if (local) {
            _utc = _utc + getLocalOffset(utc);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(_utc);

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR) % 100;

        return year + "/" + month + "/" + day;
    }

    // Same as dateToStringYYMMDD but with the full year; month and day are still unpadded.
    public static String dateToStringYYYYMMDD(long utc, boolean local) {
        long _utc = utc;

        if (local) {
            _utc = _utc + getLocalOffset(utc);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(_utc);

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        return year + "/" + month + "/" + day;
    }

    // Calendar.DAY_OF_WEEK in the default zone, where Sunday is 1 and Saturday is 7.
    public static int getCurrentDayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    // The local flag goes to getUtcTimeMillis, which decides whether the offset is subtracted
    // before formatting with ISO_FORMAT_SECONDS.
    public static String getCurrentIsoTime(boolean local) {
        long utc = getUtcTimeMillis(local);
        return convertTimestampToIso(utc, TimeUtil.ISO_FORMAT_SECONDS);
    }

    // Month as 1–12, unlike the 0-based Calendar.MONTH.
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    // Formats getUtcTimeMillis(local) as HH:mm:ss in the default zone.
    public static String getCurrentTimeHHMMSS(boolean local) {
        long utc = getUtcTimeMillis(local);
        return getTimeFormat(utc, TIME_FORMAT_SECONDS);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    // Floors each instant to a whole-day count since the epoch (86,400,000 ms per day, on UTC day
    // boundaries), takes the difference and subtracts one. A target 3 days ahead gives 2, and a
    // target on the same or an earlier day gives 0.
    public static long getDDay(long currentUtc, long dDayUtc) {
        long dDayUtcTime = dDayUtc / SECOND_TO_MILLISECONDS / MINUTE_TO_SECONDS / HOUR_TO_MINUTES / DAY_TO_HOURS;
        long currentUtcTime = currentUtc / SECOND_TO_MILLISECONDS / MINUTE_TO_SECONDS / HOUR_TO_MINUTES / DAY_TO_HOURS;
        long dDay = dDayUtcTime - currentUtcTime;

        return 0 < dDay ? dDay - 1 : 0;
    }

    // Day of month, 1–31, in the default zone after the optional shift.
    public static int getDay( long _utc, boolean local) {
        long utc = _utc;

        if (local) {
            utc += getLocalOffset(_utc);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(utc);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    // Appends an English ordinal suffix: a last digit of 1, 2 or 3 takes st, nd or rd unless the
    // tens digit is 1, and every other day takes th. For example, 21 gives 21st, 12 gives 12th and
    // 23 gives 23rd.
    public static String getDayFormat(long _utc, boolean local) {
        long utc = _utc;

        if(local) {
            utc += getLocalOffset(_utc);
        }

        String result = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(utc);

        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // 끝 수
        int end = day % 10;

        switch (end) {
            case 1:
                if (day / 10 == 1) {
                    result = day + "th";

                } else {
                    result = day + "st";
                }
                break;

            case 2:
                if (day / 10 == 1) {
                    result = day + "th";

                } else {
                    result = day + "nd";
                }
                break;

            case 3:
                if (day / 10 == 1) {
                    result = day + "th";

                } else {
                    result = day + "rd";
                }
                break;


            default:
                result = day + "th";
                break;
        }

        return result;
    }

    // TimeZone.getOffset(long) returns the raw offset plus any daylight-saving amount in effect at
    // that instant, in milliseconds, so the shift can differ between summer and winter dates.
    private static long getLocalOffset(long utc) {
        TimeZone tz = TimeZone.getDefault();
        return tz.getOffset(utc);
    }

    // Splits a millisecond duration into hours and leftover minutes, dropping seconds, and never
    // wraps hours at 24. For example, 5,430,000 ms is 5,430 s, which gives 1 h 30 min and "01:30",
    // while 90,000,000 ms gives "25:00".
    public static String getMsToHHMM(long ms) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getMsToHHMM " + ms);

        long sec = ms / SECOND_TO_MILLISECONDS;
        int hour = (int) (sec / (MINUTE_TO_SECONDS * HOUR_TO_MINUTES));
        int minute = (int) ((sec - hour * HOUR_TO_MINUTES * MINUTE_TO_SECONDS) / MINUTE_TO_SECONDS);

        String hh = hour < 10 ? "0" + hour : "" + hour;
        String mm = minute < 10 ? "0" + minute : "" + minute;

        return hh + ":" + mm;
    }

    // Minutes are not capped at 60: 3,725,000 ms is 3,725 s, which is 62 min 5 s and prints
    // "62:05".
    public static String getMsToMMSS(long ms) {
        long sec = ms / SECOND_TO_MILLISECONDS;

        int min = (int) (sec / MINUTE_TO_SECONDS);
        int sec_ = (int) (sec - (min * MINUTE_TO_SECONDS));

        String mm = 10 > min ? "0" + min : "" + min;
        String ss = 10 > sec_ ? "0" + sec_ : "" + sec_;

        return mm + ":" + ss;
    }

    // Same split as getMsToHHMM but starting from seconds: 3,900 s gives 1 h, and the 300 s left
    // give 5 min, so the result is "01:05".
    public static String getSecToHHMM(long sec) {
        long hour = analyzeTime(sec, HOUR_TO_MINUTES * MINUTE_TO_SECONDS);
        long min = analyzeTime(sec - hour * HOUR_TO_MINUTES * MINUTE_TO_SECONDS, MINUTE_TO_SECONDS);

        String hh = hour < 10 ? "0" + hour : "" + hour;
        String mm = min < 10 ? "0" + min : "" + min;

        return hh + ":" + mm;
    }

    // Whole minutes and leftover seconds, for example 125 s gives 2 min 5 s and prints "02:05".
    public static String getSecToMMSS(long sec) {
        long min = analyzeTime(sec, MINUTE_TO_SECONDS);
        long sec_ = sec - min * MINUTE_TO_SECONDS;

        String mm = 10 > min ? "0" + min : "" + min;
        String ss = 10 > sec_ ? "0" + sec_ : "" + sec_;

        return mm + ":" + ss;
    }

    // Splits seconds into hours, minutes and seconds: 3,725 s gives 1 h, then 125 s gives 2 min,
    // leaving 5 s, so the result is "01:02:05"; hours grow past 24 without wrapping.
    public static String getSecToTimeColon(long sec) {
        long hour = analyzeTime(sec, HOUR_TO_MINUTES * MINUTE_TO_SECONDS);
        long min = analyzeTime(sec - hour * HOUR_TO_MINUTES * MINUTE_TO_SECONDS, MINUTE_TO_SECONDS);
        long sec_ = sec - hour * HOUR_TO_MINUTES * MINUTE_TO_SECONDS - min * MINUTE_TO_SECONDS;

        String hh = 10 > hour ? "0" + hour : "" + hour;
        String mm = 10 > min ? "0" + min : "" + min;
        String ss = 10 > sec_ ? "0" + sec_ : "" + sec_;

        return hh + ":" + mm + ":" + ss;
    }

    // Formats the instant exactly as given, with no offset added here, in the default zone and
    // locale.
    public static String getTimeFormat(long _utc, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return sdf.format(new Date(_utc));
    }

    // Long display name of the Calendar's zone in the default locale; the null check leaves the
    // result null if no zone is returned.
    public static String getTimezoneDisplayName() {
        String result = null;

        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = calendar.getTimeZone();

        if (null != timeZone) {
            result = timeZone.getDisplayName();
        }

        return result;
    }

    // Current UTC offset in hours as a float, for example +5:30 is 330 min and gives 5.5.
    // DST_OFFSET is read from the Calendar for the current moment, so it adds 0 outside daylight
    // saving even in zones that use it.
    public static float getTimezoneOffset() {
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = calendar.getTimeZone();

        long offset = timeZone.getRawOffset();

        if (timeZone.useDaylightTime()) {
            offset += calendar.get(Calendar.DST_OFFSET);
            if (DConfig.isDebugMode()) DLog.d(TAG, "use day light time: DST offset = " + calendar.get(Calendar.DST_OFFSET));
        }

        // TimeUnit.convert truncates toward zero, so any leftover seconds in the offset are
        // dropped.
        long offsetMinutes = TimeUnit.MINUTES.convert(offset, TimeUnit.MILLISECONDS);

        if (DConfig.isDebugMode()) DLog.d(TAG, "timezone offset (minutes) = " + offsetMinutes);

        return offsetMinutes / (float) HOUR_TO_MINUTES;
    }

    // getTimeInMillis does not depend on the Calendar's zone, so the UTC zone here leaves the
    // value as the current epoch time. With local false, the default zone's offset is subtracted;
    // in a +9 h zone, for example, the result is 32,400,000 ms below the epoch time. With local
    // true, the value is returned unchanged.
    public static long getUtcTimeMillis(boolean local) {
        long result;

        TimeZone timeZone = TimeZone.getTimeZone(TIMEZONE_UTC);
        Calendar calendar = Calendar.getInstance(timeZone);
        result = calendar.getTimeInMillis();

        if (!local) {
            result = result - getLocalOffset(calendar.getTimeInMillis());
        }

        return result;
    }

    // Same value as getUtcTimeMillis, then truncated to whole seconds by integer division.
    public static long getUtcTimeSec(boolean local) {
        long result;

        TimeZone timeZone = TimeZone.getTimeZone(TIMEZONE_UTC);
        Calendar calendar = Calendar.getInstance(timeZone);
        result = calendar.getTimeInMillis();

        if (!local) {
            result = result - getLocalOffset(calendar.getTimeInMillis());
        }

        result = result / SECOND_TO_MILLISECONDS;

        return result;
    }

    // True when the wall-clock hour in the zone that is timeDiff hours from UTC is from 06:00 up
    // to but not including 18:00, so 17:59 gives true and 18:00 gives false.
    public static boolean isDayLight(float timeDiff) {
        Calendar calendar = getLocalTime(timeDiff);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        return hour >= 6 && hour < 18;
    }

    // Compares year and day-of-year of both instants in the default zone, so any two times on the
    // same calendar date match; no offset is added here.
    public static boolean isSameDay(long _date1, long _date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        cal1.setTimeInMillis(_date1);
        cal2.setTimeInMillis(_date2);

        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) &&
                ( cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    // Only the compared instant is shifted when local is set; "now" is read unshifted, and both
    // are compared by year and day-of-year in the default zone.
    public static boolean isToday(long _utc, boolean local) {
        boolean result;
        long utc = _utc;

        if (local) {
            utc += getLocalOffset(_utc);
        }

        Calendar todayCalendar = Calendar.getInstance();
        Calendar compareCalendar = Calendar.getInstance();
        compareCalendar.setTimeInMillis(utc);

        result =   (todayCalendar.get(Calendar.YEAR) == compareCalendar.get(Calendar.YEAR)) &&
                ( todayCalendar.get(Calendar.DAY_OF_YEAR) == compareCalendar.get(Calendar.DAY_OF_YEAR));
        return result;
    }

    // Returns relative time text from string resources, or null with no Context. The elapsed time
    // is floored into seconds, minutes, hours, days, weeks, 30-day months and 365-day years, and a
    // gap of at least 30 days returns the locale date instead. Otherwise the largest nonzero unit
    // is used: weeks, then days 1–6, hours 1–23 or minutes 1–59, with the _sf resource for exactly
    // one. Gaps under a minute, and times in the future, show the one-minute string.
    public static String utcTimeToAgoString(Context context, long utc, boolean local) {
        if (context == null) {
            return null;
        }

        String result;
        long _utc = utc;

        if (local) {
            _utc = _utc + getLocalOffset(utc);
        }

        Calendar curCalendar = Calendar.getInstance();
        Calendar compareCalendar = Calendar.getInstance();
        compareCalendar.setTimeInMillis(_utc);

        if (DConfig.isDebugMode()) DLog.i("utcTimeToAgoString", "createdAt= " +
                compareCalendar.getTime().toString());

        long currentTime = curCalendar.getTimeInMillis();
        long compareTime = compareCalendar.getTimeInMillis();

        // Each step floors toward zero: 7,500 s is 125 min, which is 2 h, so it reads as two
        // hours.
        long diffSec = (currentTime - compareTime) / SECOND_TO_MILLISECONDS;
        long diffMin = diffSec / MINUTE_TO_SECONDS;
        long diffHour = diffMin / HOUR_TO_MINUTES;
        long diffDay = diffHour / DAY_TO_HOURS;
        long diffWeek = diffDay / WEEK_TO_DAYS;
        // Months and years use fixed lengths of 30 and 365 days, not calendar months.
        long diffMonth = diffDay / 30;
        long diffYear = diffDay / 365;

        String dateToString;

        if (diffYear > 0) {
            // Passes the unshifted utc with local set to true, so this date gets the offset added
            // whatever the caller's local flag was.
            dateToString = dateToStringLocaleFormat(utc, true);

        } else if (diffMonth > 0) {
            dateToString = dateToStringLocaleFormat(utc, true);

        } else {
            dateToString = "";
        }

        if (ObjectUtil.checkNotNull(dateToString)) {
            result = dateToString;

        } else if (diffWeek > 0) {
            if (diffWeek == 1) {
                result = context.getString(R.string.str_ago_week_sf, "1");

            } else if (diffWeek < 5) {
                result = context.getString(R.string.str_ago_week, StringUtils.convertToString(diffWeek));

            } else {
                result = dateToStringLocaleFormat(utc, true);
            }
        } else if (diffDay > 0) {
            if (diffDay == 1) {
                result = context.getString(R.string.str_ago_day_sf, "1");

            } else if (diffDay < 7) {
                result = context.getString(R.string.str_ago_day, StringUtils.convertToString(diffDay));

            } else {
                result = context.getString(R.string.str_ago_week_sf, "1");
            }
        } else if (diffHour > 0) {
            if (diffHour == 1) {
                result = context.getString(R.string.str_ago_hour_sf, "1");

            } else if (diffHour < 24) {
                result = context.getString(R.string.str_ago_hour, StringUtils.convertToString(diffHour));
            } else {
                result = context.getString(R.string.str_ago_day_sf, "1");
            }
        } else if (diffMin > 0) {
            if (diffMin == 1) {
                result = context.getString(R.string.str_ago_min_sf, "1");

            } else if (diffMin < 60) {
                result = context.getString(R.string.str_ago_min, StringUtils.convertToString(diffMin));

            } else {
                result = context.getString(R.string.str_ago_hour_sf, "1");
            }
        } else {
            result = context.getString(R.string.str_ago_min_sf, "1");
        }

        if (DConfig.isDebugMode()) DLog.i("dateToAgoString", "result=" + result);
        return result;
    }

    // Calendar.MONTH is 0-based, hence the +1; month and day below 10 get a leading zero, so month
    // 3 and day 7 end the text with "03. 07".
    public static String utcTimeToTextFyyyymmdd(long _utc, boolean local) {
        //yyyy. mm. dd
        Calendar calendar = Calendar.getInstance();
        long utc = _utc;

        if (local) {
            utc = utc + getLocalOffset(_utc);
        }

        String text;
        calendar.setTimeInMillis(utc);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        text = year + ". ";

        if (month > 9) {
            text += month + ". ";

        } else {
            text = text + "0" + month + ". ";
        }

        if (day > 9) {
            text += day;

        } else {
            text = text + "0" + day;
        }

        return text;
    }

    // Returns now moved by the gap between the target offset and the device's current offset, so
    // reading HOUR_OF_DAY in the default zone gives the target zone's hour. For example, a target
    // of +9 on a +1 device gives 8 h, so 480 minutes are added; any fraction of a minute is
    // dropped by the int cast.
    private static Calendar getLocalTime(float timezoneOffset) {
        Calendar localTime = Calendar.getInstance();

        float timeDiff = (timezoneOffset - getTimezoneOffset());
        int timeDiffMins = (int) (timeDiff * HOUR_TO_MINUTES);
        localTime.add(Calendar.MINUTE, timeDiffMins);

        if (DConfig.isDebugMode()) DLog.d(TAG, "getLocalTime: offset=" + timezoneOffset +
                ", timeDiffMins=" + timeDiffMins + ", result=" + localTime);

        return localTime;
    }

    // Counts whole units by integer division, for example 3,900 / 3,600 = 1.
    private static long analyzeTime(long sec, int standardValue) {
        return sec / standardValue;
    }
}
