/*
 * Validates a resident ID number: 18 characters need 17 digits, a strict yyyyMMdd birth date and a
 * matching check character, while 15 characters need all digits and a strict yyMMdd date.
 */
package com.torbetra.tucat.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Mainland China resident ID number check (18-digit and old 15-digit numbers).
 */
public class IdcardUtils {

    // 18 位号码前 17 位的加权因子
    private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
    // 加权和 mod 11 对应的校验码
    private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

    /**
     * 18 位：前 17 位数字、出生日期 yyyyMMdd 合法、校验码正确；15 位：全数字、出生日期 yyMMdd 合法
     */
    public static boolean validateCard(String idcard) {
        // Surrounding spaces are ignored; a null argument throws NullPointerException.
        String card = idcard.trim();
        if (card.length() == 18) {
            return validateCard18(card);
        } else if (card.length() == 15) {
            return card.matches("\\d{15}") && isValidDate(card.substring(6, 12), "yyMMdd");
        }
        return false;
    }

    private static boolean validateCard18(String card) {
        String code17 = card.substring(0, 17);
        if (!code17.matches("\\d{17}")) {
            return false;
        }
        if (!isValidDate(card.substring(6, 14), "yyyyMMdd")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (code17.charAt(i) - '0') * POWER[i];
        }
        // The check character comes from the weighted sum mod 11, e.g. a sum of 167 gives 167 % 11
        // = 2, so the number must end in X; a lowercase x also passes.
        return Character.toUpperCase(card.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private static boolean isValidDate(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Strict parsing rejects month 13 or day 32 instead of rolling them into a later month or
        // year.
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
