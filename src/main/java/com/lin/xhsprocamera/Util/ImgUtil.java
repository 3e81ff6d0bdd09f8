package com.lin.xhsprocamera.Util;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.lin.xhsprocamera.App.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtil {

    /**
     * Writes the bitmap as name.png into the app's files folder and returns its path.
     */
    public static String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        return saveBitmpToFile(bitmap, new File(MyApp.getContext().getFilesDir(), name + ".png"));
    }

    /**
     * Writes the bitmap as PNG over the file and returns its path, or null when it can't be
     * written.
     */
    public static String saveBitmpToFile(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the file at path into the app's files folder as name_<its file name> and returns the
     * copy's path, or null when it can't be copied.
     */
    public static String copyToAPPFile(String path, String name) {
        File file = new File(MyApp.getContext().getFilesDir(), name + "_" + new File(path).getName());
        try (FileInputStream in = new FileInputStream(path); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts the image at path into the system gallery.
     */
    public static void noticSystem(String path) {
        try {
            MediaStore.Images.Media.insertImage(MyApp.getContext().getContentResolver(), path, new File(path).getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
