/*
 * Robolectric tests of the home screen, MainActivity, which lists stored projects in a grid and
 * offers copy, share, edit and delete on each row, a long-press menu, a drawer and title-bar
 * menus. Projects are written with project() into the DateBeanSqlUtil singleton before the
 * activity is set up, so the list already holds them. stored() reads that same store back to check
 * each action. answer() closes the latest confirmation dialog, and nextStarted() reads the intent
 * an action launched. The last test shows why every other test calls debugBuild() before setting
 * up the activity.
 */
package com.lin.xhsprocamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;

import com.lin.xhsprocamera.AD.ADSDK;
import com.lin.xhsprocamera.Activity.AddProActivity;
import com.lin.xhsprocamera.Activity.MainActivity;
import com.lin.xhsprocamera.Activity.PreImgListActivity;
import com.lin.xhsprocamera.Activity.WebViewActivity;
import com.lin.xhsprocamera.App.ColorEnum;
import com.lin.xhsprocamera.Bean.SQL.DateBean;
import com.lin.xhsprocamera.Bean.SQL.DateBeanSqlUtil;
import com.lin.xhsprocamera.Style.StyleEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.List;

public class HomeTest extends AppTest {

    /**
     * debugBuild() has to run before setup: signatureCheckExitsANonDebugStart shows that a
     * MainActivity set up without it is finishing at once.
     */
    private MainActivity home() {
        debugBuild();
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Asks the grid's adapter for a new view at position (no convertView), so the tests click a
     * row built from the adapter; position 0 is the first stored project.
     */
    private static View row(MainActivity home, int position) {
        GridView grid = home.findViewById(R.id.id_gridview);
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * A dialog must already be showing, since this clicks a button on whatever dialog was shown
     * last. idle() then lets posted work run before the caller asserts on the store or the list.
     */
    private static void answer(boolean sure) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(sure ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /**
     * The copy tests rely on the order this returns: the original at index 0 and a new copy at
     * index 1.
     */
    private static List<DateBean> stored() {
        return DateBeanSqlUtil.getInstance().searchAll();
    }

    @Test
    public void listShowsStoredProjectsOrTheEmptyView() throws Exception {
        debugBuild();
        // A controller rather than setupActivity, so the same activity can be paused and resumed
        // after a project is stored.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_empty).getVisibility());

        // Stored after setup with 3 images; the activity is then paused and resumed before the
        // list is checked, and the detail line reports those 3 pictures.
        project("旅行", StyleEnum.V_Left, ColorEnum.Color02, 3);
        controller.pause().resume();
        assertEquals(View.GONE, home.findViewById(R.id.id_empty).getVisibility());
        View row = row(home, 0);
        assertEquals("旅行", text(row, R.id.id_name));
        assertEquals("该工程包含：3张图片", text(row, R.id.id_detail));
    }

    @Test
    public void rowButtonsCopyShareEditAndDeleteAfterConfirming() throws Exception {
        DateBean trip = project("旅行", StyleEnum.V_Left, ColorEnum.Color01, 2);
        MainActivity home = home();
        View row = row(home, 0);

        // Copy stores a second project named with the suffix _副本, with a new dateID and the same 2
        // images, and the grid shows 2 rows without a restart.
        row.findViewById(R.id.id_copy).performClick();
        assertEquals(2, stored().size());
        DateBean copy = stored().get(1);
        assertEquals("旅行_副本", copy.getDateName());
        assertNotEquals(trip.getDateID(), copy.getDateID());
        assertEquals(2, copy.getImgList().size());
        assertEquals(2, ((GridView) home.findViewById(R.id.id_gridview)).getAdapter().getCount());

        // This row view was built before the copy, so share and the row click both carry the
        // original's dateID: share opens PreImgListActivity and a plain click opens AddProActivity
        // to edit.
        row.findViewById(R.id.id_share).performClick();
        Intent preview = nextStarted(home);
        assertEquals(PreImgListActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(trip.getDateID(), preview.getStringExtra("dateID"));
        row.performClick();
        Intent edit = nextStarted(home);
        assertEquals(AddProActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(trip.getDateID(), edit.getStringExtra("dateID"));

        // Delete asks first: a negative answer leaves both projects, and a positive one removes
        // only the original.
        row.findViewById(R.id.id_del).performClick();
        answer(false);
        assertEquals(2, stored().size());
        row.findViewById(R.id.id_del).performClick();
        answer(true);
        assertNull(DateBeanSqlUtil.getInstance().searchByID(trip.getDateID()));
        assertEquals(1, stored().size());
    }

    @Test
    public void longPressMenuCopiesPreviewsAndDeletes() throws Exception {
        DateBean trip = project("旅行", StyleEnum.V_Center, ColorEnum.Color03, 1);
        MainActivity home = home();
        View row = row(home, 0);

        // The long-press dialog's items are, by index, 0 copy, 1 preview and 2 delete. Delete
        // opens a second confirmation whose message is checked below.
        row.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("旅行_副本", stored().get(1).getDateName());

        row.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(trip.getDateID(), nextStarted(home).getStringExtra("dateID"));

        row.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("数据删除后，无法恢复\n您是否确定要删除该工程吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(true);
        assertEquals(1, stored().size());
        // With the original gone, the copy moves up to index 0.
        assertEquals("旅行_副本", stored().get(0).getDateName());
    }

    @Test
    public void titleBarMenusClearAndExitDrawerOpensMailMarketAndPages() throws Exception {
        project("旅行", StyleEnum.V_Left, ColorEnum.Color01, 1);
        MainActivity home = home();
        // tb_back opens the drawer. The loop runs at most 60 frames of 16 ms each (960 ms) and
        // stops as soon as the drawer is open. computeScroll moves the drawer's settle forward on
        // each frame.
        home.findViewById(R.id.tb_back).performClick();
        DrawerLayout drawer = home.findViewById(R.id.id_drawlayout);
        for (int frame = 0; frame < 60 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Popup item id 0 clears all projects after confirmation, leaving the empty view and an
        // adapter with 0 rows.
        home.findViewById(R.id.tb_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0);
        answer(true);
        assertTrue(stored().isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_empty).getVisibility());
        assertEquals(0, ((GridView) home.findViewById(R.id.id_gridview)).getAdapter().getCount());

        // Feedback is an ACTION_SENDTO mailto intent. Its subject carries version 1.0 and its body
        // starts with Build.BRAND and Build.MODEL.
        home.findViewById(R.id.id_bt_quetion).performClick();
        Intent mail = nextStarted(home);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("意见反馈 版本：1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("手机品牌：" + Build.BRAND + "\n手机型号：" + Build.MODEL + "\n问题描述：", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("当前版本：1.0", text(home.getWindow().getDecorView(), R.id.id_version));

        home.findViewById(R.id.id_bt_update).performClick();
        assertEquals("market://details?id=com.lin.xhsprocamera", nextStarted(home).getDataString());

        // The privacy link opens WebViewActivity with a title and an ADSDK.HOST url; PreviewTest
        // shows how such a url is loaded.
        home.findViewById(R.id.id_private).performClick();
        Intent page = nextStarted(home);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("《隐私政策》", page.getStringExtra("title"));
        assertEquals(ADSDK.HOST + "/private.html", page.getStringExtra("url"));

        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, so the feedback button now shows the no-mail-app toast.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.id_bt_quetion).performClick();
        assertEquals("没有找到可以发送邮件的应用", toast());

        // A second activity is set up so the test can show that popup item id 1 (exit) finishes it
        // as well as home.
        AddProActivity editor = Robolectric.setupActivity(AddProActivity.class);
        home.findViewById(R.id.tb_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        assertTrue(home.isFinishing());
        assertTrue(editor.isFinishing());
    }

    /**
     * No debugBuild() call here, and home is finishing straight after setup.
     */
    @Test
    public void signatureCheckExitsANonDebugStart() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertTrue(home.isFinishing());
    }
}
