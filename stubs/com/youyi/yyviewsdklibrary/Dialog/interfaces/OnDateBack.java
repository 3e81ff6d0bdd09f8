// Stand-in for the com.youyi view SDK (not served by any registry): the date picked, month 1-12.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnDateBack {
    void result(int year, int month, int day);
}
