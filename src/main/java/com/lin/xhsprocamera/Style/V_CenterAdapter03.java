/*
 * Backs a list of image entries, each shown as a picture with a date and a caption, placed
 * alternately on the right and left. In preview mode the rows are read-only. In edit mode a
 * trailing add cell appends images, and each row's picture, date, caption and delete control
 * change the ImgBean in place. Every change to the shared mList is reported by passing the whole
 * list to the OnImgBeanListener; adds and deletes also call notifyDataSetChanged so getView
 * rebuilds the rows. choseImg is the common entry to the camera, album and crop flows, and it
 * returns the saved file paths through OnImgChoseListener.
 */
package com.lin.xhsprocamera.Style;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lin.xhsprocamera.App.MyApp;
import com.lin.xhsprocamera.Bean.SQL.ImgBean;
import com.lin.xhsprocamera.R;
import com.lin.xhsprocamera.Util.EditDialogUtil;
import com.lin.xhsprocamera.Util.ImgUtil;
import com.lin.xhsprocamera.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnDateBack;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class V_CenterAdapter03 extends BaseAdapter {

    /**
     * Receives the file paths that choseImg produces: one path after a camera shot, a single album
     * pick or a re-crop, or one path per photo when several album photos are chosen.
     */
    public interface OnImgChoseListener{
        void reuslt(List<String> list);
    }

    private OnImgBeanListener mOnImgBeanListener;
    private Context mContext;
    /**
     * The constructor keeps the caller's list reference, so adds and removes made here are seen by
     * the caller and through getImgList.
     */
    private List<ImgBean> mList;
    /**
     * True for read-only preview, which has no add cell and sets no click handlers.
     */
    private boolean mIsPre;

    public V_CenterAdapter03(Context context, List<ImgBean> list, boolean isPre ,OnImgBeanListener onImgBeanListener) {
        this.mContext = context;
        this.mList = list;
        this.mIsPre = isPre;
        this.mOnImgBeanListener = onImgBeanListener;
    }

    @Override
    public int getCount() {
        // Edit mode reserves one position past the last bean for the add cell. With 3 beans the
        // count is 4, and position 3 is the add cell.
        return mIsPre ? mList.size() : mList.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Beans are not reached through getItem; getImgList returns the backing list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so the listeners set
        // below never carry over from another position's bean.
        View v = View.inflate(mContext, R.layout.item_style_ver_center03,null);
        RelativeLayout idAdd = v.findViewById(R.id.id_add);
        ImageView idDel = v.findViewById(R.id.id_del);
        RelativeLayout mainView = v.findViewById(R.id.id_main_layout);
        RelativeLayout left = v.findViewById(R.id.id_main_layout_left);
        RelativeLayout right = v.findViewById(R.id.id_main_layout_right);
        RoundedImageView idImgLeft = v.findViewById(R.id.img_left);
        TextView idTimeLeft = v.findViewById(R.id.id_time_left);
        TextView idDetailLeft = v.findViewById(R.id.id_detail_left);
        RoundedImageView idImgRight = v.findViewById(R.id.img_right);
        TextView idTimeRight = v.findViewById(R.id.id_time_right);
        TextView idDetailRight = v.findViewById(R.id.id_detail_right);


        //不可编辑
        if (mIsPre){
            mainView.setVisibility(View.VISIBLE);
            idAdd.setVisibility(View.GONE);
            idDel.setVisibility(View.GONE);
            // Sides alternate by position: even positions (0, 2, ...) show the right half and odd
            // positions (1, 3, ...) show the left half.
            if (position % 2 == 0){
                left.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);
            }else{
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.GONE);
            }

            // Both halves are filled from the same bean even though one of them is hidden.
            ImgBean imgBean = mList.get(position);
            //加载左侧
            idTimeLeft.setText(imgBean.getImgDate());
            idDetailLeft.setText(imgBean.getImgDetail());
            // Skipping the memory cache and using no disk cache makes Glide read the file each
            // time, so an image re-cropped and saved at the same path appears at once instead of a
            // cached copy.
            Glide.with(MyApp.getContext())
                    .load(imgBean.getImgPath())
                    .apply(new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .fitCenter())
                    .into(idImgLeft);

            //加载右侧
            idTimeRight.setText(imgBean.getImgDate());
            idDetailRight.setText(imgBean.getImgDetail());
            Glide.with(MyApp.getContext())
                    .load(imgBean.getImgPath())
                    .apply(new RequestOptions().skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .fitCenter())
                    .into(idImgRight);
        }else{
            // The position one past the last bean is the add cell. Its row content is hidden and
            // only the add control shows.
            if (position == mList.size()){
                mainView.setVisibility(View.GONE);
                idAdd.setVisibility(View.VISIBLE);
                // A tap anywhere on the add cell opens the chooser with no old path, so it offers
                // only the camera and the album.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        choseImg(null, new OnImgChoseListener() {
                            @Override
                            public void reuslt(List<String> list) {
                                for (String str : list){
                                    // Each returned path becomes a new bean with the current date,
                                    // the default caption and the list size at insertion as its
                                    // fourth value. Adding two paths to three beans gives 3 and
                                    // then 4.
                                    mList.add(new ImgBean(str, TimeUtils.getCurrentDate(),"图片说明",mList.size(), TimeUtils.getCurrentTime()));
                                }

                                // The listener receives the grown list first; notifyDataSetChanged
                                // then shows the new rows and moves the add cell after them.
                                mOnImgBeanListener.reuslt(mList);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }else{
                // Uses the same side alternation as preview mode, so a row keeps its side when the
                // mode switches.
                if (position % 2 == 0){
                    left.setVisibility(View.GONE);
                    right.setVisibility(View.VISIBLE);
                }else{
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.GONE);
                }
                mainView.setVisibility(View.VISIBLE);
                idAdd.setVisibility(View.GONE);
                // Every listener below captures this bean. Edits change the object that is stored
                // in mList, so no lookup by position is needed when a dialog returns.
                ImgBean imgBean = mList.get(position);
                //加载左侧
                idTimeLeft.setText(imgBean.getImgDate());
                idDetailLeft.setText(imgBean.getImgDetail());
                Glide.with(MyApp.getContext())
                        .load(imgBean.getImgPath())
                        .apply(new RequestOptions()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .fitCenter())
                        .into(idImgLeft);

                //加载右侧
                idTimeRight.setText(imgBean.getImgDate());
                idDetailRight.setText(imgBean.getImgDetail());
                Glide.with(MyApp.getContext())
                        .load(imgBean.getImgPath())
                        .apply(new RequestOptions().skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .fitCenter())
                        .into(idImgRight);

                // A tap on the picture opens the chooser with the current path, which adds the
                // re-crop option to camera and album.
                idImgLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //选择图片事件
                        choseImg(imgBean.getImgPath(),new OnImgChoseListener(){
                            @Override
                            public void reuslt(List<String> list) {
                                // Only the first returned path is used, even if the album returned
                                // several. The picture is reloaded directly and not through
                                // notifyDataSetChanged, so the row is not rebuilt.
                                imgBean.setImgPath(list.get(0));
                                Glide.with(MyApp.getContext())
                                        .load(imgBean.getImgPath())
                                        .apply(new RequestOptions()
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .fitCenter())
                                        .into(idImgLeft);
                                mOnImgBeanListener.reuslt(mList);
                            }
                        });
                    }
                });
                idTimeLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker's callback result writes the new date into the bean, updates
                        // only this TextView and reports the list.
                        YYSDK.getInstance().choseDate(mContext, true, false, 0, 0, 0, new OnDateBack() {
                            @Override
                            public void result(int year, int month, int day) {
                                // The year is padded to four digits and the month and day to two,
                                // so month 3 becomes 03.
                                String date = String.format("%04d年%02d月%02d日",year,month,day);
                                imgBean.setImgDate(date);
                                idTimeLeft.setText(imgBean.getImgDate());
                                //回调设置数据
                                mOnImgBeanListener.reuslt(mList);
                            }
                        });
                    }
                });
                idDetailLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The edit dialog is prefilled with the current caption, and its result
                        // replaces that caption on the bean.
                        EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "图片说明", "请输入图片说明", imgBean.getImgDetail(), new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String data) {
                                imgBean.setImgDetail(data);
                                idDetailLeft.setText(imgBean.getImgDetail());
                                //回调设置数据
                                mOnImgBeanListener.reuslt(mList);
                            }
                        }, false);
                    }
                });

                // Works like the left picture handler but reloads into the right image view,
                // because only the visible side is tapped.
                idImgRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //选择图片事件
                        choseImg(imgBean.getImgPath(), new OnImgChoseListener(){
                            @Override
                            public void reuslt(List<String> list) {
                                imgBean.setImgPath(list.get(0));
                                Glide.with(MyApp.getContext())
                                        .load(imgBean.getImgPath())
                                        .apply(new RequestOptions()
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .fitCenter())
                                        .into(idImgRight);
                                mOnImgBeanListener.reuslt(mList);
                            }
                        });
                    }
                });

                // Same date flow as the left side. It writes to the shared bean, so the hidden
                // left text is stale until the next rebuild.
                idTimeRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YYSDK.getInstance().choseDate(mContext, true, false, 0, 0, 0, new OnDateBack() {
                            @Override
                            public void result(int year, int month, int day) {
                                String date = String.format("%04d年%02d月%02d日",year,month,day);
                                imgBean.setImgDate(date);
                                idTimeRight.setText(imgBean.getImgDate());
                                //回调设置数据
                                mOnImgBeanListener.reuslt(mList);
                            }
                        });
                    }
                });

                // Same caption flow as the left side, which updates the shared bean and this
                // side's TextView.
                idDetailRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "图片说明", "请输入图片说明", imgBean.getImgDetail(), new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String data) {
                                imgBean.setImgDetail(data);
                                idDetailRight.setText(imgBean.getImgDetail());
                                //回调设置数据
                                mOnImgBeanListener.reuslt(mList);
                            }
                        }, false);
                    }
                });

                // Deletion changes the list size, so this handler rebuilds the rows, unlike the
                // in-place edits.
                idDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the bean captured at bind time rather than the entry at an
                        // index, because positions can shift after the view is built.
                        mList.remove(imgBean);
                        // The bean's image file is deleted from storage too. The shortened list is
                        // then reported, and the rows are rebuilt.
                        new File(imgBean.getImgPath()).delete();
                        mOnImgBeanListener.reuslt(mList);
                        notifyDataSetChanged();
                    }
                });
            }

        }
        return v;
    }

    /**
     * Returns the live backing list, not a copy, so it reflects every add, delete and in-place
     * edit.
     */
    public List<ImgBean> getImgList(){
        return mList;
    }

    /**
     * 选择图片
     * @param imgOld 不为空表示为编辑图片，为空则为新图片
     * @param onImgChoseListener 选择结果回调
     */
    private void choseImg(String imgOld, OnImgChoseListener onImgChoseListener) {
        // The menu order matches the switch cases in the click handler: camera is 0, album is 1
        // and re-crop is 2.
        List<EditDialogUtil.MenuBean> list = new ArrayList<>();
        list.add(new EditDialogUtil.MenuBean(R.drawable.chose_camera, "直接拍照",null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.chose_png, "选择相册",null));
        // The re-crop entry is added only when there is an old path, so case 2 runs only with a
        // non-empty imgOld.
        if (!TextUtils.isEmpty(imgOld)){
            list.add(new EditDialogUtil.MenuBean(R.drawable.edit_time, "编辑图片",null));
        }
        // Each menu choice ends by calling onImgChoseListener with saved paths. If a permission is
        // denied, a crop fails or the user cancels, the listener is never called and the caller's
        // data stays unchanged.
        EditDialogUtil.getInstance().buttomMenuDialog(mContext, 4, list, new EditDialogUtil.OnMenuClickListener(){
            @Override
            public void click(int which) {
                switch (which){
                    case 0:
                        //拍照
                        YYPerUtils.camera(mContext, "拍照需要申请相机权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean isGo, String deniedPermission) {
                                if (isGo){
                                    YYChoseSDK.getInstance(mContext).camera(new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> arrayList, boolean isOriginal) {
                                            // Only the first captured photo is cropped to a
                                            // rectangle. On success the bitmap is saved as a new
                                            // app file named by a fresh ID, and that single path
                                            // is delivered.
                                            YYCutSDK.getInstance(mContext).cut(arrayList.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                @Override
                                                public void result(boolean isOK, String msg, Bitmap bitmap) {
                                                    if (isOK){
                                                        String path = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                        if (onImgChoseListener != null){
                                                            List<String> pathList = new ArrayList<>();
                                                            pathList.add(path);
                                                            onImgChoseListener.reuslt(pathList);
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });


                                }
                            }
                        });
                        break;
                    case 1:
                        //选择相册
                        YYPerUtils.sd(mContext, "选择相册需要申请存储权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean isGo, String deniedPermission) {
                                if (isGo){
                                    YYChoseSDK.getInstance(mContext).chosePic(false, 10, new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> arrayList, boolean isOriginal) {
                                            // A single photo is cropped and saved as a new file.
                                            // Several photos are copied into the app's files,
                                            // uncropped.
                                            if (arrayList.size() == 1){
                                                //单张裁剪
                                                YYCutSDK.getInstance(mContext).cut(arrayList.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                    @Override
                                                    public void result(boolean isOK, String msg, Bitmap bitmap) {
                                                        if (isOK){
                                                            String path = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                            List<String> pathList = new ArrayList<>();
                                                            pathList.add(path);
                                                            onImgChoseListener.reuslt(pathList);
                                                        }
                                                    }
                                                });
                                            }else{
                                                //多张
                                                List<String> pathList = new ArrayList<>();
                                                for (Photo photo: arrayList){
                                                    // Each photo is copied into app storage under a
                                                    // fresh ID. The paths keep the picker's order, which
                                                    // the add cell uses to append beans.
                                                    pathList.add(ImgUtil.copyToAPPFile(photo.path, TimeUtils.createID()));
                                                }
                                                onImgChoseListener.reuslt(pathList);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }
                        });
                        break;
                    case 2:
                        //编辑图片
                        YYCutSDK.getInstance(mContext).cut(imgOld, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                            @Override
                            public void result(boolean isOK, String msg, Bitmap bitmap) {
                                if (isOK){
                                    //保存图片
                                    String path = ImgUtil.saveBitmpToFile(bitmap, new File(imgOld));
                                    List<String> pathList = new ArrayList<>();
                                    pathList.add(path);
                                    // The returned path is the one the save call reports, and
                                    // callers store it as the bean's path.
                                    onImgChoseListener.reuslt(pathList);
                                }
                            }
                        });
                        break;
                }
            }
        },false,false);
    }
}
