package com.lin.xhsprocamera.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static long mLastID;

    /**
     * A new ID from the current time in milliseconds; a call in the same millisecond as the one
     * before takes the next number, so no two IDs are alike.
     */
    public static synchronized String createID() {
        mLastID = Math.max(System.currentTimeMillis(), mLastID + 1);
        return String.valueOf(mLastID);
    }

    /**
     * Today in the date picker's form, e.g. "2024年05月03日".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
