/*
 * Base of the Robolectric tests: each test gets the application and builds files and projects
 * through helpers. After each test the database helper is closed and its singleton cleared, so the
 * next test's getInstance builds a new helper on that test's application. Helpers read views,
 * toasts and started intents off Robolectric's shadows.
 */
package com.lin.xhsprocamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lin.xhsprocamera.App.ColorEnum;
import com.lin.xhsprocamera.Bean.SQL.DateBean;
import com.lin.xhsprocamera.Bean.SQL.DateBeanSqlUtil;
import com.lin.xhsprocamera.Bean.SQL.ImgBean;
import com.lin.xhsprocamera.Style.StyleEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the tests share: the app, its database reset after each test, images, views. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The adapter of each StyleEnum value, in their order. */
    protected static final String[] STYLE_ADAPTERS = {"V_LeftAdapter", "V_CenterAdapter", "V_CenterAdapter02", "V_CenterAdapter03", "V_CenterAdapter04", "V_CenterAdapter05"};

    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The database and FileProvider's paths are kept statically; each test has its own files. */
    @After
    public void resetStatics() {
        // Closed before the field is cleared, so the old connection isn't left open once nothing
        // points at it.
        DateBeanSqlUtil.getInstance().close();
        ReflectionHelpers.setStaticField(DateBeanSqlUtil.class, "mInstance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** A debug build: the home screen's signature check is skipped. */
    protected void debugBuild() {
        // Sets the flag DebugUtli.isDebugVersion reads, on the live ApplicationInfo, so it has to
        // run before the screen checks it.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    protected static void idle() {
        // Runs main-looper tasks due within the next 50 ms, so work posted by dialogs takes effect
        // before asserting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A small picture file of the given format in the app's files folder. */
    protected String image(String name, Bitmap.CompressFormat format) throws Exception {
        // 40 by 30 pixels of solid blue; the format decides the file's bytes, so callers pick JPEG
        // where a test later checks a file was left alone.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** A stored project with the given number of images. */
    protected DateBean project(String name, StyleEnum style, ColorEnum color, int images) throws Exception {
        List<ImgBean> list = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            // Image i gets file name+i.png, caption 说明+i and day i+1, e.g. i = 1 gives 说明1 and
            // 2024年05月02日.
            list.add(new ImgBean(image(name + i + ".png", Bitmap.CompressFormat.PNG), "2024年05月0" + (i + 1) + "日", "说明" + i, i, "t"));
        }
        // dateID is the name plus -id, e.g. 旅行-id; the bean is stored before returning so an
        // editor opened on that ID finds it.
        DateBean bean = new DateBean(null, name + "-id", name, style, list, 0, "t", "", color);
        DateBeanSqlUtil.getInstance().add(bean);
        return bean;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first view of the class under root. */
    protected static <T extends View> T find(View root, Class<T> cls) {
        // Depth-first, parent before children, so the result is the first match in tree order, or
        // null when none.
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
