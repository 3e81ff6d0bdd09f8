/*
 * Tests the project store and the ID maker. DateBeanSqlUtil.add replaces an entry with the same
 * dateID in its old place rather than adding one, and a read gives back the name, style, color and
 * image fields that were written. delByID removes one entry and delAll removes them all.
 * TimeUtils.createID must not repeat over 10,000 calls made one after another.
 */
package com.lin.xhsprocamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lin.xhsprocamera.App.ColorEnum;
import com.lin.xhsprocamera.Bean.SQL.DateBean;
import com.lin.xhsprocamera.Bean.SQL.DateBeanSqlUtil;
import com.lin.xhsprocamera.Bean.SQL.ImgBean;
import com.lin.xhsprocamera.Style.StyleEnum;
import com.lin.xhsprocamera.Util.TimeUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RulesTest extends AppTest {

    /**
     * Every bean gets the same two images, so the round trip can be checked on the second image's
     * path, date and detail.
     */
    private static DateBean bean(String dateID, String name, StyleEnum style, ColorEnum color) {
        List<ImgBean> images = Arrays.asList(new ImgBean("/a.png", "2024年05月03日", "海边", 0, "t0"), new ImgBean("/b.png", "2024年06月01日", "山上", 1, "t1"));
        return new DateBean(null, dateID, name, style, images, 0, "t", "", color);
    }

    @Test
    public void storeInsertsOrReplacesByDateIdInPlaceAndRoundTrips() {
        DateBeanSqlUtil sql = DateBeanSqlUtil.getInstance();
        assertTrue(sql.searchAll().isEmpty());
        sql.add(bean("1", "一", StyleEnum.V_Left, ColorEnum.Color01));
        sql.add(bean("2", "二", StyleEnum.V_Left, ColorEnum.Color01));
        // Adding dateID "1" again still leaves 2 entries, and "1" stays first with its new name,
        // style and color.
        sql.add(bean("1", "一改", StyleEnum.V_Center04, ColorEnum.Color06));

        List<DateBean> all = sql.searchAll();
        assertEquals(2, all.size());
        DateBean first = all.get(0);
        assertEquals("一改", first.getDateName());
        assertEquals(StyleEnum.V_Center04, first.getStyleEnum());
        assertEquals(ColorEnum.Color06, first.getColorEnum());
        ImgBean second = first.getImgList().get(1);
        assertEquals("/b.png", second.getImgPath());
        assertEquals("2024年06月01日", second.getImgDate());
        assertEquals("山上", second.getImgDetail());

        sql.delByID("1");
        assertNull(sql.searchByID("1"));
        assertEquals("二", sql.searchByID("2").getDateName());
        sql.delAll();
        assertTrue(sql.searchAll().isEmpty());
    }

    @Test
    public void createIdIsUniqueInATightLoop() {
        Set<String> ids = new HashSet<>();
        // The set drops duplicates, so a size of 10000 means each back-to-back call gave a new
        // string.
        for (int i = 0; i < 10000; i++) {
            ids.add(TimeUtils.createID());
        }
        assertEquals(10000, ids.size());
    }
}
