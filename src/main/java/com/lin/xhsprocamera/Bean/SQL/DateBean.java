/*
 * Data holder for one project that DateBeanSqlUtil turns into JSON and back with Gson, so its
 * fields, not its accessors, make up the stored form; the ImgBean list travels inside it.
 */
package com.lin.xhsprocamera.Bean.SQL;

import com.lin.xhsprocamera.App.ColorEnum;
import com.lin.xhsprocamera.Style.StyleEnum;

import java.util.List;

/**
 * One project: its images laid out in a style and a colour; dateID identifies it, imgPre is the
 * path of its captured long image.
 */
public class DateBean {

    /**
     * The table's row id, not part of identity: search fills it from the _id column after parsing,
     * while rows are matched on dateID.
     */
    private Long id;
    private String dateID;
    private String dateName;
    private StyleEnum styleEnum;
    private List<ImgBean> imgList;
    private int order;
    private String time;
    private String imgPre;
    private ColorEnum colorEnum;

    /**
     * Takes every field as passed; a new project is built with a null id, e.g. by the test helper,
     * and a later read assigns it.
     */
    public DateBean(Long id, String dateID, String dateName, StyleEnum styleEnum, List<ImgBean> imgList, int order, String time, String imgPre, ColorEnum colorEnum) {
        this.id = id;
        this.dateID = dateID;
        this.dateName = dateName;
        this.styleEnum = styleEnum;
        this.imgList = imgList;
        this.order = order;
        this.time = time;
        this.imgPre = imgPre;
        this.colorEnum = colorEnum;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDateID() {
        return dateID;
    }

    public void setDateID(String dateID) {
        this.dateID = dateID;
    }

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    public StyleEnum getStyleEnum() {
        return styleEnum;
    }

    public List<ImgBean> getImgList() {
        return imgList;
    }

    public void setImgPre(String imgPre) {
        this.imgPre = imgPre;
    }

    public ColorEnum getColorEnum() {
        return colorEnum;
    }
}
