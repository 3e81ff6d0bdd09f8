// Stand-in for the com.youyi view SDK (not served by any registry): a popup list, a bottom list
// dialog and a date picker on the platform's own widgets, and a signature check that never passes.
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupMenu;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnDateBack;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;

import java.util.Calendar;

public class YYSDK {

    private static final YYSDK INSTANCE = new YYSDK();

    private YYSDK() {
    }

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    public void showPopup(Activity activity, final String[] items, int[] icons, View anchor,
                          final OnSelectListener listener) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        for (int i = 0; i < items.length; i++) {
            MenuItem item = popup.getMenu().add(0, i, i, items[i]);
            if (icons != null && i < icons.length) {
                item.setIcon(icons[i]);
            }
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int pos = item.getItemId();
                listener.onSelect(pos, items[pos]);
                return true;
            }
        });
        popup.show();
    }

    public void showBottomListMenu(Activity activity, String title, final String[] items,
                                   final OnSelectListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onSelect(which, items[which]);
            }
        });
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** year, month (1-12) and day of 0 mean today's; the answer gives the month as 1-12 too. */
    public void choseDate(Context context, boolean cancelable, boolean canceledOnTouchOutside,
                          int year, int month, int day, final OnDateBack back) {
        Calendar today = Calendar.getInstance();
        int y = year != 0 ? year : today.get(Calendar.YEAR);
        int m = month != 0 ? month - 1 : today.get(Calendar.MONTH);
        int d = day != 0 ? day : today.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
                back.result(pickedYear, pickedMonth + 1, pickedDay);
            }
        }, y, m, d);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /**
     * A signature check. The stand-in holds no key to check against, so it never passes; callers
     * that need it to pass must not be relying on this stand-in.
     */
    public boolean isRightSign(SignEnum sign) {
        return false;
    }
}
