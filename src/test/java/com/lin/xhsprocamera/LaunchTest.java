/*
 * Tests the launch path. FirstActivity sends a first run to FirstGuideActivity and later runs to
 * MainActivity, and it finishes itself either way. The guide flag kept by DataUtil is the state
 * that links the two: the test sets it directly, and the guide's start button sets it and then
 * returns to FirstActivity. Two back presses sent one after the other close the guide.
 */
package com.lin.xhsprocamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.lin.xhsprocamera.AD.FirstActivity;
import com.lin.xhsprocamera.Activity.FirstGuideActivity;
import com.lin.xhsprocamera.Activity.MainActivity;
import com.lin.xhsprocamera.Util.DataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

    @Test
    public void firstRunOpensTheGuideLaterRunsTheHomeScreen() {
        // The flag is not set yet, so this run goes to the guide.
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        assertEquals(FirstGuideActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        DataUtil.setHasShowGuide(app, true);
        FirstActivity later = Robolectric.setupActivity(FirstActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(later).getComponent().getClassName());
    }

    @Test
    public void guideStartRecordsTheGuideAndBackTwiceCloses() {
        // The guide has 3 pages. The test moves to the last one (index 2) and idles before
        // clicking id_start.
        FirstGuideActivity guide = Robolectric.setupActivity(FirstGuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.id_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idle();
        guide.findViewById(R.id.id_start).performClick();
        assertTrue(DataUtil.getHasShowGuide(app));
        Intent next = nextStarted(guide);
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        FirstGuideActivity again = Robolectric.setupActivity(FirstGuideActivity.class);
        // The same key-down event is sent twice back to back. The first only shows the press-again
        // toast and keeps the guide open, and the second finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        again.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", toast());
        assertFalse(again.isFinishing());
        again.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(again.isFinishing());
    }
}
