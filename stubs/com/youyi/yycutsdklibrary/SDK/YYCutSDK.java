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

    private YYCutSDK() {
    }

    public static YYCutSDK getInstance(Context context) {
        return new YYCutSDK();
    }

    public void cut(String path, boolean freeStyle, CutShape shape, OnYYCutListener listener) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            listener.result(false, "图片读取失败：" + path, null);
        } else {
            listener.result(true, "未裁切，原图返回", bitmap);
        }
    }
}
