/*
 * Shows a list of ImgBean picture entries as a zig-zag of rows, each one showing either its left
 * or its right half, in either a read-only preview mode or an editable mode. In edit mode an extra
 * "add" row at the end picks new pictures, and taps on a row's image, date or caption open a
 * picker or dialog. Each edit is written into the ImgBean held in mList, and the whole list is
 * then handed to mOnImgBeanListener. choseImg shows a bottom menu, runs camera, album or re-crop
 * through permission, picker and crop SDKs, and returns the saved file paths through
 * OnImgChoseListener.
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

/**
 * 图文
 */
public class V_CenterAdapter05 extends BaseAdapter {
    private Context mContext;
    /**
     * The list the caller passed in, kept by reference and changed in place by adding, deleting,
     * re-pathing, re-dating and re-captioning entries.
     */
    private List<ImgBean> mList;
    /**
     * True for preview mode: rows are display-only and no add row is counted.
     */
    private boolean mIsPre;
    /**
     * Gets the whole mList after every change, including each field edit, so the caller can
     * persist or refresh.
     */
    private OnImgBeanListener mOnImgBeanListener;

    public V_CenterAdapter05(Context context, List<ImgBean> list, boolean isPrv, OnImgBeanListener listener) {
        mContext = context;
        mList = list;
        mIsPre = isPrv;
        mOnImgBeanListener = listener;
    }

    @Override
    public int getCount() {
        // In edit mode one extra position past the data is counted for the add row, so with 3
        // entries getView sees positions 0 to 3 and position 3 is the add tile.
        return mIsPre? mList.size():mList.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Gives no item for any position; getView reads entries straight from mList by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so visibility and
        // click listeners set below never carry over from another position.
        View view = View.inflate(mContext, R.layout.item_style_ver_center05,null);
        RelativeLayout addL = view.findViewById(R.id.id_add);
        ImageView delView = view.findViewById(R.id.id_del);
        RelativeLayout mainL = view.findViewById(R.id.id_main_layout);
        RelativeLayout mainL_L = view.findViewById(R.id.id_main_layout_left);
        RelativeLayout mainL_R = view.findViewById(R.id.id_main_layout_right);
        RoundedImageView imgV_L = view.findViewById(R.id.img_left);
        TextView time_L = view.findViewById(R.id.id_time_left);
        TextView detail_L = view.findViewById(R.id.id_detail_left);
        RoundedImageView imgV_R = view.findViewById(R.id.img_right);
        TextView time_R = view.findViewById(R.id.id_time_right);
        TextView detail_R = view.findViewById(R.id.id_detail_right);

        // Preview mode hides the add tile and the delete icon and attaches no click listeners, so
        // nothing in the row can be edited.
        if(mIsPre){
            mainL.setVisibility(View.VISIBLE);
            addL.setVisibility(View.GONE);
            delView.setVisibility(View.GONE);

            // Rows alternate sides by position parity: position 0 shows the right half, 1 the
            // left, 2 the right again, and so on.
            if(position%2 == 0){
                mainL_L.setVisibility(View.GONE);
                mainL_R.setVisibility(View.VISIBLE);
            }else{
                mainL_L.setVisibility(View.VISIBLE);
                mainL_R.setVisibility(View.GONE);
            }

            // Both halves are bound to the same entry even though only one is visible, so the
            // parity switch alone decides which side shows it.
            ImgBean imgBean = mList.get(position);

            time_L.setText(imgBean.getImgDate());
            detail_L.setText(imgBean.getImgDetail());
            // Memory and disk caching are switched off because the edit menu writes a re-cropped
            // bitmap back into the same file path, and a cache keyed on that path could keep
            // showing the old picture.
            Glide.with(MyApp.getContext()).
                    load(imgBean.getImgPath()).
                    apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).
                    into(imgV_L);

            time_R.setText(imgBean.getImgDate());
            detail_R.setText(imgBean.getImgDetail());
            Glide.with(MyApp.getContext()).
                    load(imgBean.getImgPath()).
                    apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).
                    into(imgV_R);
        }else{
            // Only the one extra position counted in getCount reaches this branch, which turns the
            // row into the add tile.
            if(position == mList.size()){
                mainL.setVisibility(View.GONE);
                addL.setVisibility(View.VISIBLE);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passing a null path leaves the menu with only the camera and album
                        // entries, since there is no picture yet to re-crop.
                        choseImg(null, new OnImgChoseListener() {
                            @Override
                            public void reuslt(List<String> paths) {
                                for(String path:paths){
                                    // Each new entry starts with the current date, a placeholder
                                    // caption and the list size read before that add, so picking 3
                                    // pictures into a 2-entry list passes 2, 3 and 4.
                                    mList.add(
                                            new ImgBean(path,
                                                    TimeUtils.getCurrentDate(),
                                                    "图片说明",
                                                    mList.size(),
                                                    TimeUtils.getCurrentTime())
                                    );
                                }

                                // The listener is told first, then notifyDataSetChanged rebuilds
                                // the rows so the new entries appear and the add tile moves to the
                                // end.
                                mOnImgBeanListener.reuslt(mList);

                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }else{
                // Same left/right parity rule as preview mode, so both modes lay rows out the same
                // way.
                if(position%2 == 0){
                    mainL_L.setVisibility(View.GONE);
                    mainL_R.setVisibility(View.VISIBLE);
                }else{
                    mainL_L.setVisibility(View.VISIBLE);
                    mainL_R.setVisibility(View.GONE);
                }

                mainL.setVisibility(View.VISIBLE);
                addL.setVisibility(View.GONE);

                // Captured by every listener below, so edits change this entry object in mList
                // rather than looking it up by position later.
                final ImgBean imgBean = mList.get(position);

                time_L.setText(imgBean.getImgDate());
                detail_L.setText(imgBean.getImgDetail());
                Glide.with(MyApp.getContext()).
                        load(imgBean.getImgPath()).
                        apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).
                        into(imgV_L);

                time_R.setText(imgBean.getImgDate());
                detail_R.setText(imgBean.getImgDetail());
                Glide.with(MyApp.getContext()).
                        load(imgBean.getImgPath()).
                        apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).
                        into(imgV_R);

                // Passing the current path adds the re-crop option to the menu.
                imgV_L.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        choseImg(imgBean.getImgPath(), new OnImgChoseListener() {
                            @Override
                            public void reuslt(List<String> paths) {
                                // Only the first returned path is used, so if several album
                                // pictures come back, the others are saved as files but not
                                // attached to this entry.
                                imgBean.setImgPath(paths.get(0));

                                Glide.with(MyApp.getContext()).
                                        load(imgBean.getImgPath()).
                                        apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).
                                        into(imgV_L);

                                mOnImgBeanListener.reuslt(mList);
                            }
                        });
                    }
                });

                // The picked date replaces this entry's date and the label is updated in place
                // without a full refresh.
                time_L.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YYSDK.getInstance().choseDate(mContext, true, false, 0, 0, 0, new OnDateBack() {
                            @Override
                            public void result(int year, int month, int day) {
                                // Year is zero-padded to four digits and month and day to two, so
                                // month 3 becomes "03".
                                String date = String.format("%04d年%02d月%02d日", year, month, day);
                                imgBean.setImgDate(date);

                                time_L.setText(imgBean.getImgDate());

                                mOnImgBeanListener.reuslt(mList);
                            }
                        });
                    }
                });

                // Opens a text dialog prefilled with the current caption; the confirmed text
                // replaces the caption and updates only this label.
                detail_L.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT,
                                "图片说明",
                                "请输入图片说明",
                                imgBean.getImgDetail(),
                                new EditDialogUtil.EditMethod() {
                                    @Override
                                    public void edit(String wenan) {
                                        imgBean.setImgDetail(wenan);

                                        detail_L.setText(imgBean.getImgDetail());

                                        mOnImgBeanListener.reuslt(mList);
                                    }
                                }, false);
                    }
                });

                // The right-half handlers below repeat the left-half ones, so a visible row
                // behaves the same on either side.
                imgV_R.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        choseImg(imgBean.getImgPath(), new OnImgChoseListener() {
                            @Override
                            public void reuslt(List<String> paths) {
                                imgBean.setImgPath(paths.get(0));

                                Glide.with(MyApp.getContext()).
                                        load(imgBean.getImgPath()).
                                        apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).
                                        into(imgV_R);

                                mOnImgBeanListener.reuslt(mList);
                            }
                        });
                    }
                });

                time_R.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YYSDK.getInstance().choseDate(mContext, true, false, 0, 0, 0, new OnDateBack() {
                            @Override
                            public void result(int year, int month, int day) {
                                String date = String.format("%04d年%02d月%02d日", year, month, day);
                                imgBean.setImgDate(date);

                                time_R.setText(imgBean.getImgDate());

                                mOnImgBeanListener.reuslt(mList);
                            }
                        });
                    }
                });

                detail_R.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT,
                                "图片说明",
                                "请输入图片说明",
                                imgBean.getImgDetail(),
                                new EditDialogUtil.EditMethod() {
                                    @Override
                                    public void edit(String wenan) {
                                        imgBean.setImgDetail(wenan);

                                        detail_R.setText(imgBean.getImgDetail());

                                        mOnImgBeanListener.reuslt(mList);
                                    }
                                }, false);
                    }
                });

                // Delete drops the entry from the list, removes its picture file from storage,
                // then notifies and redraws; in edit mode the icon's visibility is left as the
                // layout sets it.
                delView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mList.remove(imgBean);
                        new File(imgBean.getImgPath()).delete();

                        mOnImgBeanListener.reuslt(mList);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        return view;
    }

    /**
     * Hands back the same list object the adapter edits, so later edits show through it.
     */
    public List<ImgBean> getImgList(){
        return mList;
    }

    /**
     * Builds a bottom menu of two or three entries and reports saved file paths to listener;
     * nothing is reported when a step is cancelled, permission is denied or cropping fails.
     */
    private void choseImg(String imgPath, OnImgChoseListener listener){
        List<EditDialogUtil.MenuBean> menuList = new ArrayList<>();
        menuList.add(new EditDialogUtil.MenuBean(R.drawable.chose_camera, "直接拍照", null));
        menuList.add(new EditDialogUtil.MenuBean(R.drawable.chose_png, "选择相册", null));
        // The re-crop entry is only added when a path exists, so index 2 in the switch below can
        // only be chosen for an existing picture.
        if(!TextUtils.isEmpty(imgPath)){
            menuList.add(new EditDialogUtil.MenuBean(R.drawable.edit_time, "编辑图片", null));
        }
        // The click index follows the order the entries were added: 0 camera, 1 album, 2 re-crop.
        EditDialogUtil.getInstance().buttomMenuDialog(mContext, 4, menuList, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int which) {
                switch (which){
                    case 0:
                        // Camera flow: ask for camera permission, take one photo, crop it to a
                        // rectangle, then save the bitmap as a new app file named by a fresh ID.
                        YYPerUtils.camera(mContext, "拍照需要申请相机权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean success, String message) {
                                if(success){
                                    YYChoseSDK.getInstance(mContext).camera(new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> imgList, boolean isOriginal) {
                                            YYCutSDK.getInstance(mContext).cut(imgList.get(0).path,
                                                    true,
                                                    YYCutSDK.CutShape.Rect,
                                                    new YYCutSDK.OnYYCutListener() {
                                                        @Override
                                                        public void result(boolean success, String rec, Bitmap bitmap) {
                                                            if(success){
                                                                String path = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());

                                                                // Only this camera path checks listener for null;
                                                                // the album and re-crop paths call it directly.
                                                                if(listener != null){
                                                                    List<String> strings = new ArrayList<>();
                                                                    strings.add(path);
                                                                    listener.reuslt(strings);
                                                                }
                                                            }
                                                        }
                                                    }
                                            );
                                        }

                                        // A cancelled capture ends the flow here without calling
                                        // the listener.
                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }
                        });
                        break;
                    case 1:
                        // Album flow: ask for storage permission, then open the picker; how the
                        // result is handled depends on how many pictures came back.
                        YYPerUtils.sd(mContext, "选择相册需要申请存储权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean success, String message) {
                                if(success){
                                    YYChoseSDK.getInstance(mContext).chosePic(false, 10, new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> imgList, boolean isOriginal) {
                                            // Exactly one pick goes through the same rectangle
                                            // crop and new-file save as the camera flow.
                                            if(imgList.size() == 1){
                                                YYCutSDK.getInstance(mContext).cut(imgList.get(0).path,
                                                        true,
                                                        YYCutSDK.CutShape.Rect,
                                                        new YYCutSDK.OnYYCutListener() {
                                                            @Override
                                                            public void result(boolean success, String rec, Bitmap bitmap) {
                                                                if(success){
                                                                    String path = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());

                                                                    List<String> strings = new ArrayList<>();
                                                                    strings.add(path);
                                                                    listener.reuslt(strings);
                                                                }
                                                            }
                                                        }
                                                );
                                            }else{
                                                // When several pictures are picked they are copied
                                                // into the app's files uncropped. Only a
                                                // single pick goes through cropping and is saved as
                                                // a new file.
                                                List<String> strings = new ArrayList<>();
                                                for(Photo photo:imgList){
                                                    strings.add(ImgUtil.copyToAPPFile(photo.path, TimeUtils.createID()));
                                                }
                                                listener.reuslt(strings);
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
                    // Re-crop flow: crops the existing picture without any permission request or
                    // picker.
                    case 2:
                        YYCutSDK.getInstance(mContext).cut(imgPath,
                                true,
                                YYCutSDK.CutShape.Rect,
                                new YYCutSDK.OnYYCutListener() {
                                    @Override
                                    public void result(boolean success, String rec, Bitmap bitmap) {
                                        if(success){
                                            // The cropped bitmap is written back over the original
                                            // file rather than to a new ID, which is why image
                                            // loads in getView bypass caching.
                                            String path = ImgUtil.saveBitmpToFile(bitmap, new File(imgPath));

                                            List<String> strings = new ArrayList<>();
                                            strings.add(path);
                                            listener.reuslt(strings);
                                        }
                                    }
                                }
                        );
                        break;
                }
            }
        }, false, false);
    }

    /**
     * Receives saved file paths: one path from camera, single-pick or re-crop, or one per picture
     * from a multi-pick album choice.
     */
    public interface OnImgChoseListener{
        void reuslt(List<String> paths);
    }
}
