// Stand-in for the com.youyi view SDK (not served by any registry): short toasts on the application
// context given to init(); the four kinds differ only in name.
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class ToastUtil {

    private static Context sContext;

    public static void init(Context appContext) {
        sContext = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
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

    private static void show(final String text) {
        final Context context = sContext;
        if (context == null) {
            Log.w("ToastUtil", "ToastUtil.init was not called; not shown: " + text);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
