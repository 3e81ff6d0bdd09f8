/*
 * Three-page first-run guide. setViewpager inflates the pages into mViewList, which the pager
 * adapter serves by position and the SpringIndicator follows. The start button on the last page
 * records through DataUtil that the guide has been shown, opens FirstActivity and finishes. The
 * back key closes the screen only when pressed twice within two seconds.
 */
package com.lin.xhsprocamera.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lin.xhsprocamera.AD.FirstActivity;
import com.lin.xhsprocamera.R;
import com.lin.xhsprocamera.Util.DataUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import github.chenupt.springindicator.SpringIndicator;

import java.util.ArrayList;
import java.util.List;

public class FirstGuideActivity extends BaseActivity {


    SpringIndicator mIndicator;
    ViewPager mIdViewpager;
    private List<View> mViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_guide);
        initView();
        setViewpager();
    }

    private void setViewpager()
    {
        mViewList = new ArrayList<>();
        // Pages are inflated once here; the adapter adds and removes these same view instances
        // rather than creating new ones.
        mViewList.add(View.inflate(this,R.layout.activity_help01,null));
        mViewList.add(View.inflate(this,R.layout.activity_help02,null));
        View view = View.inflate(this, R.layout.activity_help03, null);
        TextView idStart = view.findViewById(R.id.id_start);
        idStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置为true，代表已经显示过了
                DataUtil.setHasShowGuide(FirstGuideActivity.this,true);
                //进行跳转
                startActivity(new Intent(FirstGuideActivity.this,FirstActivity.class));
                finish();
            }
        });
        mViewList.add(view);
        mIdViewpager.setAdapter(new MyApdapter());
        // The indicator is attached after the adapter is set so the pager already has its pages.
        mIndicator.setViewPager(mIdViewpager);
    }
    /**
     * 控件初始化
     */
    private void initView() {
        mIdViewpager = findViewById(R.id.id_viewpager);
        mIndicator = findViewById(R.id.indicator);
    }


    /**
     * Viewpage适配器
     */
    private class MyApdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViewList.get(position);
            //添加进容器
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels are 1-based: position 0 gives "1".
            return position + 1 + "";
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object returned by instantiateItem is the view itself, so identity
            // comparison is enough.
            return view == object;
        }

    }

    /**
     * Starting at 0 makes the first back press always show the hint instead of closing.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        // For the back key super is skipped, so the default handling does not close the screen;
        // exit decides instead.
        return false;
    }

    public void exit() {
        try {
            // Presses at 0 ms and 1500 ms close the screen; presses at 0 ms and 2500 ms show the
            // hint again and restart the two-second window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.info("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {

                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
