/*
 * Displays a list of image records as a vertical timeline of cards and, in edit mode, lets the
 * user add, replace, crop, redate, re-caption and delete them. The adapter holds the caller's
 * List<ImgBean> and changes it in place. Each change is reported by passing the whole list to
 * mOnImgBeanListener. In edit mode one extra trailing tile opens the picker to append images.
 * Every path that brings in an image goes through choseImg, which offers camera, album or re-crop
 * and returns file paths through OnImgChoseListener.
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
 * Acts as a BaseAdapter for an AdapterView such as a ListView or GridView. Rows are identified
 * only by position, because getItem and getItemId return no useful value.
 */
public class V_CenterAdapter02 extends BaseAdapter {

    /**
     * The list passed to the constructor, kept by reference rather than copied, so every add,
     * remove and setter call here is also seen by whoever passed it in.
     */
    private List<ImgBean> mList;
    private Context mContext;
    /**
     * True for a read-only preview: there is no add tile, the delete icon is hidden and no click
     * handlers are attached.
     */
    private boolean mIsPre;
    /**
     * Receives mList after each edit, addition or deletion. It is dereferenced without a null
     * check, so it must not be null in edit mode.
     */
    private OnImgBeanListener mOnImgBeanListener;

    public V_CenterAdapter02(Context context, List<ImgBean> list, boolean isPre, OnImgBeanListener onImgBeanListener) {
        this.mContext = context;
        this.mList = list;
        this.mIsPre = isPre;
        this.mOnImgBeanListener = onImgBeanListener;
    }

    /**
     * Returns the live list, including any changes made through the row click handlers.
     */
    public List<ImgBean> getImgList() {
        return mList;
    }


    /**
     * Edit mode adds one slot past the last record for the add tile. For example, three records
     * give a count of 4, and position 3 is the add tile. An empty list still shows the add tile.
     */
    @Override
    public int getCount() {
        if (mIsPre) {
            return mList.size();
        } else {
            return mList.size() + 1;
        }

    }

    /**
     * Returns null for every position. Callers must read records through getImgList instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds the row for one position: a record card, or the add tile when position equals
     * mList.size() in edit mode.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored. Listeners are therefore
        // bound fresh each time, and the final locals they capture always belong to this position.
        final View view = View.inflate(mContext, R.layout.item_style_ver_center02, null);
        RelativeLayout id_add = view.findViewById(R.id.id_add);
        ImageView idDel = view.findViewById(R.id.id_del);
        RelativeLayout id_main_layout = view.findViewById(R.id.id_main_layout);
        RelativeLayout id_main_layout_left = view.findViewById(R.id.id_main_layout_left);
        RelativeLayout id_main_layout_right = view.findViewById(R.id.id_main_layout_right);

        RoundedImageView img_left = view.findViewById(R.id.img_left);
        final TextView id_time_left = view.findViewById(R.id.id_time_left);
        final TextView id_detail_left = view.findViewById(R.id.id_detail_left);

        RoundedImageView img_right = view.findViewById(R.id.img_right);
        final TextView id_time_right = view.findViewById(R.id.id_time_right);
        final TextView id_detail_right = view.findViewById(R.id.id_detail_right);

        // Both halves of a card are filled with the same record, but only one half is shown. The
        // halves alternate by position parity to give the staggered timeline look.
        if (mIsPre) {
            id_main_layout.setVisibility(View.VISIBLE);
            id_add.setVisibility(View.GONE);
            idDel.setVisibility(View.GONE);
            // Even positions such as 0 and 2 show the right half, and odd positions show the left
            // half.
            if(position%2 == 0){
                id_main_layout_left.setVisibility(View.GONE);
                id_main_layout_right.setVisibility(View.VISIBLE);
            }else{
                id_main_layout_left.setVisibility(View.VISIBLE);
                id_main_layout_right.setVisibility(View.GONE);
            }
            final ImgBean imgBean = mList.get(position);

            id_time_left.setText(imgBean.getImgDate());
            id_detail_left.setText(imgBean.getImgDetail());
            // With both the memory cache and the disk cache off, Glide reads the file again on
            // each load. An image re-cropped and overwritten at the same path therefore shows its
            // new content rather than a cached copy.
            Glide.with(MyApp.getContext()).load(imgBean.getImgPath()).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).into(img_left);

            id_time_right.setText(imgBean.getImgDate());
            id_detail_right.setText(imgBean.getImgDetail());
            Glide.with(MyApp.getContext()).load(imgBean.getImgPath()).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).into(img_right);
        } else {
            // Only reachable in edit mode, where getCount reports one slot more than the list
            // size.
            if (position==mList.size()){
                id_main_layout.setVisibility(View.GONE);
                id_add.setVisibility(View.VISIBLE);
                // The whole tile is clickable. Passing null as the old path makes choseImg leave
                // out the re-crop entry, since there is nothing yet to edit.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choseImg(null, new OnImgChoseListener() {
                            @Override
                            public void reuslt(List<String> imgList) {
                                for (String path : imgList) {
                                    // Each new record gets the current date and time, a
                                    // placeholder caption, and the list size at the moment it is
                                    // created. With 3 existing records and two picked paths, the
                                    // values passed are 3 and then 4.
                                    mList.add(new ImgBean(path, TimeUtils.getCurrentDate(), "图片说明", mList.size(), TimeUtils.getCurrentTime()));
                                }
                                // The listener is told before the refresh. notifyDataSetChanged
                                // then rebuilds the rows, so the add tile moves past the new
                                // records.
                                mOnImgBeanListener.reuslt(mList);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }else{


                // Uses the same parity rule as preview mode, so a row keeps its side when
                // switching between modes.
                if(position%2 == 0){
                    id_main_layout_left.setVisibility(View.GONE);
                    id_main_layout_right.setVisibility(View.VISIBLE);
                }else{
                    id_main_layout_left.setVisibility(View.VISIBLE);
                    id_main_layout_right.setVisibility(View.GONE);
                }


                id_main_layout.setVisibility(View.VISIBLE);
                id_add.setVisibility(View.GONE);

                // Captured by every handler below. Edits go straight to this object inside mList,
                // and no lookup by position happens later.
                final ImgBean imgBean = mList.get(position);

                id_time_left.setText(imgBean.getImgDate());
                id_detail_left.setText(imgBean.getImgDetail());
                Glide.with(MyApp.getContext()).load(imgBean.getImgPath()).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).into(img_left);

                id_time_right.setText(imgBean.getImgDate());
                id_detail_right.setText(imgBean.getImgDetail());
                Glide.with(MyApp.getContext()).load(imgBean.getImgPath()).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).into(img_right);

                // Replacing an image reloads only this ImageView and skips notifyDataSetChanged.
                // Other rows are not rebuilt.
                img_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choseImg(imgBean.getImgPath(), new OnImgChoseListener() {
                            @Override
                            public void reuslt(List<String> imgList) {
                                // Only the first returned path is used, even when the album
                                // returns several.
                                imgBean.setImgPath(imgList.get(0));
                                Glide.with(MyApp.getContext()).load(imgBean.getImgPath()).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).into(img_left);
                                mOnImgBeanListener.reuslt(mList);
                            }
                        });
                    }
                });


                id_time_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The date text is updated directly on the visible TextView, so the list
                        // does not need to be redrawn.
                        YYSDK.getInstance().choseDate(mContext, true, false, 0, 0, 0, new OnDateBack() {
                            @Override
                            public void result(int year, int month, int day) {
                                // Zero-pads each field and adds the Chinese year, month and day
                                // markers. For example, month 3 and day 7 become "03" and "07" in
                                // the result. The month value is used as passed by the date
                                // picker.
                                String date = String.format("%04d年%02d月%02d日", year, month, day);
                                imgBean.setImgDate(date);
                                id_time_left.setText(imgBean.getImgDate());
                                mOnImgBeanListener.reuslt(mList);
                            }
                        });

                    }
                });

                id_detail_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a text dialog prefilled with the current caption. The callback
                        // stores whatever text comes back, including an empty string.
                        EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "图片说明", "请输入图片说明", imgBean.getImgDetail(), new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String text) {
                                imgBean.setImgDetail(text);
                                id_detail_left.setText(imgBean.getImgDetail());
                                mOnImgBeanListener.reuslt(mList);
                            }
                        }, false);
                    }
                });

                // Mirrors the left-image handler for the right half, which is the one shown on
                // even positions.
                img_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choseImg(imgBean.getImgPath(), new OnImgChoseListener() {
                            @Override
                            public void reuslt(List<String> imgList) {
                                imgBean.setImgPath(imgList.get(0));
                                Glide.with(MyApp.getContext()).load(imgBean.getImgPath()).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).into(img_right);
                                mOnImgBeanListener.reuslt(mList);
                            }
                        });
                    }
                });

                // Mirrors the left date handler; both halves write to the same record.
                id_time_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YYSDK.getInstance().choseDate(mContext, true, false, 0, 0, 0, new OnDateBack() {
                            @Override
                            public void result(int year, int month, int day) {
                                String date = String.format("%04d年%02d月%02d日", year, month, day);
                                imgBean.setImgDate(date);
                                id_time_right.setText(imgBean.getImgDate());
                                mOnImgBeanListener.reuslt(mList);
                            }
                        });

                    }
                });

                // Mirrors the left caption handler for the right half.
                id_detail_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "图片说明", "请输入图片说明", imgBean.getImgDetail(), new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String text) {
                                imgBean.setImgDetail(text);
                                id_detail_right.setText(imgBean.getImgDetail());
                                mOnImgBeanListener.reuslt(mList);
                            }
                        }, false);
                    }
                });

                // The delete icon's visibility is not set in edit mode, so it follows the layout's
                // default.
                idDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the record by object rather than by index, so the position
                        // captured earlier cannot point at the wrong entry.
                        mList.remove(imgBean);
                        // Also deletes the image file from disk. The boolean result of delete is
                        // ignored, so a file that is already missing does not stop the removal.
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
     * Shows a bottom menu and delivers the resulting file paths to the listener. Menu indices are
     * fixed: 0 is the camera, 1 is the album and 2 is re-cropping imgOld. A cancelled picker, a
     * failed crop or a denied permission delivers nothing.
     */
    private void choseImg(final String imgOld, final OnImgChoseListener onImgChoseListener) {
        List<EditDialogUtil.MenuBean> list = new ArrayList<>();
        list.add(new EditDialogUtil.MenuBean(R.drawable.chose_camera, "直接拍照", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.chose_png, "选择相册", null));
        // The third entry appears only when there is an existing, non-empty path to crop. With
        // null, index 2 can never be clicked.
        if (!TextUtils.isEmpty(imgOld)) {
            list.add(new EditDialogUtil.MenuBean(R.drawable.edit_time, "编辑图片", null));
        }
        EditDialogUtil.getInstance().buttomMenuDialog(mContext, 4, list, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int index) {
                switch (index) {
                    case 0:
                        // The camera opens only after the permission callback reports success. If
                        // permission is refused, nothing happens.
                        YYPerUtils.camera(mContext, "拍照需要申请相机权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean isOk, String msg) {
                                if (isOk) {
                                    YYChoseSDK.getInstance(mContext).camera(new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> images, boolean isOriginal) {
                                            // The first captured photo is sent to a rectangular
                                            // crop. Only a successful crop produces a file.
                                            YYCutSDK.getInstance(mContext).cut(images.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                @Override
                                                public void result(boolean isOk, String info, Bitmap bitmap) {
                                                    if (isOk) {
                                                        // The cropped bitmap is saved as a new file named
                                                        // with a fresh ID, so the original capture is left
                                                        // as it is.
                                                        String path = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                        // Only the camera branch checks for a null listener.
                                                        // The album and re-crop branches call it directly.
                                                        if (onImgChoseListener != null) {
                                                            List<String> list = new ArrayList<>();
                                                            list.add(path);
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
                        YYPerUtils.sd(mContext, "选择相册需要申请存储权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean isOk, String msg) {
                                if (isOk) {
                                    // Album selection also waits for the storage permission
                                    // callback to succeed.
                                    YYChoseSDK.getInstance(mContext).chosePic(false, 10, new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> images, boolean isOriginal) {
                                            // A single pick is cropped and saved as a new copy.
                                            // Multiple picks skip cropping and are copied into the
                                            // app's files as they are.
                                            if (images.size() == 1) {
                                                YYCutSDK.getInstance(mContext).cut(images.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                    @Override
                                                    public void result(boolean isOk, String info, Bitmap bitmap) {
                                                        if (isOk) {
                                                            String path = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                            List<String> list = new ArrayList<>();
                                                            list.add(path);
                                                            onImgChoseListener.reuslt(list);
                                                        }
                                                    }
                                                });
                                            } else {
                                                // Each selected photo is copied under a new ID, so
                                                // the list then refers to the app's own copies
                                                // rather than the album files.
                                                List<String> paths = new ArrayList<>();
                                                for (Photo photo : images) {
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
                        //编辑图片
                        YYCutSDK.getInstance(mContext).cut(imgOld, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                            @Override
                            public void result(boolean isOk, String info, Bitmap bitmap) {
                                if (isOk) {
                                    // Writes the crop back into the old file, replacing the image
                                    // on disk at the same path. The caching settings in getView
                                    // rely on this.
                                    String newImg = ImgUtil.saveBitmpToFile(bitmap, new File(imgOld));
                                    List<String> list = new ArrayList<String>();
                                    list.add(newImg);
                                    onImgChoseListener.reuslt(list);
                                }

                            }
                        });
                        break;
                }

            }
        }, false, false);
    }

    /**
     * Callback used by choseImg. It receives one path for a camera shot, a single album pick or a
     * re-crop, and one path per photo for a multi-photo album pick.
     */
    public interface OnImgChoseListener {
        void reuslt(List<String> imgList);
    }
}
