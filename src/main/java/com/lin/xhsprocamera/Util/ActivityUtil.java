/*
 * Starts screens from any Context through an explicit intent with no extras or flags.
 */
package com.lin.xhsprocamera.Util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtil {

    /**
     * Opens the given screen.
     */
    public static void skipActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
