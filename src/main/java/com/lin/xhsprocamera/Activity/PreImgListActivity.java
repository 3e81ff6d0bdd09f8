/*
 * Shows one project's images in the list style stored with it, then turns the whole scroll view
 * into a single long image that can be saved or shared. onCreate reads the dateID extra. Each
 * onResume reloads the project, picks the adapter that matches its StyleEnum, and posts a capture
 * one second later. The capture draws the scroll view into a bitmap, writes it to an app file, and
 * stores that path in the project through DateBeanSqlUtil. onPause cancels a pending capture, and
 * the save and share buttons act only once mImgPath is set.
 */
package com.lin.xhsprocamera.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lin.xhsprocamera.App.MyApp;
import com.lin.xhsprocamera.Bean.SQL.DateBean;
import com.lin.xhsprocamera.Bean.SQL.DateBeanSqlUtil;
import com.lin.xhsprocamera.Bean.SQL.ImgBean;
import com.lin.xhsprocamera.R;
import com.lin.xhsprocamera.Style.OnImgBeanListener;
import com.lin.xhsprocamera.Style.StyleEnum;
import com.lin.xhsprocamera.Style.V_CenterAdapter;
import com.lin.xhsprocamera.Style.V_CenterAdapter02;
import com.lin.xhsprocamera.Style.V_CenterAdapter03;
import com.lin.xhsprocamera.Style.V_CenterAdapter04;
import com.lin.xhsprocamera.Style.V_CenterAdapter05;
import com.lin.xhsprocamera.Style.V_LeftAdapter;
import com.lin.xhsprocamera.Util.ImgUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PreImgListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIdBack;
    private MyListView mIdListview;
    private ScrollView mIdScrollView;
    /**
     * mImgPath holds the path of the last captured long image and stays null until the delayed
     * capture has run.
     */
    private String mDateID, mImgPath;
    private LinearLayout mIdMainLayout;
    private TextView mTvName;
    private List<ImgBean> mNowList;
    private StyleEnum mStyleEnum;
    private DateBean mDateBean;
    private TextView mBtSave, mBtShare;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_date);

        initView();
        // The ID is read here but first used in onResume, which always follows onCreate, so it is
        // set before the lookup.
        mDateID = getIntent().getStringExtra("dateID");
    }


    @Override
    public void onResume() {
        super.onResume();

        mDateBean = DateBeanSqlUtil.getInstance().searchByID(mDateID);
        mStyleEnum = mDateBean.getStyleEnum();
        mNowList = mDateBean.getImgList();
        mTvName.setText(mDateBean.getDateName());
        // Each style's adapter gets the same list plus a callback that replaces mNowList when the
        // adapter reports a changed list. A style with no matching case leaves the list without an
        // adapter.
        switch (mStyleEnum) {
            case V_Left:
                mIdListview.setAdapter(new V_LeftAdapter(this, mNowList, true,new OnImgBeanListener() {
                    @Override
                    public void reuslt(List<ImgBean> list) {
                        //样式回调
                        mNowList = list;
                    }
                }));
                break;
            case V_Center:
                mIdListview.setAdapter(new V_CenterAdapter(this, mNowList, true,new OnImgBeanListener() {
                    @Override
                    public void reuslt(List<ImgBean> list) {
                        //样式回调
                        mNowList = list;
                    }
                }));
                break;
            case V_Center02:
                mIdListview.setAdapter(new V_CenterAdapter02(this, mNowList, true,new OnImgBeanListener() {
                    @Override
                    public void reuslt(List<ImgBean> list) {
                        //样式回调
                        mNowList = list;
                    }
                }));
                break;
            case V_Center03:
                mIdListview.setAdapter(new V_CenterAdapter03(this, mNowList, true,new OnImgBeanListener() {
                    @Override
                    public void reuslt(List<ImgBean> list) {
                        //样式回调
                        mNowList = list;
                    }
                }));
                break;
            case V_Center04:
                mIdListview.setAdapter(new V_CenterAdapter04(this, mNowList, true,new OnImgBeanListener() {
                    @Override
                    public void reuslt(List<ImgBean> list) {
                        //样式回调
                        mNowList = list;
                    }
                }));
                break;
            case V_Center05:
                mIdListview.setAdapter(new V_CenterAdapter05(this, mNowList, true,new OnImgBeanListener() {
                    @Override
                    public void reuslt(List<ImgBean> list) {
                        //样式回调
                        mNowList = list;
                    }
                }));
                break;
            default:
                break;
        }

        mIdListview.setFocusable(false);

        //延时获取图片并保存
        mHandler = new Handler();
        // getBitmapByView reads child heights, which are only known after layout. The one-second
        // delay gives the list time to lay out before it is drawn.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmapByView = getBitmapByView(mIdScrollView);
                // Until this runs, mImgPath stays null, so share and save show their failure
                // toasts. Each resume captures and writes again.
                mImgPath = ImgUtil.saveBitmpToAPPFile(bitmapByView, mDateID);
                mDateBean.setImgPre(mImgPath);
                //把地址更新进数据库
                DateBeanSqlUtil.getInstance().add(mDateBean);
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The capture is posted again by the next onResume.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void share(String path) {
        //分享
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("分享失败！");
            return;
        }

        Uri imageUri = Uri.fromFile(new File(path));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            //兼容android7.0 使用共享文件的形式
            imageUri = FileProvider.getUriForFile(MyApp.getContext(),MyApp.getContext().getPackageName()+".fileprovider",new File(path));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser wraps the original intent, so NEW_TASK is added again on the chooser itself.
        // It is needed because the application context, not this activity, starts it.
        shareIntent = Intent.createChooser(shareIntent, "分享到");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(shareIntent);
    }


    //把listview绘制成图片,并保存到本地
    public static Bitmap getListViewBitmap(ListView listView, String imgPath) {
        // Height is the sum of the currently attached rows. For example, rows of 200, 300 and 250
        // px give a 750 px bitmap. RGB_565 has no alpha channel, which is why the canvas is filled
        // white first.
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < listView.getChildCount(); i++) {
            h += listView.getChildAt(i).getHeight();
        }
        bitmap = Bitmap
                .createBitmap(listView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        listView.draw(canvas);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imgPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // If the file cannot be opened, the bitmap is still returned, just not written to disk.
        if (out != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (IOException e) {
            }
        }
        return bitmap;
    }


    /**
     * 对scrollview进行截屏，核心就是计算出scrollview所有子view的高度，然后利用canvas绘制出截图
     * 核心类为Bitmap的高度和宽度
     * 设置背景颜色可防止为全黑背景
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        // Height sums the scroll view's direct children, so the bitmap covers the full scrolled
        // content and not only the visible part. For example, 3000 px of content on a screen of
        // 1800 px gives a 3000 px tall bitmap. ARGB_4444 uses 2 bytes per pixel, so at 1080 px
        // wide that image takes about 6.5 MB.
        int h = 0;
        Bitmap bitmap;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(bitmap);
        //设置背景颜色
        canvas.drawColor(Color.parseColor("#f2f7fa"));

        scrollView.draw(canvas);
        return bitmap;
    }

    private void initView() {
        mIdListview = findViewById(R.id.id_listview);
        mIdScrollView = findViewById(R.id.id_scrollView);
        mIdBack = findViewById(R.id.id_back);
        mIdBack.setOnClickListener(this);
        mTvName = findViewById(R.id.tv_name);
        mIdMainLayout = findViewById(R.id.id_main_layout);
        mBtSave = findViewById(R.id.bt_save);
        mBtShare = findViewById(R.id.bt_share);
        mBtSave.setOnClickListener(this);
        mBtShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.bt_share:
                share(mImgPath);
                break;
            case R.id.bt_save:
                if (TextUtils.isEmpty(mImgPath)) {
                    ToastUtil.err("保存失败！");
                    break;
                }
                // Save writes no new image. It hands the path already written by the capture to
                // ImgUtil.noticSystem and then reports success.
                ImgUtil.noticSystem(mImgPath);
                ToastUtil.success("已保存到系统相册!");
                break;
            default:
                break;
        }
    }
}
