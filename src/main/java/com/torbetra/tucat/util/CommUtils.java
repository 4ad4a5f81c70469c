/*
 * Turns a yyyy-MM-dd string into a Calendar in the default time zone, returning null after
 * printing the error when the text does not parse.
 */
package com.torbetra.tucat.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Common conversions.
 */
public class CommUtils {

    /**
     * yyyy-MM-dd 转 Calendar；无法解析时返回 null
     */
    public static Calendar calendarConver(String dateStr) {
        try {
            Calendar calendar = Calendar.getInstance();
            // The default lenient parser rolls an impossible day forward instead of failing, e.g.
            // day 30 of February in a non-leap year becomes March 2.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dateStr));
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
