// Stand-in for the com.youyi permission SDK (not served by any registry): runtime permission
// requests through the platform, answered via the headless com.youyi.stub.ResultFragment.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.youyi.stub.ResultFragment;

public class YYPerUtils {

    private static final String GRANTED = "已授权";

    public static void camera(Context context, String why, OnPerListener listener) {
        request(context, why, listener, Manifest.permission.CAMERA);
    }

    public static void sd(Context context, String why, OnPerListener listener) {
        if (Build.VERSION.SDK_INT >= 33) {
            request(context, why, listener, Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            request(context, why, listener, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private static void request(Context context, final String why, final OnPerListener listener,
                                String... permissions) {
        boolean all = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }
        }
        if (all) {
            listener.result(true, GRANTED);
            return;
        }
        ResultFragment helper = ResultFragment.of(context);
        if (helper == null) {
            // Without a FragmentActivity there is nobody to ask.
            listener.result(false, why);
            return;
        }
        helper.askPermissions(permissions, new ResultFragment.PermissionResult() {
            @Override
            public void onResult(boolean allGranted) {
                listener.result(allGranted, allGranted ? GRANTED : why);
            }
        });
    }
}
