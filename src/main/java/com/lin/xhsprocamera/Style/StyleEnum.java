package com.lin.xhsprocamera.Style;

/**
 * The six timeline styles; each has its own adapter and item layout.
 */
public enum StyleEnum {
    V_Left("左侧时间轴"),
    V_Center("居中时间轴"),
    V_Center02("居中卡片"),
    V_Center03("居中大图"),
    V_Center04("居中日期"),
    V_Center05("居中深色");

    private final String mName;

    StyleEnum(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
