package com.lin.xhsprocamera.App;

import com.lin.xhsprocamera.R;

/**
 * The six colours a project can take; getColor() gives the colour resource id.
 */
public enum ColorEnum {
    Color01(R.color.color_01),
    Color02(R.color.color_02),
    Color03(R.color.color_03),
    Color04(R.color.color_04),
    Color05(R.color.color_05),
    Color06(R.color.color_06);

    private final int mColor;

    ColorEnum(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
