/*
 * Reads and writes one boolean in a private preferences file; the getter defaults to false, so a
 * fresh install counts the guide as not yet shown.
 */
package com.lin.xhsprocamera.Util;

import android.content.Context;

/**
 * Small settings kept in SharedPreferences.
 */
public class DataUtil {

    private static final String SP_NAME = "DataUtil";
    private static final String HAS_SHOW_GUIDE = "hasShowGuide";

    public static void setHasShowGuide(Context context, boolean hasShowGuide) {
        // apply() saves in the background.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(HAS_SHOW_GUIDE, hasShowGuide).apply();
    }

    public static boolean getHasShowGuide(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(HAS_SHOW_GUIDE, false);
    }
}
