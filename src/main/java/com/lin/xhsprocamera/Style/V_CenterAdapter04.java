/*
 * Shows a list of ImgBean records as rows whose visible half alternates between left and right,
 * either as a read-only preview or as an editable list. In edit mode getCount adds one trailing
 * row that opens choseImg and appends one record per returned path. The other rows let the user
 * replace the image, pick a date, edit the caption or delete the record. Each such change mutates
 * the caller's list in place and then passes the whole list to OnImgBeanListener. choseImg is the
 * shared route into camera capture, album picking or re-cropping, and each route ends by handing
 * file paths to an OnImgChoseListener.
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
 * Rows are built straight from mList by position, with no view holder or row reuse.
 */
public class V_CenterAdapter04 extends BaseAdapter {

    private Context mContext;
    /**
     * Stored by reference, not copied: the adapter adds, removes and edits entries of the caller's
     * own list, and getImgList hands back this same object.
     */
    private List<ImgBean> mList;
    /**
     * Receives the full mList after every replace, date, caption, add or delete action taken
     * through a row.
     */
    private OnImgBeanListener mOnImgBeanListener;
    /**
     * True gives read-only rows and no add row; false enables the edit controls and the trailing
     * add row.
     */
    private boolean mIsPre;

    public V_CenterAdapter04(Context context, List<ImgBean> list, boolean isPre, OnImgBeanListener onImgBeanListener) {
        this.mContext = context;
        this.mList = list;
        this.mIsPre = isPre;
        this.mOnImgBeanListener = onImgBeanListener;
    }

    @Override
    public int getCount() {
        // With 3 records, preview mode shows 3 rows, while edit mode shows 4, and index 3 is the
        // add row handled in getView.
        return mIsPre ? mList.size() : mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // getView reads mList directly by position instead of going through getItem, so this and
        // getItemId return fixed placeholders.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row view is inflated on every call and convertView is ignored, so each set of
        // listeners and its captured imgBean belong to that one view only.
        View view = View.inflate(mContext, R.layout.item_style_ver_center04, null);

        RelativeLayout addLayout = view.findViewById(R.id.id_add);
        ImageView delImg = view.findViewById(R.id.id_del);
        RelativeLayout mainLayout = view.findViewById(R.id.id_main_layout);
        RelativeLayout vLayoutLeft = view.findViewById(R.id.id_main_layout_left);
        RelativeLayout vLayoutRight = view.findViewById(R.id.id_main_layout_right);
        RoundedImageView imgLeft = view.findViewById(R.id.img_left);
        TextView timeLeft = view.findViewById(R.id.id_time_left);
        TextView detailLeft = view.findViewById(R.id.id_detail_left);
        RoundedImageView imgRight = view.findViewById(R.id.img_right);
        TextView timeRigth = view.findViewById(R.id.id_time_right);
        TextView detailRight = view.findViewById(R.id.id_detail_right);
        // Preview rows only display content: the add and delete controls are hidden and no click
        // listeners are attached.
        if (mIsPre) {
            mainLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            delImg.setVisibility(View.GONE);
            // Even positions show the right half and odd positions show the left, so rows 0, 1, 2
            // appear as right, left, right.
            if (position % 2 == 0) {
                vLayoutLeft.setVisibility(View.GONE);
                vLayoutRight.setVisibility(View.VISIBLE);
            } else {
                vLayoutLeft.setVisibility(View.VISIBLE);
                vLayoutRight.setVisibility(View.GONE);
            }
            ImgBean imgBean = mList.get(position);
            // Both halves are filled from the same bean, so whichever half the parity test left
            // visible already shows the record.
            timeLeft.setText(imgBean.getImgDate());
            detailLeft.setText(imgBean.getImgDetail());
            // Memory and disk caching are both bypassed, so an image rewritten in place at the
            // same path by the edit menu entry is decoded again rather than served stale.
            Glide.with(MyApp.getContext()).load(imgBean.getImgPath()).apply(new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter()).into(imgLeft);
            timeRigth.setText(imgBean.getImgDate());
            detailRight.setText(imgBean.getImgDetail());
            Glide.with(MyApp.getContext()).load(imgBean.getImgPath()).apply(new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter()).into(imgRight);
        } else if (position == mList.size()) {
            // This is the extra edit-mode row from getCount; tapping anywhere on it opens the
            // picker with no old path, so the menu offers no edit entry.
            mainLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choseImg(null, new OnImgChoseListener() {
                        @Override
                        public void reuslt(List<String> paths) {
                            for (String path : paths) {
                                // Each returned path becomes a new record with the current date, a
                                // default caption, and the list size before that append as its
                                // fourth argument. With 3 records and 2 picked paths, the new
                                // records get 3 and 4.
                                mList.add(new ImgBean(path, TimeUtils.getCurrentDate(), "图片说明", mList.size(), TimeUtils.getCurrentTime()));
                            }
                            mOnImgBeanListener.reuslt(mList);
                            // The row count changes, so the whole list is rebuilt, which also
                            // pushes the add row down below the new records.
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            // Editable data rows use the same parity rule as preview rows, and also wire each
            // control on both halves to the captured imgBean.
            if (position % 2 == 0) {
                vLayoutLeft.setVisibility(View.GONE);
                vLayoutRight.setVisibility(View.VISIBLE);
            } else {
                vLayoutLeft.setVisibility(View.VISIBLE);
                vLayoutRight.setVisibility(View.GONE);
            }
            mainLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            ImgBean imgBean = mList.get(position);
            timeLeft.setText(imgBean.getImgDate());
            detailLeft.setText(imgBean.getImgDetail());
            Glide.with(MyApp.getContext()).load(imgBean.getImgPath()).apply(new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter()).into(imgLeft);
            timeRigth.setText(imgBean.getImgDate());
            detailRight.setText(imgBean.getImgDetail());
            Glide.with(MyApp.getContext()).load(imgBean.getImgPath()).apply(new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter()).into(imgRight);
            // The listener captures imgBean and imgLeft, so the callback edits this exact record
            // and reloads only this view without a full refresh.
            imgLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choseImg(imgBean.getImgPath(), new OnImgChoseListener() {
                        @Override
                        public void reuslt(List<String> paths) {
                            // Only the first returned path replaces the record's image, even when
                            // the album returns several.
                            imgBean.setImgPath(paths.get(0));
                            Glide.with(MyApp.getContext()).load(imgBean.getImgPath()).apply(new RequestOptions()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .fitCenter()).into(imgLeft);
                            mOnImgBeanListener.reuslt(mList);
                        }
                    });
                }
            });
            timeLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YYSDK.getInstance().choseDate(mContext, true, false, 0, 0, 0, new OnDateBack() {
                        @Override
                        public void result(int year, int month, int day) {
                            // The year is padded to four digits and the month and day to two, with
                            // the picker's values inserted unchanged between the 年, 月 and 日
                            // markers.
                            String time = String.format("%04d年%02d月%02d日", year, month, day);
                            imgBean.setImgDate(time);
                            timeLeft.setText(imgBean.getImgDate());
                            mOnImgBeanListener.reuslt(mList);
                        }
                    });
                }
            });
            detailLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens with the current caption filled in; the confirmed text
                    // replaces it, and only this TextView is updated before the list is reported.
                    EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "图片说明", "请输入图片说明", imgBean.getImgDetail(), new EditDialogUtil.EditMethod() {
                        @Override
                        public void edit(String text) {
                            imgBean.setImgDetail(text);
                            detailLeft.setText(imgBean.getImgDetail());
                            mOnImgBeanListener.reuslt(mList);
                        }
                    }, false);
                }
            });
            // Mirrors the left image handler for the right half, reloading imgRight instead.
            imgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choseImg(imgBean.getImgPath(), new OnImgChoseListener() {
                        @Override
                        public void reuslt(List<String> paths) {
                            imgBean.setImgPath(paths.get(0));
                            Glide.with(MyApp.getContext()).load(imgBean.getImgPath()).apply(new RequestOptions()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .fitCenter()).into(imgRight);
                            mOnImgBeanListener.reuslt(mList);
                        }
                    });
                }
            });
            // Mirrors the left date handler, writing the same formatted date into the record and
            // into the right-hand TextView.
            timeRigth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YYSDK.getInstance().choseDate(mContext, true, false, 0, 0, 0, new OnDateBack() {
                        @Override
                        public void result(int year, int month, int day) {
                            String time = String.format("%04d年%02d月%02d日", year, month, day);
                            imgBean.setImgDate(time);
                            timeRigth.setText(imgBean.getImgDate());
                            mOnImgBeanListener.reuslt(mList);
                        }
                    });
                }
            });
            // Mirrors the left caption handler, updating detailRight from the same record.
            detailRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "图片说明", "请输入图片说明", imgBean.getImgDetail(), new EditDialogUtil.EditMethod() {
                        @Override
                        public void edit(String text) {
                            imgBean.setImgDetail(text);
                            detailRight.setText(imgBean.getImgDetail());
                            mOnImgBeanListener.reuslt(mList);
                        }
                    }, false);
                }
            });
            delImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes this record from the shared list, so later records move up one
                    // index.
                    mList.remove(imgBean);
                    // The record's image file is also deleted from storage, and the boolean result
                    // of delete is not checked.
                    new File(imgBean.getImgPath()).delete();
                    mOnImgBeanListener.reuslt(mList);
                    // A full refresh is needed because every later row shifts position and so
                    // flips between the left and right layout.
                    notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    /**
     * Returns the live list that the adapter edits, not a snapshot.
     */
    public List<ImgBean> getImgList() {
        return mList;
    }

    /**
     * Builds a bottom menu whose entries are added in the order camera, album, then edit, and the
     * switch cases 0, 1 and 2 follow that order. The edit entry is added only for a non-empty
     * oldPath, so case 2 can only be reached with a real path.
     */
    private void choseImg(String oldPath, OnImgChoseListener onImgChoseListener) {
        List<EditDialogUtil.MenuBean> lm = new ArrayList<>();
        lm.add(new EditDialogUtil.MenuBean(R.drawable.chose_camera, "直接拍照", null));
        lm.add(new EditDialogUtil.MenuBean(R.drawable.chose_png, "选择相册", null));
        if (!TextUtils.isEmpty(oldPath)){
            lm.add(new EditDialogUtil.MenuBean(R.drawable.edit_time, "编辑图片", null));
        }
        // The menu handles photo choice and cropping, and then hands a list of saved or chosen
        // file paths to onImgChoseListener.
        EditDialogUtil.getInstance().buttomMenuDialog(mContext, 4, lm, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int position) {
                switch (position) {
                    case 0:
                        // Camera route: once the camera permission is granted, the first captured
                        // photo is cropped to a rectangle and the bitmap is saved as a new app
                        // file under a fresh ID. Denied permission, a cancelled capture or a
                        // failed crop report nothing.
                        YYPerUtils.camera(mContext, "拍照需要申请相机权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean isSuccess, String message) {
                                if (isSuccess) {
                                    YYChoseSDK.getInstance(mContext).camera(new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> images, boolean isOriginal) {
                                            YYCutSDK.getInstance(mContext).cut(images.get(0).path,
                                                    true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                        @Override
                                                        public void result(boolean isOk, String msg, Bitmap bitmap) {
                                                            if (isOk) {
                                                                String imgPath = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                                if (onImgChoseListener != null) {
                                                                    List<String> paths = new ArrayList<>();
                                                                    paths.add(imgPath);
                                                                    onImgChoseListener.reuslt(paths);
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
                        // Album route, gated by the storage permission; denied permission or a
                        // cancelled pick reports nothing.
                        YYPerUtils.sd(mContext, "选择相册需要申请存储权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean isSuccess, String message) {
                                if (isSuccess) {
                                    YYChoseSDK.getInstance(mContext).chosePic(false, 10, new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> images, boolean isOriginal) {
                                            // Exactly one pick goes through cropping first. Any
                                            // other count is copied into the app's files,
                                            // uncropped.
                                            if (images.size() == 1) {
                                                YYCutSDK.getInstance(mContext).cut(images.get(0).path,
                                                        true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                            @Override
                                                            public void result(boolean isOk, String msg, Bitmap bitmap) {
                                                                if (isOk) {
                                                                    String imgPath = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                                    List<String> paths = new ArrayList<>();
                                                                    paths.add(imgPath);
                                                                    onImgChoseListener.reuslt(paths);
                                                                }
                                                            }
                                                        });
                                            } else {
                                                // Each picked photo is copied under its own fresh
                                                // ID, and all the paths are reported together in
                                                // pick order.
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
                        // Edit route: the cropped bitmap is written back over the file at oldPath,
                        // so the record keeps the same path and relies on the Glide cache bypass
                        // to show the new pixels.
                        YYCutSDK.getInstance(mContext).cut(oldPath,
                                true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                    @Override
                                    public void result(boolean isOk, String msg, Bitmap bitmap) {
                                        if (isOk) {
                                            String imgPath = ImgUtil.saveBitmpToFile(bitmap, new File(oldPath));
                                            List<String> paths = new ArrayList<>();
                                            paths.add(imgPath);
                                            onImgChoseListener.reuslt(paths);
                                        }
                                    }
                                });
                        break;
                }
            }
        }, false, false);
    }

    /**
     * Callback for choseImg: it gets a single path from the camera or edit route, and one or more
     * paths from the album route.
     */
    public interface OnImgChoseListener {
        void reuslt(List<String> paths);
    }

}
