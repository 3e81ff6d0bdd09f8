/*
 * Builds two dialogs in code, without layout files: a text prompt on AlertDialog and a bottom menu
 * sheet on a plain Dialog holding a GridView over a cancel line. Each reports back through a
 * callback interface declared here; cancelling either dialog never calls it.
 */
package com.lin.xhsprocamera.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class EditDialogUtil {

    /**
     * One shared instance made eagerly; the class keeps no state, so every call builds a fresh
     * dialog.
     */
    private static final EditDialogUtil mInstance = new EditDialogUtil();

    public static EditDialogUtil getInstance() {
        return mInstance;
    }

    /**
     * A dialog with an EditText of the given input type that shows text; OK hands the typed text
     * to editMethod.
     */
    public void edit(Context context, int inputType, String title, String hint, String text, final EditMethod editMethod, boolean cancelable) {
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(hint);
        editText.setText(text);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the field when OK is pressed; an empty field hands over an empty
                        // string, not null.
                        editMethod.edit(editText.getText().toString());
                    }
                })
                .show();
    }

    /**
     * A dialog at the bottom of the screen with the menus as icon and label in the given number
     * of columns, and a cancel line; a tap on a menu closes it and reports the menu's index.
     */
    public void buttomMenuDialog(final Context context, int columns, final List<MenuBean> menuList, final OnMenuClickListener onMenuClickListener, boolean cancelable, boolean canceledOnTouchOutside) {
        final Dialog dialog = new Dialog(context);
        // One 16 dp padding in pixels serves the grid's top and bottom and the cancel line, e.g.
        // 48 px at density 3.
        int padding = DpUtil.dip2px(context, 16);
        GridView gridView = new GridView(context);
        gridView.setNumColumns(columns);
        gridView.setPadding(0, padding, 0, padding);
        // Resource id 0 is passed because getView builds every cell itself and never inflates;
        // convertView is ignored, so each call creates a new TextView.
        gridView.setAdapter(new ArrayAdapter<MenuBean>(context, 0, menuList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                MenuBean menuBean = getItem(position);
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.DKGRAY);
                textView.setText(menuBean.mName);
                // Puts the icon above the label; the zeros leave the other sides without a
                // drawable.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, menuBean.mIcon, 0, 0);
                return textView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the sheet before reporting; the index is the tapped cell's position in
                // menuList.
                dialog.dismiss();
                onMenuClickListener.click(position);
            }
        });
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, padding, 0, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(gridView);
        layout.addView(cancel);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        // Pins the sheet to the bottom edge at full width, as tall as the grid plus the cancel
        // line.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public interface EditMethod {
        void edit(String text);
    }

    public interface OnMenuClickListener {
        void click(int which);
    }

    /**
     * One menu of the bottom dialog: its icon and label.
     */
    public static class MenuBean {
        /**
         * A drawable resource id, drawn above mName in each grid cell.
         */
        private final int mIcon;
        private final String mName;
        private final Object mTag;

        public MenuBean(int icon, String name, Object tag) {
            mIcon = icon;
            mName = name;
            mTag = tag;
        }
    }
}
