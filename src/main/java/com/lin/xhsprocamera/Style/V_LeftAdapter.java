/*
 * Feeds a list view with rows of image entries, each showing a picture, a date and a description.
 * In preview mode the rows are display only. In edit mode the list gets one extra add cell at the
 * end. Each row's picture, date and description open a picker or dialog that changes its ImgBean
 * in place, and its delete control removes the entry. After each change the whole list goes to the
 * OnImgBeanListener given to the constructor. Images come from choseImg, which offers camera,
 * album or re-crop, saves the result into app files and hands back the paths through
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

public class V_LeftAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so adds and removes made here change the caller's list.
     */
    private List<ImgBean> mList;
    /**
     * True for preview, where rows are read-only and no add cell is shown.
     */
    private boolean mIsPre;
    /**
     * Receives the whole list after every add, image replace, date or description edit, and
     * delete.
     */
    private OnImgBeanListener mOnImgBeanListener;

    public V_LeftAdapter(Context context,List<ImgBean> list,boolean isPre,OnImgBeanListener onImgBeanListener) {
        this.mContext = context;
        this.mList = list;
        this.mIsPre = isPre;
        this.mOnImgBeanListener = onImgBeanListener;
    }

    @Override
    public int getCount() {
        // Edit mode counts one row past the data for the add cell. For example, 3 entries give a
        // count of 4, and position 3 is the add cell.
        return mIsPre?mList.size():mList.size()+1;
    }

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

        // A new row is inflated on every call and convertView is ignored. Each row's listeners are
        // therefore bound to the bean at its current position, with nothing left over from a
        // reused view.
        View view = View.inflate(mContext, R.layout.item_style_ver_left, null);
        final RelativeLayout add = view.findViewById(R.id.id_add);
        ImageView del = view.findViewById(R.id.id_del);
        final RelativeLayout main = view.findViewById(R.id.id_main_layout);
        final RoundedImageView img = view.findViewById(R.id.img);
        final TextView time = view.findViewById(R.id.id_time);
        final TextView detail = view.findViewById(R.id.id_detail);

        if (mIsPre){
            main.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
            // The delete control is hidden only in preview mode; edit rows keep it as inflated.
            del.setVisibility(View.GONE);
            final ImgBean imgBean = mList.get(position);
            time.setText(imgBean.getImgDate());
            detail.setText(imgBean.getImgDetail());

            // Memory and disk caching are both off. An image re-cropped into the same file path is
            // therefore read again from disk instead of being shown from cache.
            Glide.with(MyApp.getContext()).load(imgBean.getImgPath()).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).into(img);


        }else {
            if (position==mList.size()){//最后一项
                main.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);


                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Passing null as the old path leaves the re-crop option out of the menu,
                        // so only camera and album are offered.
                        choseImg(null, new OnImgChoseListener() {
                            @Override
                            public void reuslt(List<String> imgs) {
                                //添加到集合；
                                for (String img:imgs) {
                                    // Each new entry gets the current date, a default description
                                    // text and mList.size() as its index. The size is read before
                                    // the add, so the index matches the entry's position: with 3
                                    // entries, two picks get 3 and 4.
                                    mList.add(new ImgBean(img, TimeUtils.getCurrentDate(),"图片说明",mList.size(), TimeUtils.getCurrentTime()));
                                }
                                mOnImgBeanListener.reuslt(mList);
                                // Refresh so the new rows are drawn and the add cell moves to the
                                // end again.
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }else {
                main.setVisibility(View.VISIBLE);
                add.setVisibility(View.GONE);

                final ImgBean imgBean = mList.get(position);
                time.setText(imgBean.getImgDate());
                detail.setText(imgBean.getImgDetail());
                Glide.with(MyApp.getContext()).load(imgBean.getImgPath()).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).into(img);



                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Passing the current path enables the re-crop option. Re-crop overwrites
                        // that file, while camera or album produce a new file.
                        choseImg(imgBean.getImgPath(), new OnImgChoseListener() {
                            @Override
                            public void reuslt(List<String> imgs) {
                                // Only the first returned path is used when several album photos
                                // are picked. The row's image is reloaded directly without
                                // rebuilding the list.
                                imgBean.setImgPath(imgs.get(0));
                                Glide.with(MyApp.getContext()).load(imgBean.getImgPath()).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).into(img);
                                mOnImgBeanListener.reuslt(mList);
                            }
                        });
                    }
                });

                time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出时间选择器
                        YYSDK.getInstance().choseDate(mContext,true, false, 0, 0, 0, new OnDateBack() {
                            @Override
                            public void result(int year, int month, int day) {
                                // Year is zero-padded to four digits and month and day to two,
                                // with the year, month and day markers between them.
                                String date = String.format("%04d年%02d月%02d日", year, month, day);

                                imgBean.setImgDate(date);
                                time.setText(imgBean.getImgDate());

                                mOnImgBeanListener.reuslt(mList);
                            }
                        });
                    }
                });

                detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog opens prefilled with the current description, and the typed
                        // text replaces it as entered.
                        EditDialogUtil.getInstance().edit(mContext,InputType.TYPE_CLASS_TEXT,"图片说明", "请输入图片说明", imgBean.getImgDetail(), new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String text) {
                                imgBean.setImgDetail(text);
                                detail.setText(imgBean.getImgDetail());
                                mOnImgBeanListener.reuslt(mList);
                            }
                        },false);
                    }
                });

                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry leaves the shared list first, then its image file is removed
                        // from storage, then the listener and the list view are updated.
                        mList.remove(imgBean);

                        //删除本地文件
                        File file = new File(imgBean.getImgPath());
                        file.delete();

                        mOnImgBeanListener.reuslt(mList);
                        notifyDataSetChanged();
                    }
                });

            }
        }

        return view;
    }




    /**
     * Returns the same list object the adapter edits, so later edits show through it.
     */
    public List<ImgBean> getImgList(){
        return mList;
    }


    /**
     * Shows a bottom menu of image sources and, once an image is saved, calls onImgChoseListener
     * with its path or paths. Menu indices follow insertion order: 0 camera, 1 album, 2 re-crop,
     * and 2 exists only when imgOld is non-empty. Each branch finishes in later callbacks. A
     * denied permission, a cancelled pick or a failed crop never reaches the listener.
     */
    private void choseImg(final String imgOld,final OnImgChoseListener onImgChoseListener) {
        List<EditDialogUtil.MenuBean> menuBeans = new ArrayList<>();
        menuBeans.add(new EditDialogUtil.MenuBean(R.drawable.chose_camera,"直接拍照",null));
        menuBeans.add(new EditDialogUtil.MenuBean(R.drawable.chose_png,"选择相册",null));
        if (!TextUtils.isEmpty(imgOld)){
            menuBeans.add(new EditDialogUtil.MenuBean(R.drawable.edit_time,"编辑图片",null));
        }

        EditDialogUtil.getInstance().buttomMenuDialog(mContext, 4, menuBeans, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int which) {
                switch (which){
                    case 0:
                        // Camera needs the camera permission. The capture is always cropped to a
                        // rectangle and saved as a new app file named by a fresh ID.
                        YYPerUtils.camera(mContext, "拍照需要申请相机权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean success, String message) {
                                if (success){
                                    YYChoseSDK.getInstance(mContext).camera(new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> photos, boolean isOriginal) {

                                            //加截图
                                            YYCutSDK.getInstance(mContext).cut(photos.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                @Override
                                                public void result(boolean isOk, String msg, Bitmap bitmap) {
                                                    if (isOk) {
                                                        final String img = ImgUtil.saveBitmpToAPPFile(bitmap,TimeUtils.createID());

                                                        if (onImgChoseListener!=null){
                                                            List<String> list = new ArrayList<>();
                                                            list.add(img);
                                                            onImgChoseListener.reuslt(list);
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
                        // Album access needs the storage permission before the picker opens.
                        YYPerUtils.sd(mContext, "选择相册需要申请存储权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean success, String message) {
                                if (success){

                                    YYChoseSDK.getInstance(mContext).chosePic(false, 10, new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> photos, boolean isOriginal) {

                                            // A single pick is cropped and saved as a new file.
                                            // Several picks skip cropping and are copied into the
                                            // app's files as they are.
                                            if (photos.size()==1){
                                                //裁切
                                                YYCutSDK.getInstance(mContext).cut(photos.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                    @Override
                                                    public void result(boolean isOk, String msg, Bitmap bitmap) {
                                                        if (isOk) {
                                                            final String img = ImgUtil.saveBitmpToAPPFile(bitmap,TimeUtils.createID());

                                                            List<String> list = new ArrayList<>();
                                                            list.add(img);
                                                            onImgChoseListener.reuslt(list);
                                                        }
                                                    }
                                                });

                                            }else {
                                                // Each photo is copied under a new ID, and the paths
                                                // keep the order the picker returned.
                                                List<String> list = new ArrayList<>();
                                                for (Photo photo:photos) {
                                                    list.add(ImgUtil.copyToAPPFile(photo.path, TimeUtils.createID()));
                                                }
                                                onImgChoseListener.reuslt(list);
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
                        //裁切
                        YYCutSDK.getInstance(mContext).cut(imgOld, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                            @Override
                            public void result(boolean isOk, String msg, Bitmap bitmap) {
                                if (isOk){
                                    final String img = ImgUtil.saveBitmpToFile(bitmap, new File(imgOld));

                                    List<String> list = new ArrayList<>();
                                    list.add(img);
                                    onImgChoseListener.reuslt(list);
                                }
                            }
                        });
                        break;
                }
            }
        },false,false);
    }


    /**
     * Receives paths of images saved into app files. The list holds one path except after a
     * multi-photo album pick.
     */
    public interface OnImgChoseListener{
        void reuslt(List<String> imgs);
    }

}
