/*
 * Runs as one Robolectric test in a loop. Each pass sets up the activity named by the intent the
 * last one started, drains the main looper, and takes the next started intent, until there is
 * none. Each screen is drawn from the window's decor view, and screens with no size are skipped.
 */
package com.lin.xhsprocamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: opens the launcher activity that the manifest names, follows each activity that the
 * app starts in turn, prints its class name and saves a PNG of its screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The output folder comes from the buildDir system property and falls back to "target"
        // when it is not set.
        File dir = new File(System.getProperty("buildDir", "target"), "screens");
        dir.mkdirs();
        // A package with no launch intent gives null here, and then the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 1; intent != null; i++) {
            // Throws ClassCastException if the component named in the intent is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Draining the looper lets posted work run before the screen is drawn and before the
            // next started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(cls.getName());
            View decor = activity.getWindow().getDecorView();
            // Bitmap.createBitmap throws for a zero width or height, so a decor view that was
            // never laid out gets no file.
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                // The number i keeps the files in start order: the second screen, if it is
                // MainActivity, is saved as 2-MainActivity.png.
                try (FileOutputStream out = new FileOutputStream(new File(dir, i + "-" + cls.getSimpleName() + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
