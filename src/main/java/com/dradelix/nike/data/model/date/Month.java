package com.dradelix.nike.data.model.date;

/**
 * Month labels, in the order of java.util.Calendar months (JANUARY = 0).
 */
public enum Month {
    JANUARY("Jan"),
    FEBRUARY("Feb"),
    MARCH("Mar"),
    APRIL("Apr"),
    MAY("May"),
    JUNE("Jun"),
    JULY("Jul"),
    AUGUST("Aug"),
    SEPTEMBER("Sep"),
    OCTOBER("Oct"),
    NOVEMBER("Nov"),
    DECEMBER("Dec");

    public static final String TAG = "Month";

    private final String label;

    Month(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * @param calendarMonth month as java.util.Calendar counts it (0 = January)
     * @return the month label, or "" when out of range
     */
    public static String getMonth(int calendarMonth) {
        // The entries must stay in declaration order, since the Calendar month number is used
        // directly as the index.
        Month[] months = values();
        // This also catches 12, Calendar.UNDECIMBER, which gets "" like any other out-of-range
        // value.
        if (calendarMonth < 0 || calendarMonth >= months.length) {
            return "";
        }
        return months[calendarMonth].label;
    }
}
