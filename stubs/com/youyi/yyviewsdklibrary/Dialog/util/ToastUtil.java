// Stand-in for the com.youyi view SDK (not served by any registry): short toasts on the application
// context given to init(); the four kinds differ only in name.
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Context sContext;

    public static void init(Context appContext) {
        sContext = appContext;
    }

    public static void success(String text) {
        show(text);
    }

    public static void err(String text) {
        show(text);
    }

    public static void warning(String text) {
        show(text);
    }

    public static void info(String text) {
        show(text);
    }

    private static void show(String text) {
        Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
    }
}
