package com.torbetra.tucat.util;

/**
 * Holds the "press back again to exit" flag.
 */
public class UserHelper {

    /**
     * Process-wide static flag. It starts false and is lost when the process ends.
     */
    private static boolean isExit = false;

    public static boolean getIsExit() {
        return isExit;
    }

    public static void setIsExit(boolean exit) {
        isExit = exit;
    }
}
