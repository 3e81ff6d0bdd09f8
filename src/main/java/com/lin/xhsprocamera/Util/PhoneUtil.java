/*
 * Reads device and app facts: brand and model from Build, the version name from the package
 * manager through MyApp's context.
 */
package com.lin.xhsprocamera.Util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lin.xhsprocamera.App.MyApp;

public class PhoneUtil {

    /**
     * The app's version name.
     */
    public static String getAPPVersion() {
        Context context = MyApp.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, when the package lookup fails.
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
