// Stand-in for the com.youyi crop SDK (not served by any registry): no crop screen; it decodes the
// image file it is given and hands the Bitmap back at once.
package com.youyi.yycutsdklibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class YYCutSDK {

    public enum CutShape {
        Rect
    }

    public interface OnYYCutListener {
        void result(boolean isOk, String msg, Bitmap bitmap);
    }

    // Longest side kept; a larger photo is decoded subsampled so it can still be drawn.
    private static final int MAX_SIDE = 4096;

    private YYCutSDK() {
    }

    public static YYCutSDK getInstance(Context context) {
        return new YYCutSDK();
    }

    public void cut(String path, boolean freeStyle, CutShape shape, OnYYCutListener listener) {
        Bitmap bitmap = path == null ? null : decode(path);
        if (bitmap == null) {
            listener.result(false, "图片读取失败：" + path, null);
        } else {
            listener.result(true, "未裁切，原图返回", bitmap);
        }
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
