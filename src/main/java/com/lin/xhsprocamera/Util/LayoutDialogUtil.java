/*
 * Shows a two-button confirmation and forwards the choice to one listener; leaving the dialog by
 * Back or an outside tap closes it without calling the listener.
 */
package com.lin.xhsprocamera.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LayoutDialogUtil {

    /**
     * A dialog with a title, a message and two buttons: the confirm button reports true, the
     * cancel button false.
     */
    public static void showSureDialog(Context context, String title, String message, boolean cancelable, boolean canceledOnTouchOutside, String cancelText, String sureText, final OnResultClickListener onResultClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons also close the dialog, as AlertDialog buttons do by
                        // default.
                        onResultClickListener.result(false);
                    }
                })
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onResultClickListener.result(true);
                    }
                })
                .create();
        // Set on the built dialog because the builder offers no outside-touch option, which is why
        // create() is used before show().
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public interface OnResultClickListener {
        void result(boolean flag);
    }
}
