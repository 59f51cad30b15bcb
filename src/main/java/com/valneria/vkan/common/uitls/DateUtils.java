/*
 * Turns server time values into display text using the device's local calendar and time zone.
 * parseMillis is the shared entry point: it accepts second or millisecond timestamps and several
 * date patterns, and returns -1 when nothing fits. The text formatters return unparseable input as
 * given, with null becoming "" in formatTime and formatUpdateTime. Relative labels depend on
 * System.currentTimeMillis at the moment of the call.
 */
package com.valneria.vkan.common.uitls;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化。服务器时间多为秒级时间戳字符串，也接受毫秒时间戳与 yyyy-MM-dd[ HH:mm[:ss]] 文本。
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** 解压完成后超过这个时长仍无数据，视为解压失败 */
    private static final long UNZIP_TIMEOUT = 2 * MINUTE;

    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMdd", "yyyy/MM/dd"};

    /**
     * 把时间文字解析成毫秒；无法解析时为 -1
     */
    private static long parseMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        String t = time.trim();
        // Nine to thirteen digits count as a timestamp. Up to ten digits are read as seconds, e.g.
        // "123456789" becomes 123456789000 ms, and longer ones as milliseconds. Eight-digit
        // yyyyMMdd text falls through to the patterns.
        if (t.matches("\\d{9,13}")) {
            long v = Long.parseLong(t);
            return t.length() <= 10 ? v * 1000L : v;
        }
        // Longest patterns come first because parse ignores trailing text, so trying yyyy-MM-dd
        // first would accept a full date-time and drop its time. Non-lenient parsing rejects
        // out-of-range fields such as month 13.
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                Date date = format.parse(t);
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException ignored) {
            }
        }
        return -1;
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static boolean sameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 相对时间：刚刚 / n分钟前 / n小时前 / 昨天 HH:mm / MM-dd HH:mm / yyyy-MM-dd
     */
    public static String formatTime(String time) {
        long millis = parseMillis(time);
        if (millis < 0) {
            return time == null ? "" : time;
        }
        long now = System.currentTimeMillis();
        long diff = now - millis;
        // Negative differences, i.e. times in the future, also land here.
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        long today = startOfToday();
        // Anything since local midnight that is at least an hour old shows floored hours, e.g. a
        // 150-minute difference gives 2小时前.
        if (millis >= today) {
            return diff / HOUR + "小时前";
        }
        if (millis >= today - DAY) {
            return "昨天 " + format(millis, "HH:mm");
        }
        // Older than yesterday: month-day with time within the current year, the full date
        // otherwise.
        if (sameYear(millis, now)) {
            return format(millis, "MM-dd HH:mm");
        }
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * 更新时间：一天内为“刚刚更新”，其余为 n天前更新 / MM-dd更新
     */
    public static String formatUpdateTime(String time) {
        long millis = parseMillis(time);
        if (millis < 0) {
            return time == null ? "" : time;
        }
        long diff = System.currentTimeMillis() - millis;
        if (diff < DAY) {
            return "刚刚更新";
        }
        if (diff < 7 * DAY) {
            // Whole days, floored: 3.5 days ago gives 3天前更新. From seven days on, the month-day is
            // shown.
            return diff / DAY + "天前更新";
        }
        return format(millis, "MM-dd") + "更新";
    }

    /**
     * 月份标题：本月 / yyyy年MM月（接受 yyyy-MM、yyyyMM 及上面的时间格式）
     */
    public static String formatTimeStr(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String t = time.trim();
        long millis = -1;
        // Month-only forms are tried first. A match counts only if formatting it back reproduces
        // the text, because parse ignores trailing characters and yyyy-MM would otherwise accept a
        // full date.
        for (String pattern : new String[]{"yyyy-MM", "yyyyMM"}) {
            if (millis >= 0) break;
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                Date date = format.parse(t);
                if (date != null && format.format(date).equals(t)) {
                    millis = date.getTime();
                }
            } catch (ParseException ignored) {
            }
        }
        if (millis < 0) {
            millis = parseMillis(t);
        }
        if (millis < 0) {
            return time;
        }
        // Comparing yyyyMM strings matches the same calendar month and year, not the last thirty
        // days.
        if (format(millis, "yyyyMM").equals(format(System.currentTimeMillis(), "yyyyMM"))) {
            return "本月";
        }
        return format(millis, "yyyy年MM月");
    }

    /**
     * 今天的日期 yyyy-MM-dd（阅读时长按天记录的键）
     */
    public static String formatCurrentTimes() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    /**
     * 时长（毫秒）转为 HH:mm:ss，不足一小时为 mm:ss
     */
    public static String formatDuration(long duration) {
        if (duration < 0) {
            duration = 0;
        }
        // Truncates to whole seconds: 3725000 ms gives 1 h 2 m 5 s, printed 01:02:05, and 125000
        // ms gives 02:05. Hours past 99 print with more digits.
        long seconds = duration / 1000;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * 按日期从新到旧排序的比较结果；无法解析的日期排在最后
     */
    public static int formatCompare(String date1, String date2) {
        long t1 = parseMillis(date1);
        long t2 = parseMillis(date2);
        // Equal instants give 0, and so do two unparseable values (both -1). Unparseable values
        // are smaller than any real time, so in this newest-first order they sort after all parsed
        // ones.
        if (t1 == t2) {
            return 0;
        }
        return t1 > t2 ? -1 : 1;
    }

    /**
     * 解压开始时间 date（毫秒）之后是否已超时
     */
    public static boolean unzipFailed(long date) {
        return System.currentTimeMillis() - date > UNZIP_TIMEOUT;
    }
}
