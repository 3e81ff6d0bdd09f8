package com.lin.xhsprocamera.AD;

public class ADSDK {

    /**
     * Where the agreement pages lie: they ship with the app in its assets.
     */
    public static final String HOST = "file:///android_asset";
}
