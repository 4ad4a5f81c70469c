/*
 * Works on dates written as yyyy-MM-dd and reports the current hour or hour:minute in the default
 * time zone; each call builds its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.torbetra.tucat.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers: weekday label, current hour/day/time, date arithmetic (dates as yyyy-MM-dd).
 */
public class TimeUtil {

    private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

    /**
     * yyyy-MM-dd 对应的星期，如 "星期一"；无法解析时返回空串
     */
    public static String getWeek(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
            // WEEKS, which starts at Sunday.
            return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 当前小时 HH
     */
    public static String getSystemHour() {
        return new SimpleDateFormat("HH").format(new Date());
    }

    /**
     * yyyy-MM-dd 加 days 天，返回 yyyy-MM-dd；无法解析时原样返回
     */
    public static String getAddDateStr(String date, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(date));
            // Adding days carries across month and year ends, e.g. 12-30 plus 3 days lands on
            // 01-02 of the next year; negative days go back.
            c.add(Calendar.DAY_OF_MONTH, days);
            return format.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * 当前时间 HH:mm
     */
    public static String getSystemTimeNow() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }
}
