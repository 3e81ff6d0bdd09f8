// Stand-in for the com.youyi view SDK (not served by any registry): the choice made in a popup or bottom list.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int pos, String text);
}
