/*
 * Parses, formats, converts and shifts date strings, finding a string's format by trying each
 * parseable DateStyle and keeping only patterns that consume the whole string. When several styles
 * match, pickClosestDate picks one from the parsed instants, and getDateStyle maps it back to its
 * style. Most string-based methods follow the same chain: getDateStyle, then parseDate, then a
 * Calendar operation, and sometimes formatDate in the same or another style. All parsing and
 * formatting share one cached SimpleDateFormat per thread whose pattern is replaced on every call.
 * Failures are swallowed and reported as null, 0 or -1 rather than thrown.
 */
package com.galdarel.android.utils.date;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateUtils {

    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance and reuses it for
     * every pattern.
     */
    private static final ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<>();

    private static final Object lock = new Object();

    /**
     * Creates the thread's format on first use, then reapplies the requested pattern each time. A
     * format returned earlier on the same thread changes pattern at the next call, so use it at
     * once.
     */
    private static SimpleDateFormat getThreadFormat(String pattern) throws RuntimeException {
        SimpleDateFormat dateFormat = formatCache.get();
        if (dateFormat == null) {
            synchronized (lock) {
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat(pattern);
                    // Non-lenient parsing rejects out-of-range values such as month 13 instead of
                    // rolling them into the next year.
                    dateFormat.setLenient(false);
                    formatCache.set(dateFormat);
                }
            }
        }
        dateFormat.applyPattern(pattern);
        return dateFormat;
    }

    /**
     * A null date yields 0 instead of the field value.
     */
    private static int getCalendarField(Date date, int field) {
        int result = 0;
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
            result = calendar.get(field);
        }
        return result;
    }

    /**
     * Parses with the detected style and formats back with that same style, so the result keeps
     * the input's layout; an unrecognized string returns null.
     */
    private static String addToDateString(String strDate, int field, int amount) {
        String newDateInString = null;
        DateStyle dateStyle = getDateStyle(strDate);
        if (dateStyle != null) {
            Date newDate = addToDate(parseDate(strDate, dateStyle), field, amount);
            newDateInString = formatDate(newDate, dateStyle);
        }
        return newDateInString;
    }

    private static Date addToDate(Date date, int field, int amount) {
        Date result = null;
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.add carries into larger fields and clamps the day, so January 31 plus one
            // month gives the last day of February.
            calendar.add(field, amount);
            result = calendar.getTime();
        }
        return result;
    }

    // 在两两间隔最小的一对时间中取绝对值较大者；只有一个时直接返回它
    private static Date pickClosestDate(List<Long> inputDateList) {
        // The map is keyed by distance, so pairs with the same distance overwrite each other and
        // the last pair found for the minimum wins.
        Map<Long, long[]> itemDistanceDayMap = new HashMap();
        List<Long> basicList = new ArrayList();
        long result = 0;
        if (inputDateList != null && inputDateList.size() > 0) {
            if (inputDateList.size() > 1) {
                Long m1;
                long distance;
                long[] inputDateArr;
                // Every pair i<j is compared, so n inputs give n(n-1)/2 distances; for 100, 103
                // and 110 they are 3, 10 and 7, the minimum 3 picks the pair (100, 103), and 103
                // is returned as the larger absolute value.
                for (int i = 0; i < inputDateList.size(); i++) {
                    for (int j = i + 1; j < inputDateList.size(); j++) {
                        m1 = inputDateList.get(i);
                        distance = Math.abs(m1 - inputDateList.get(j));
                        basicList.add(distance);
                        inputDateArr = new long[]{inputDateList.get(i), inputDateList.get(j)};
                        itemDistanceDayMap.put(distance, inputDateArr);
                    }
                }
                distance = -1;
                if (!basicList.isEmpty()) {
                    distance = basicList.get(0);
                    for (int i = 1; i < basicList.size(); i++) {
                        if (distance > basicList.get(i)) {
                            distance = basicList.get(i);
                        }
                    }
                }
                if (distance != -1) {
                    inputDateArr = itemDistanceDayMap.get(distance);
                    m1 = inputDateArr[0];
                    Long m2 = inputDateArr[1];
                    if (basicList.size() > 1) {
                        result = Math.abs(m1) > Math.abs(m2) ? m1 : m2;
                    }
                }
            } else {
                result = inputDateList.get(0);
            }
        }
        // A result of 0 comes back as null, which getDateStyle reads as no matching style.
        return result != 0 ? new Date(result) : null;
    }

    public static boolean isDate(String str) {
        boolean result = false;
        if (str != null) {
            DateStyle dateStyle = getDateStyle(str);
            if (dateStyle != null) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Returns the style whose parsed instant pickClosestDate selects from all successful parses,
     * or null when nothing parses.
     */
    public static DateStyle getDateStyle(String str) {
        DateStyle result = null;
        Date date = null;
        Map<Long, DateStyle> map = new HashMap();
        List<Long> longList = new ArrayList();
        for (DateStyle dateStyle : DateStyle.values()) {
            // Styles flagged showOnly are never tried for parsing.
            if (!dateStyle.isShowOnly()) {
                if (str != null) {
                    date = null;
                    try {
                        ParsePosition pos = new ParsePosition(0);
                        // Parsing with a ParsePosition returns null rather than throwing on
                        // failure.
                        date = getThreadFormat(dateStyle.getValue()).parse(str, pos);
                        // Requiring the position to reach the end rejects partial matches; a
                        // date-only pattern would otherwise accept a date-time string by stopping
                        // at the space.
                        if (pos.getIndex() != str.length()) {
                            date = null;
                        }
                    } catch (Exception e) {
                    }
                }
                if (date != null) {
                    long lTime = date.getTime();
                    longList.add(lTime);
                    // Two styles that parse to the same instant share one key, so the later style
                    // in declaration order replaces the earlier.
                    map.put(lTime, dateStyle);
                }
            }
        }
        date = pickClosestDate(longList);
        return date != null ? map.get(date.getTime()) : null;
    }

    public static Date toDate(String str) {
        DateStyle dateStyle = getDateStyle(str);
        return parseDate(str, dateStyle);
    }

    public static Date parseDate(String str, String pattern) {
        Date date = null;
        if (str != null) {
            try {
                // parse(String) throws on failure, which is swallowed into null; unlike
                // getDateStyle, it accepts text left over after a match.
                date = getThreadFormat(pattern).parse(str);
            } catch (Exception e) {
            }
        }
        return date;
    }

    public static Date parseDate(String str, DateStyle dateStyle) {
        return dateStyle != null ? parseDate(str, dateStyle.getValue()) : null;
    }

    public static String formatDate(Date date, String pattern) {
        String result = null;
        if (date != null) {
            try {
                // An invalid pattern throws from applyPattern and is turned into a null result.
                result = getThreadFormat(pattern).format(date);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static String formatDate(Date date, DateStyle dateStyle) {
        return dateStyle != null ? formatDate(date, dateStyle.getValue()) : null;
    }


    public static String convertDateFormat(String str, String newPattern) {
        return convertDateFormat(str, getDateStyle(str), newPattern);
    }

    public static String convertDateFormat(String str, DateStyle newDateStyle) {
        return convertDateFormat(str, getDateStyle(str), newDateStyle);
    }

    public static String convertDateFormat(String str, String pattern, String newPattern) {
        // Returns null if either the parse or the format step fails.
        return formatDate(parseDate(str, pattern), newPattern);
    }

    public static String convertDateFormat(String str, DateStyle oldDateStyle, String newPattern) {
        return oldDateStyle != null ? convertDateFormat(str, oldDateStyle.getValue(), newPattern) : null;
    }

    public static String convertDateFormat(String str, String pattern, DateStyle newDateStyle) {
        return newDateStyle != null ? convertDateFormat(str, pattern, newDateStyle.getValue()) : null;
    }

    public static String convertDateFormat(String str, DateStyle oldDateStyle, DateStyle newDateStyle) {
        return oldDateStyle != null && newDateStyle != null ? convertDateFormat(str, oldDateStyle.getValue(), newDateStyle.getValue()) : null;
    }

    public static String addYears(String str, int amount) {
        return addToDateString(str, Calendar.YEAR, amount);
    }

    public static Date addYears(Date date, int amount) {
        return addToDate(date, Calendar.YEAR, amount);
    }

    public static String addMonths(String str, int amount) {
        return addToDateString(str, Calendar.MONTH, amount);
    }

    public static Date addMonths(Date date, int amount) {
        return addToDate(date, Calendar.MONTH, amount);
    }

    public static String addDays(String str, int amount) {
        return addToDateString(str, Calendar.DATE, amount);
    }

    public static Date addDays(Date date, int amount) {
        return addToDate(date, Calendar.DATE, amount);
    }

    public static String addHours(String str, int amount) {
        return addToDateString(str, Calendar.HOUR_OF_DAY, amount);
    }

    public static Date addHours(Date date, int amount) {
        return addToDate(date, Calendar.HOUR_OF_DAY, amount);
    }


    public static String addMinutes(String str, int amount) {
        return addToDateString(str, Calendar.MINUTE, amount);
    }

    public static Date addMinutes(Date date, int amount) {
        return addToDate(date, Calendar.MINUTE, amount);
    }

    public static String addSeconds(String str, int amount) {
        return addToDateString(str, Calendar.SECOND, amount);
    }

    public static Date addSeconds(Date date, int amount) {
        return addToDate(date, Calendar.SECOND, amount);
    }

    public static int getYear(String str) {
        return getYear(toDate(str));
    }

    public static int getYear(Date date) {
        return getCalendarField(date, Calendar.YEAR);
    }

    public static int getMonth(String str) {
        return getMonth(toDate(str));
    }

    public static int getMonth(Date date) {
        // Calendar months start at 0 for January, so 1 is added to give 1 to 12.
        return getCalendarField(date, Calendar.MONTH) + 1;
    }

    public static int getDay(String str) {
        return getDay(toDate(str));
    }

    public static int getDay(Date date) {
        return getCalendarField(date, Calendar.DATE);
    }

    public static int getHour(String str) {
        return getHour(toDate(str));
    }

    public static int getHour(Date date) {
        return getCalendarField(date, Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(String str) {
        return getCalendarField(toDate(str), Calendar.MINUTE);
    }

    public static int getMinute(Date date) {
        return getCalendarField(date, Calendar.MINUTE);
    }

    public static int getSecond(String str) {
        return getSecond(toDate(str));
    }

    public static int getSecond(Date date) {
        return getCalendarField(date, Calendar.SECOND);
    }

    public static String normalizeDate(String strDate) {
        // Rewrites any recognized date string as YYYY_MM_DD; the other normalize methods do the
        // same for their own style.
        return convertDateFormat(strDate, DateStyle.YYYY_MM_DD);
    }

    public static String toDateString(Date date) {
        return formatDate(date, DateStyle.YYYY_MM_DD);
    }

    public static String normalizeTime(String strTime) {
        return convertDateFormat(strTime, DateStyle.HH_MM_SS);
    }

    public static String toTimeString(Date date) {
        return formatDate(date, DateStyle.HH_MM_SS);
    }

    public static String normalizeDateTime(String strDateTime) {
        return convertDateFormat(strDateTime, DateStyle.YYYY_MM_DD_HH_MM_SS);
    }

    public static String toDateTimeString(Date date) {
        return formatDate(date, DateStyle.YYYY_MM_DD_HH_MM_SS);
    }

    public static Week getWeek(String date) {
        Week result = null;
        DateStyle dateStyle = getDateStyle(date);
        if (dateStyle != null) {
            Date myDate = parseDate(date, dateStyle);
            result = getWeek(myDate);
        }
        return result;
    }


    public static Week getWeek(Date date) {
        Week week = null;
        Calendar c = Calendar.getInstance();
        // The date must be non-null, since setTime reads its time value.
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6 for
        // the cases below.
        int weekNumber = c.get(Calendar.DAY_OF_WEEK) - 1;
        switch (weekNumber) {
            case 0:
                week = Week.SUNDAY;
                break;
            case 1:
                week = Week.MONDAY;
                break;
            case 2:
                week = Week.TUESDAY;
                break;
            case 3:
                week = Week.WEDNESDAY;
                break;
            case 4:
                week = Week.THURSDAY;
                break;
            case 5:
                week = Week.FRIDAY;
                break;
            case 6:
                week = Week.SATURDAY;
                break;
        }
        return week;
    }

    public static String getRelativeLabel(String strDate) {
        String result = "";
        Date now = new Date();
        // Now is formatted with a full date-time style so that daysBetween can detect its format
        // like any other input.
        String today = formatDate(now, DateStyle.YYYY_MM_DD_HH_MM_SS.getValue());
        switch (daysBetween(strDate, today)) {
            case 0:
                result = "";
                break;
            case 1:
                result = "";
                break;
            case 2:
                result = "";
                break;
            case 3:
                result = "";
                break;
            case 4:
                result = "";
                break;
            case 5:
                result = "";
                break;
            case 6:
                result = "";
                break;
            default:
                // Gaps of 0 to 6 days map to fixed labels; larger gaps, and the -1 returned when
                // either string fails to parse, give back the input unchanged.
                result = strDate;
                break;
        }
        return result;
    }

    public static int daysBetween(String str1, String str2) {
        Date date1 = toDate(str1);
        Date date2 = toDate(str2);
        return daysBetween(date1, date2);
    }

    /**
     * Both dates are formatted and reparsed as YYYY_MM_DD to drop the time of day, and the
     * absolute gap is divided by 86,400,000 ms and truncated. For example, 23:59 on one day and
     * 00:01 the next count as 1, and a null date gives -1.
     */
    public static int daysBetween(Date date1, Date date2) {
        int days = -1;
        Date d1 = parseDate(toDateString(date1), DateStyle.YYYY_MM_DD);
        Date d2 = parseDate(toDateString(date2), DateStyle.YYYY_MM_DD);
        if (d1 != null && d2 != null) {
            long dayLong = d1.getTime() - d2.getTime();
            days = (int) (Math.abs(dayLong) / (24 * 60 * 60 * 1000));
        }
        return days;
    }

    public static String formatElapsed(Date start, Date end) {
        int days = daysBetween(start, end);
        // Uses 365-day years and 30-day months and joins the numbers with no separators. For 400
        // days: 1 year, 35 days left, 1 month, 5 days, giving "115"; years and months are added
        // only when positive, days always, and -1 from daysBetween gives "-1".
        int years = days / 365;
        StringBuilder elapsed = new StringBuilder();
        if (years > 0) {
            elapsed.append(years + "");
        }
        int months = days % 365 / 30;
        if (months > 0) {
            elapsed.append(months + "");
        }
        int remainingDays = days % 365 % 30;
        elapsed.append(remainingDays + "");
        return elapsed.toString();
    }

}
