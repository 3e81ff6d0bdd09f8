/*
 * Tests PreImgListActivity, which opens the stored project named by the "dateID" extra. It
 * captures the project as one long PNG in the app's files dir, saves that path in the project, and
 * then shares it through a chooser or saves it to the gallery. Further tests check that each
 * StyleEnum gets its own list adapter and that the two slanted-line views draw. The last test
 * checks WebViewActivity's title and how it maps an ADSDK.HOST url to a bundled asset.
 */
package com.lin.xhsprocamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lin.xhsprocamera.AD.ADSDK;
import com.lin.xhsprocamera.Activity.PreImgListActivity;
import com.lin.xhsprocamera.Activity.WebViewActivity;
import com.lin.xhsprocamera.App.ColorEnum;
import com.lin.xhsprocamera.Bean.SQL.DateBean;
import com.lin.xhsprocamera.Bean.SQL.DateBeanSqlUtil;
import com.lin.xhsprocamera.Style.StyleEnum;
import com.lin.xhsprocamera.Style.XieLineLeft;
import com.lin.xhsprocamera.Style.XieLineRight;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

public class PreviewTest extends AppTest {

    private PreImgListActivity preview(DateBean bean) {
        Intent intent = new Intent(app, PreImgListActivity.class).putExtra("dateID", bean.getDateID());
        return Robolectric.buildActivity(PreImgListActivity.class, intent).setup().get();
    }

    @Test
    public void capturesTheLongImageStoresItAndShares() throws Exception {
        DateBean trip = project("旅行", StyleEnum.V_Center, ColorEnum.Color01, 3);
        PreImgListActivity preview = preview(trip);
        assertEquals("旅行", text(preview.getWindow().getDecorView(), R.id.tv_name));
        // Share clicked right after setup, before the main looper has run on, gives the failure
        // toast.
        preview.findViewById(R.id.bt_share).performClick();
        assertEquals("分享失败！", toast());

        // One second of looper time lets the capture finish: it is written to <dateID>.png and its
        // path is stored in the project's imgPre field, which is read here through reflection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File png = new File(app.getFilesDir(), trip.getDateID() + ".png");
        Bitmap capture = BitmapFactory.decodeFile(png.getAbsolutePath());
        // A loose bound: the image must be taller than half the scroll view.
        assertTrue(capture.getHeight() > preview.findViewById(R.id.id_scrollView).getHeight() / 2);
        DateBean stored = DateBeanSqlUtil.getInstance().searchByID(trip.getDateID());
        assertEquals(png.getAbsolutePath(), ReflectionHelpers.getField(stored, "imgPre"));
        // Storing the path updates the project and adds no new one.
        assertEquals(1, DateBeanSqlUtil.getInstance().searchAll().size());

        // Once the PNG exists, share opens a chooser around a send intent. Its EXTRA_STREAM is a
        // content Uri from the package's fileprovider authority that ends in the PNG's file name.
        preview.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.lin.xhsprocamera.fileprovider", stream.getAuthority());
        assertEquals(png.getName(), stream.getLastPathSegment());

        // Save inserts a row into MediaStore's external images Uri and shows the saved toast.
        preview.findViewById(R.id.bt_save).performClick();
        assertEquals("已保存到系统相册!", toast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void everyStyleLaysOutThePreview() throws Exception {
        // Each style gets a project named after it with 2 images. STYLE_ADAPTERS is indexed by
        // ordinal, so its entries must follow StyleEnum's declaration order, and a new style needs
        // a new entry or the lookup goes out of bounds.
        for (StyleEnum style : StyleEnum.values()) {
            ListAdapter adapter = ((ListView) preview(project(style.name(), style, ColorEnum.Color05, 2)).findViewById(R.id.id_listview)).getAdapter();
            assertEquals(STYLE_ADAPTERS[style.ordinal()], adapter.getClass().getSimpleName());
            assertEquals(2, adapter.getCount());
            assertNotNull(adapter.getView(1, null, null));
        }
        // Each line view is laid out and drawn at 20 by 20 pixels. The check passes as long as
        // drawing throws nothing.
        for (View line : new View[]{new XieLineLeft(app), new XieLineRight(app)}) {
            line.layout(0, 0, 20, 20);
            line.draw(new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void webPageShowsItsTitleAndLoadsItsUrl() throws Exception {
        // The page is given the ADSDK.HOST url, but the WebView loads the bundled asset with the
        // same file name.
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("title", "《服务协议》")
                .putExtra("url", ADSDK.HOST + "/server.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("《服务协议》", text(page.getWindow().getDecorView(), R.id.tb_title));
        assertEquals("file:///android_asset/server.html", shadowOf((WebView) page.findViewById(R.id.id_webview)).getLastLoadedUrl());
        // open throws if an asset is missing, so these lines check that both pages ship with the
        // app.
        app.getAssets().open("server.html").close();
        app.getAssets().open("private.html").close();
        page.findViewById(R.id.tb_back).performClick();
        assertTrue(page.isFinishing());
    }
}
