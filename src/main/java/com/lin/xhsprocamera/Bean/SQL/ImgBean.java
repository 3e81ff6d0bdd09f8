package com.lin.xhsprocamera.Bean.SQL;

/**
 * One image of a project: its file, the date and caption shown beside it, its place and the time
 * it was added.
 */
public class ImgBean {

    private String imgPath;
    private String imgDate;
    private String imgDetail;
    private int order;
    private String time;

    public ImgBean(String imgPath, String imgDate, String imgDetail, int order, String time) {
        this.imgPath = imgPath;
        this.imgDate = imgDate;
        this.imgDetail = imgDetail;
        this.order = order;
        this.time = time;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgDate() {
        return imgDate;
    }

    public void setImgDate(String imgDate) {
        this.imgDate = imgDate;
    }

    public String getImgDetail() {
        return imgDetail;
    }

    public void setImgDetail(String imgDetail) {
        this.imgDetail = imgDetail;
    }
}
