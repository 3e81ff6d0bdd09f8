/*
 * Drives the project editor end to end: it opens AddProActivity with or without a dateID, taps
 * rows, menus and the save button, answers the picker and camera requests with test files, then
 * checks the adapter's image list, stored rows and files on disk. The helpers fetch the list's
 * adapter afresh on each call, since picking a style swaps it.
 */
package com.lin.xhsprocamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lin.xhsprocamera.Activity.AddProActivity;
import com.lin.xhsprocamera.Activity.PreImgListActivity;
import com.lin.xhsprocamera.App.ColorEnum;
import com.lin.xhsprocamera.Bean.SQL.DateBean;
import com.lin.xhsprocamera.Bean.SQL.DateBeanSqlUtil;
import com.lin.xhsprocamera.Bean.SQL.ImgBean;
import com.lin.xhsprocamera.Style.StyleEnum;
import com.lin.xhsprocamera.Style.V_LeftAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class EditorTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume; a null dateID is the
     * new-project case.
     */
    private AddProActivity editor(String dateID) {
        Intent intent = new Intent(app, AddProActivity.class).putExtra("dateID", dateID);
        return Robolectric.buildActivity(AddProActivity.class, intent).setup().get();
    }

    private static ListAdapter images(AddProActivity editor) {
        return ((ListView) editor.findViewById(R.id.id_listview)).getAdapter();
    }

    /**
     * Builds the row straight from the adapter with no convertView, so clicks reach the listeners
     * getView attaches.
     */
    private static View row(AddProActivity editor, int position) {
        ListView list = editor.findViewById(R.id.id_listview);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Valid only while V_Left is the style, since it casts the adapter; the list is live, so later
     * adds show up in a list fetched earlier.
     */
    private static List<ImgBean> beans(AddProActivity editor) {
        return ((V_LeftAdapter) images(editor)).getImgList();
    }

    /** Taps the bottom menu's entry. */
    private static void menu(int index) {
        // Finds the grid in the newest dialog and clicks by position; as used here, 0 starts the
        // camera, 1 the album picker, and 2 rewrites the row's image file in place.
        GridView menus = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        menus.performItemClick(null, index, index);
    }

    /** Answers the started picker or camera with the files. */
    private static Intent answer(Activity activity, String... paths) {
        // Answers the latest startActivityForResult request with RESULT_OK and that same intent,
        // so the request code matches.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        // One file goes in the data URI, several in ClipData as a multi-select pick returns them;
        // with no paths the result carries neither.
        if (paths.length == 1) {
            data.setData(Uri.fromFile(new File(paths[0])));
        } else if (paths.length > 1) {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(paths[0])));
            for (int i = 1; i < paths.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(new File(paths[i]))));
            }
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        return request;
    }

    private static void save(AddProActivity editor) {
        // The save action is the title bar's menu view.
        editor.findViewById(R.id.tb_menu).performClick();
    }

    @Test
    public void newAndEditTitlesRestoredProjectAndStyleGrid() throws Exception {
        AddProActivity fresh = editor(null);
        assertEquals("添加工程", text(fresh.getWindow().getDecorView(), R.id.tb_title));
        GridView styles = fresh.findViewById(R.id.id_model_gridview);
        assertEquals(6, styles.getAdapter().getCount());
        // A new project starts with the first style marked chosen and the rest not.
        assertEquals(View.VISIBLE, styles.getAdapter().getView(0, null, styles).findViewById(R.id.id_chose).getVisibility());
        assertEquals(View.GONE, styles.getAdapter().getView(1, null, styles).findViewById(R.id.id_chose).getVisibility());
        // The count is images plus one trailing row, the only row here, which a tap opens the add
        // menu on; a two-image project shows 3 rows below.
        assertEquals(1, images(fresh).getCount());

        DateBean trip = project("旅行", StyleEnum.V_Center03, ColorEnum.Color04, 2);
        AddProActivity edit = editor(trip.getDateID());
        assertEquals("修改工程", text(edit.getWindow().getDecorView(), R.id.tb_title));
        assertEquals("旅行", ((EditText) edit.findViewById(R.id.id_edit)).getText().toString());
        assertEquals("V_CenterAdapter03", images(edit).getClass().getSimpleName());
        styles = edit.findViewById(R.id.id_model_gridview);
        // Each style click must install that style's adapter, keep the two images plus the
        // trailing row, and move the chosen mark.
        for (int i = 0; i < 6; i++) {
            styles.getAdapter().getView(i, null, styles).performClick();
            ListAdapter adapter = images(edit);
            assertEquals(STYLE_ADAPTERS[i], adapter.getClass().getSimpleName());
            assertEquals(3, adapter.getCount());
            for (int position = 0; position < 3; position++) {
                assertNotNull(adapter.getView(position, null, null));
            }
            assertEquals(View.VISIBLE, styles.getAdapter().getView(i, null, styles).findViewById(R.id.id_chose).getVisibility());
        }

        // Saving an edit updates rather than adds: still one row with the same dateID, the last
        // clicked style V_Center05 and the colour already set.
        save(edit);
        List<DateBean> stored = DateBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, stored.size());
        assertEquals(trip.getDateID(), stored.get(0).getDateID());
        assertEquals(StyleEnum.V_Center05, stored.get(0).getStyleEnum());
        assertEquals(ColorEnum.Color04, stored.get(0).getColorEnum());
    }

    @Test
    public void albumAndCameraAddImages() throws Exception {
        AddProActivity editor = editor(null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        String one = image("one.png", Bitmap.CompressFormat.PNG);

        row(editor, 0).performClick();
        menu(1);
        // The stored path differs from the picked file yet exists, so the editor keeps its own
        // copy.
        assertEquals(Intent.ACTION_GET_CONTENT, answer(editor, one).getAction());
        List<ImgBean> beans = beans(editor);
        assertEquals(1, beans.size());
        assertNotEquals(one, beans.get(0).getImgPath());
        assertTrue(new File(beans.get(0).getImgPath()).exists());
        // A freshly added image gets the default caption 图片说明.
        assertEquals("图片说明", beans.get(0).getImgDetail());

        String two = image("two.png", Bitmap.CompressFormat.PNG);
        row(editor, 1).performClick();
        menu(1);
        // Two files picked at once from the trailing row add two images, 1 + 2 = 3; after that,
        // row 3 is the trailing row.
        answer(editor, one, two);
        assertEquals(3, beans.size());

        row(editor, 3).performClick();
        menu(0);
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera request names its output through EXTRA_OUTPUT; the test writes a JPEG under
        // that URI's last path segment and answers with no data.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String shot = image(output.getLastPathSegment(), Bitmap.CompressFormat.JPEG);
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(4, beans.size());
        // The fourth image's path again differs from the shot, so a copy was kept.
        assertNotEquals(shot, beans.get(3).getImgPath());
        assertTrue(new File(beans.get(3).getImgPath()).exists());
    }

    @Test
    public void rowReplacesRecropsDatesCaptionsAndDeletesImages() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        DateBean trip = project("旅行", StyleEnum.V_Left, ColorEnum.Color01, 2);
        AddProActivity editor = editor(trip.getDateID());
        List<ImgBean> beans = beans(editor);
        String first = beans.get(0).getImgPath();

        row(editor, 0).findViewById(R.id.id_detail).performClick();
        AlertDialog caption = ShadowAlertDialog.getLatestAlertDialog();
        find(caption.getWindow().getDecorView(), EditText.class).setText("海边");
        caption.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() lets posted work finish before the bean is checked.
        idle();
        assertEquals("海边", beans.get(0).getImgDetail());

        row(editor, 0).findViewById(R.id.id_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May and the stored date reads 2024年05月03日.
        picker.updateDate(2024, 4, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024年05月03日", beans.get(0).getImgDate());

        String jpeg = image("photo.jpg", Bitmap.CompressFormat.JPEG);
        row(editor, 0).findViewById(R.id.img).performClick();
        menu(1);
        // On an existing image the pick replaces that image only; two files offered still leave
        // two images, as the later delete down to one shows.
        answer(editor, jpeg, jpeg);
        String copy = beans.get(0).getImgPath();
        assertNotEquals(jpeg, copy);
        row(editor, 0).findViewById(R.id.img).performClick();
        // Entry 2 keeps the path but rewrites the file: its first bytes now differ from the JPEG
        // bytes the picked original still starts with.
        menu(2);
        assertEquals(copy, beans.get(0).getImgPath());
        try (FileInputStream in = new FileInputStream(copy)) {
            assertEquals(0x89, in.read());
            assertEquals('P', in.read());
        }

        // Delete drops row 0 and its current file, the copy; the file it replaced and the picked
        // JPEG stay on disk.
        row(editor, 0).findViewById(R.id.id_del).performClick();
        assertEquals(1, beans.size());
        assertFalse(new File(copy).exists());
        assertTrue(new File(first).exists());
        assertUntouchedJpeg(jpeg);
    }

    /** The album's own files stay as they were when several picked photos are re-cropped and deleted. */
    @Test
    public void centerStylesKeepMultiPickedOriginals() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        String one = image("one.jpg", Bitmap.CompressFormat.JPEG);
        String two = image("two.jpg", Bitmap.CompressFormat.JPEG);
        AddProActivity editor = editor(null);
        GridView styles = editor.findViewById(R.id.id_model_gridview);
        // Styles 1 to 5; each round adds two album photos from row 0, runs entry 2 on the first,
        // deletes both and is back to just the trailing row.
        for (int style = 1; style < 6; style++) {
            styles.getAdapter().getView(style, null, styles).performClick();
            row(editor, 0).performClick();
            menu(1);
            answer(editor, one, two);
            assertEquals(3, images(editor).getCount());
            row(editor, 0).findViewById(R.id.img_right).performClick();
            menu(2);
            row(editor, 0).findViewById(R.id.id_del).performClick();
            row(editor, 0).findViewById(R.id.id_del).performClick();
            assertEquals(1, images(editor).getCount());
            assertUntouchedJpeg(one);
            assertUntouchedJpeg(two);
        }
    }

    /**
     * A file counts as untouched while its first two bytes still match what image() wrote as JPEG.
     */
    private static void assertUntouchedJpeg(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void saveRefusesEmptyNameAndNoImagesThenStoresAndPreviews() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        AddProActivity editor = editor(null);
        // An empty name is refused first, with a toast, before any image check.
        save(editor);
        assertEquals("内容不能为空哦！", toast());
        ((EditText) editor.findViewById(R.id.id_edit)).setText("  旅行 ");
        // A name with spaces passes, then the empty image list is refused and nothing is stored.
        save(editor);
        assertEquals("请先添加图片", toast());
        assertTrue(DateBeanSqlUtil.getInstance().searchAll().isEmpty());

        row(editor, 0).performClick();
        menu(1);
        answer(editor, image("one.png", Bitmap.CompressFormat.PNG));
        editor.findViewById(R.id.bt_color_03).performClick();
        save(editor);
        List<DateBean> stored = DateBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, stored.size());
        // The stored name has its leading and trailing spaces trimmed.
        assertEquals("旅行", stored.get(0).getDateName());
        assertEquals(StyleEnum.V_Left, stored.get(0).getStyleEnum());
        assertEquals(ColorEnum.Color03, stored.get(0).getColorEnum());
        assertEquals(1, stored.get(0).getImgList().size());
        // A successful save opens the preview screen for the new dateID, shows a toast and
        // finishes the editor.
        Intent preview = nextStarted(editor);
        assertEquals(PreImgListActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(stored.get(0).getDateID(), preview.getStringExtra("dateID"));
        assertEquals("保存成功！", toast());
        assertTrue(editor.isFinishing());
    }
}
