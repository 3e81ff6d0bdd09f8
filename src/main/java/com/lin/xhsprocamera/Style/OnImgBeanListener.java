/*
 * Callback that receives the full image entry list after a change.
 */
package com.lin.xhsprocamera.Style;

import com.lin.xhsprocamera.Bean.SQL.ImgBean;

import java.util.List;

public interface OnImgBeanListener{
    void reuslt(List<ImgBean> imgList);
}
