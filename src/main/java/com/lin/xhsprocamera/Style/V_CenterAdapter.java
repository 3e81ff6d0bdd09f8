/*
 * Backs a list view of image entries, each shown with a date and a caption, in one of two modes
 * fixed at construction. In preview mode rows only display entries. In edit mode a trailing add
 * cell appears, and taps on an image, date or caption open pickers or dialogs that change the
 * entry in place. Every change is made on the list passed to the constructor, and after each one
 * the whole list goes to the OnImgBeanListener. choseImg is the shared path for camera capture,
 * album picks and re-cropping, and it returns saved file paths through OnImgChoseListener.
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

public class V_CenterAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and to own every dialog, picker and permission request; image loads use
     * the application context from MyApp instead.
     */
    private Context mContext;
    /**
     * Held by reference, not copied: adds, removals and setter calls made here change the caller's
     * list, and getImgList returns this same instance.
     */
    private List<ImgBean> mList;
    /**
     * True gives display-only rows; false adds the trailing add cell and wires every edit
     * listener.
     */
    private boolean mIsPre;
    /**
     * Called after every edit with the full list and never checked for null, so an adapter in edit
     * mode needs a non-null listener.
     */
    private OnImgBeanListener mOnImgBeanListener;
    public V_CenterAdapter(Context context, List<ImgBean> list, boolean isPre, OnImgBeanListener onImgBeanListener) {
        this.mContext = context;
        this.mList = list;
        mIsPre = isPre;
        mOnImgBeanListener=onImgBeanListener;
    }

    @Override
    public int getCount() {
        // Edit mode reserves one extra position after the last entry for the add cell. With 3
        // entries, edit mode returns 4 and position 3 is the add cell, while preview mode returns
        // 3.
        return mIsPre?mList.size():mList.size()+1;
    }

    /**
     * getView reads entries straight from mList by position, so no item object or stable id is
     * exposed through these two methods.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each returned row
        // carries only the listeners bound below to its own entry and views.
        View view = View.inflate(mContext, R.layout.item_style_ver_center, null);
        RelativeLayout add=view.findViewById(R.id.id_add);
        ImageView id_del=view.findViewById(R.id.id_del);
        RelativeLayout main=view.findViewById(R.id.id_main_layout);
        RelativeLayout main_left = view.findViewById(R.id.id_main_layout_left);

        RelativeLayout main_right =view.findViewById(R.id.id_main_layout_right);
        final RoundedImageView img_left = view.findViewById(R.id.img_left);
        final TextView time_left=view.findViewById(R.id.id_time_left);
        final TextView detail_left=view.findViewById(R.id.id_detail_left);
        final RoundedImageView img_right = view.findViewById(R.id.img_right);
        final TextView time_right=view.findViewById(R.id.id_time_right);
        final TextView detail_right=view.findViewById(R.id.id_detail_right);
        // Preview rows hide the add cell and the delete button and get no click listeners.
        if(mIsPre){
            main.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
            id_del.setVisibility(View.GONE);
            // Rows alternate sides: even positions show only the right half and odd positions only
            // the left, so position 0 is right, 1 is left and 2 is right.
            if(position%2==0){
                main_left.setVisibility(View.GONE);
                main_right.setVisibility(View.VISIBLE);
            }else{
                main_left.setVisibility(View.VISIBLE);
                main_right.setVisibility(View.GONE);
            }
            ImgBean imgBean=mList.get(position);
            // Both halves are filled from the same entry whichever one is visible, so no later
            // code has to know which side is showing.
            time_left.setText(imgBean.getImgDate());
            detail_left.setText(imgBean.getImgDetail());
            // Memory and disk caches are both skipped, so each load reads the file anew.
            // Re-cropping passes the old file as its save target, and a cached load of that
            // unchanged path would keep showing the old picture.
            Glide.with(MyApp.getContext())
                    .load(imgBean.getImgPath())
                    .apply(new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .fitCenter())
                    .into(img_left);
            time_right.setText(imgBean.getImgDate());
            detail_right.setText(imgBean.getImgDetail());
            Glide.with(MyApp.getContext())
                    .load(imgBean.getImgPath())
                    .apply(new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .fitCenter())
                    .into(img_right);
        }else{
            // In edit mode the last position is the add cell, which has no entry, so mList.get
            // must not be reached for it.
            if(position == mList.size()){
                main.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null old path keeps the re-crop option out of the menu, since there is
                        // no image to crop yet.
                        choseImg(null, new OnImgChoseListener() {
                            @Override
                            public void reuslt(List<String> imgs) {
                                for(String img:imgs){
                                    // Each new entry takes the current date and time, a fixed
                                    // default caption, and mList.size() read before that add. Two
                                    // paths added to a list of 3 therefore get 3 and 4. An empty
                                    // result adds nothing but still notifies and redraws.
                                    mList.add(new ImgBean(img, TimeUtils.getCurrentDate(),
                                            "图片说明",mList.size(),
                                            TimeUtils.getCurrentTime()));
                                }
                                mOnImgBeanListener.reuslt(mList);
                                // The count changed, so the whole list is redrawn and the add cell
                                // moves to the new last position.
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }else{
                if(position%2==0){
                    main_left.setVisibility(View.GONE);
                    main_right.setVisibility(View.VISIBLE);
                }else{
                    main_left.setVisibility(View.VISIBLE);
                    main_right.setVisibility(View.GONE);
                }
                // Same layout as a preview row, but here every field is editable and the delete
                // button is wired up.
                main.setVisibility(View.VISIBLE);
                add.setVisibility(View.GONE);
                // Captured as an object so each callback below edits this entry in place rather
                // than looking it up by position, which removals would shift.
                final ImgBean imgBean =mList.get(position);
                time_left.setText(imgBean.getImgDate());
                detail_left.setText(imgBean.getImgDetail());
                Glide.with(MyApp.getContext())
                        .load(imgBean.getImgPath())
                        .apply(new RequestOptions()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .fitCenter())
                        .into(img_left);

                time_right.setText(imgBean.getImgDate());
                detail_right.setText(imgBean.getImgDetail());
                Glide.with(MyApp.getContext()).load(imgBean.getImgPath())
                        .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy
                                (DiskCacheStrategy.NONE).fitCenter()).into(img_right);
                img_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing the current path adds the re-crop option to the camera and album
                        // choices.
                        choseImg(imgBean.getImgPath(), new OnImgChoseListener() {
                            @Override
                            public void reuslt(List<String> imgs) {
                                // Only the first returned path is stored. If several album photos
                                // were picked, the rest are still copied into app files but no
                                // entry refers to them.
                                imgBean.setImgPath(imgs.get(0));
                                Glide.with(MyApp.getContext()).load(imgBean.getImgPath())
                                        .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy
                                                (DiskCacheStrategy.NONE).fitCenter()).into(img_left);
                                // Only this image view is reloaded, so no full redraw is needed;
                                // the listener still receives the whole list.
                                mOnImgBeanListener.reuslt(mList);
                            }
                        });
                    }
                });
                time_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YYSDK.getInstance().choseDate(mContext, true, false, 0, 0, 0, new OnDateBack() {
                            @Override
                            public void result(int year, int month, int day) {
                                // The year is zero-padded to four digits and the month and day to
                                // two, so a month of 7 is written as 07.
                                String date = String.format("%04d年%02d月%02d日",year,month,day);
                                imgBean.setImgDate(date);
                                time_left.setText(imgBean.getImgDate());
                                mOnImgBeanListener.reuslt(mList);
                            }
                        });


                    }
                });
                detail_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog opens with the current caption, and its callback stores the
                        // returned text and updates only this label.
                        EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "图片说明", "请输入图片说明",
                                imgBean.getImgDetail(), new EditDialogUtil.EditMethod() {
                                    @Override
                                    public void edit(String msg) {
                                        imgBean.setImgDetail(msg);
                                        detail_left.setText(imgBean.getImgDetail());
                                        mOnImgBeanListener.reuslt(mList);
                                    }
                                }, false);

                    }
                });
                // The right-hand listeners repeat the left-hand ones for the views that even
                // positions display.
                img_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choseImg(imgBean.getImgPath(), new OnImgChoseListener() {
                            @Override
                            public void reuslt(List<String> imgs) {
                                imgBean.setImgPath(imgs.get(0));
                                Glide.with(MyApp.getContext()).load(imgBean.getImgPath())
                                        .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy
                                                (DiskCacheStrategy.NONE).fitCenter()).into(img_right);
                                mOnImgBeanListener.reuslt(mList);
                            }
                        });
                    }
                });
                time_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YYSDK.getInstance().choseDate(mContext, true, false, 0, 0, 0, new OnDateBack() {
                            @Override
                            public void result(int year, int month, int day) {
                                String date = String.format("%04d年%02d月%02d日",year,month,day);
                                imgBean.setImgDate(date);
                                time_right.setText(imgBean.getImgDate());
                                mOnImgBeanListener.reuslt(mList);
                            }
                        });


                    }
                });
                detail_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "图片说明", "请输入图片说明",
                                imgBean.getImgDetail(), new EditDialogUtil.EditMethod() {
                                    @Override
                                    public void edit(String msg) {
                                        imgBean.setImgDetail(msg);
                                        detail_right.setText(imgBean.getImgDetail());
                                        mOnImgBeanListener.reuslt(mList);
                                    }
                                }, false);
                    }
                });

                // The delete button's visibility is not set in edit mode, so it shows or hides as
                // the row layout defines.
                id_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal is by object, so it finds the entry even if positions have
                        // shifted since this row was built. File.delete signals failure only by
                        // returning false, which is not checked, so the entry leaves the list
                        // either way.
                        mList.remove(imgBean);
                        File del=new  File(imgBean.getImgPath());
                        del.delete();
                        mOnImgBeanListener.reuslt(mList);
                        // Redrawing shifts every later row up by one position, which flips its
                        // left or right side.
                        notifyDataSetChanged();
                    }
                });
            }
        }

        return view;
    }

    public List<ImgBean> getImgList(){
        // Returns the same list the adapter edits, not a copy.
        return mList;
    }



    /**
     * Shows a bottom menu of image sources and hands the resulting saved paths to
     * onImgChoseListener. Menu positions map to the switch cases: 0 camera, 1 album, 2 re-crop,
     * and position 2 exists only when imgOld is non-empty. Cancelled pickers, denied permissions
     * and failed crops return without calling the listener, so the caller's entry stays as it was.
     */
    private void choseImg(final String imgOld, final OnImgChoseListener onImgChoseListener){
        List<EditDialogUtil.MenuBean> menus=new ArrayList<>();
        menus.add(new EditDialogUtil.MenuBean(R.drawable.chose_camera,"直接拍照",null));
        menus.add(new EditDialogUtil.MenuBean(R.drawable.chose_png,"选择相册",null));
        if(!TextUtils.isEmpty(imgOld)){
            menus.add(new EditDialogUtil.MenuBean(R.drawable.edit_time,"编辑图片",null));

        }
        EditDialogUtil.getInstance().buttomMenuDialog(mContext, 4, menus, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int position) {
                switch (position){
                    case 0:
                        // Camera permission is requested first, and capture starts only if it is
                        // granted.
                        YYPerUtils.camera(mContext, "拍照需要申请相机权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean isOk, String msg) {
                                if(isOk){
                                    YYChoseSDK.getInstance(mContext).camera(new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> photos, boolean isOriginalImage) {
                                            //裁剪
                                            YYCutSDK.getInstance(mContext).cut(photos.get(0).path, true,
                                                    YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                        @Override
                                                        public void result(boolean isOk, String msg, Bitmap bitmap) {
                                                            if(isOk){
                                                                // The crop is saved under a fresh id from
                                                                // TimeUtils.createID, so a new shot gets its own
                                                                // file.
                                                                String path = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                                // Only this branch checks the listener for null; the
                                                                // album and re-crop branches call it directly.
                                                                if(onImgChoseListener!=null){
                                                                    List<String> imgs=new ArrayList<>();
                                                                    imgs.add(path);
                                                                    onImgChoseListener.reuslt(imgs);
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
                        // Storage permission is requested before the album picker opens.
                        YYPerUtils.sd(mContext, "选择相册需要申请存储权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean isOk, String msg) {
                                if(isOk){
                                    YYChoseSDK.getInstance(mContext).chosePic(false, 10, new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> photos, boolean isOriginalImage) {
                                            // A single album pick is cropped and saved as a new
                                            // app file. Two or more picks skip cropping and are
                                            // copied into the app's files as they are.
                                            if(photos.size()==1){
                                                YYCutSDK.getInstance(mContext).cut(photos.get(0).path, true,
                                                        YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                            @Override
                                                            public void result(boolean isOk, String msg, Bitmap bitmap) {
                                                                if(isOk){
                                                                    String path = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                                    List<String> imgs=new ArrayList<>();
                                                                    imgs.add(path);
                                                                    onImgChoseListener.reuslt(imgs);
                                                                }
                                                            }
                                                        });
                                            }else{
                                                List<String> paths=new ArrayList<>();
                                                for(Photo photo:photos){
                                                    // Each multi-pick is copied under its own fresh id,
                                                    // and the paths keep the pick order. An empty pick
                                                    // list also lands here and hands over an empty list.
                                                    paths.add(ImgUtil.copyToAPPFile(photo.path, TimeUtils.createID()));
                                                }
                                                onImgChoseListener.reuslt(paths);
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
                        // Re-crop starts from the entry's current file and passes that same file
                        // as the save target. The entry can keep its path while the content
                        // changes, and the cache skip on every Glide load lets the new content
                        // show.
                        YYCutSDK.getInstance(mContext).cut(imgOld, true, YYCutSDK.CutShape.Rect,
                                new YYCutSDK.OnYYCutListener() {
                                    @Override
                                    public void result(boolean isOk, String msg, Bitmap bitmap) {
                                        if(isOk){
                                            String path = ImgUtil.saveBitmpToFile(bitmap, new File(imgOld));
                                            List<String> imgs=new ArrayList<>();
                                            imgs.add(path);
                                            onImgChoseListener.reuslt(imgs);
                                        }
                                    }
                                });
                        break;
                }
            }
        }, false, false);
    }


    /**
     * Receives saved image paths: one from camera or re-crop, one or more from the album.
     */
    public interface OnImgChoseListener{
        public void reuslt(List<String> imgs);
    }

}
