/*
 * Screen for creating or editing a project record made of a name, a display style, a color and a
 * list of images. onCreate binds the views, then initFirst reads the "dateID" and "styleEnum"
 * extras: with no ID it generates a new one, otherwise it loads the stored record and restores its
 * name, color, style and images. The style grid (ModelAdapter) and the image list adapters share
 * mNowList and mStyleEnumChose; picking a style rebuilds the list adapter over the same images,
 * and each adapter reports edits back through its callback. Saving checks the name and images,
 * writes the record, opens PreImgListActivity for that ID and closes this screen.
 */
package com.lin.xhsprocamera.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lin.xhsprocamera.App.ColorEnum;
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
import com.lin.xhsprocamera.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyGridView;
import com.youyi.yyviewsdklibrary.View.MyListView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddProActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddProActivity";


    private TitleBarView mIdTitleBar;
    private EditText mIdEdit;
    private MyGridView mIdModelGridview;
    private MyListView mIdListview;
    /**
     * Replaced by whatever list an image adapter reports back, so the next adapter and saveDate
     * both work on the latest edit.
     */
    private List<ImgBean> mNowList;//当前展示的List
    /**
     * Not null once initFirst has run, because it falls back to V_Left.
     */
    private StyleEnum mStyleEnumChose;//选中的类型
    /**
     * Comes from the intent or is freshly generated, and is the same ID stored on save and handed
     * to PreImgListActivity.
     */
    private String mDateID;//记录ID
    private Intent mIntent;
    private RadioButton mBtColor01;
    private RadioButton mBtColor02;
    private RadioButton mBtColor03;
    private RadioButton mBtColor04;
    private RadioButton mBtColor05;
    private RadioButton mBtColor06;
    /**
     * Starts as Color01 for a new record or the stored color for an existing one, and afterwards
     * changes only through the color buttons.
     */
    private ColorEnum mColorEnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pro);
        // initView must run first because initFirst writes into the title bar, edit field and list
        // view it looks up.
        initView();
        initFirst();
    }

    //第一次进来，有记录ID则查询数据库再设置
    private void initFirst() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                saveDate();
            }

            @Override
            public void onBackClick(View v) {
                finish();
            }
        });
        mDateID = getIntent().getStringExtra("dateID");
        // A style from the intent only survives for a new record; for an existing record it is
        // replaced by the stored style below.
        String styleEnum = getIntent().getStringExtra("styleEnum");
        //避免空指针
        if (!TextUtils.isEmpty(styleEnum))
        {
            // valueOf throws if the text is not the exact name of a constant; the empty check only
            // covers a missing or empty extra.
            mStyleEnumChose = StyleEnum.valueOf(styleEnum);
        }
        if (TextUtils.isEmpty(mDateID)) {
            mDateID = TimeUtils.createID();
            mIdTitleBar.setTitle("添加工程");
            mColorEnum = ColorEnum.Color01;
        } else {
            mIdTitleBar.setTitle("修改工程");
            // The lookup result is used without a null check, so the ID passed in must belong to a
            // stored record.
            DateBean dateBean = DateBeanSqlUtil.getInstance().searchByID(mDateID);
            mColorEnum = dateBean.getColorEnum();
            //恢复主题
            mStyleEnumChose = dateBean.getStyleEnum();
            mIdEdit.setText(dateBean.getDateName());
            // Puts the cursor after the restored name so typing continues at its end.
            mIdEdit.setSelection(dateBean.getDateName().length());
            mNowList = dateBean.getImgList();
        }
        // New records, and stored records without images, both get an empty list, so saveDate and
        // the adapters never see null.
        if (mNowList == null) {
            mNowList = new ArrayList<>();
        }
        //处理没有风格的情况
        if (mStyleEnumChose == null)
        {
            mStyleEnumChose = StyleEnum.V_Left;
        }
        // The grid shows every StyleEnum constant in declaration order.
        List<StyleEnum> styleList = Arrays.asList(StyleEnum.values());
        //模板选择
        mIdModelGridview.setAdapter(new ModelAdapter(styleList));
        // Builds the first image list adapter to match the style chosen above.
        showImgList();

    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEdit = findViewById(R.id.id_edit);
        mIdModelGridview = findViewById(R.id.id_model_gridview);
        mIdListview = findViewById(R.id.id_listview);

        mBtColor01 = findViewById(R.id.bt_color_01);
        mBtColor02 = findViewById(R.id.bt_color_02);
        mBtColor03 = findViewById(R.id.bt_color_03);
        mBtColor04 = findViewById(R.id.bt_color_04);
        mBtColor05 = findViewById(R.id.bt_color_05);
        mBtColor06 = findViewById(R.id.bt_color_06);
        mBtColor01.setOnClickListener(this);
        mBtColor02.setOnClickListener(this);
        mBtColor03.setOnClickListener(this);
        mBtColor04.setOnClickListener(this);
        mBtColor05.setOnClickListener(this);
        mBtColor06.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only records the color; nothing is saved until the title bar menu triggers saveDate.
        switch (v.getId())
        {
            case R.id.bt_color_01:
                mColorEnum = ColorEnum.Color01;
                break;
            case R.id.bt_color_02:
                mColorEnum = ColorEnum.Color02;
                break;
            case R.id.bt_color_03:
                mColorEnum = ColorEnum.Color03;
                break;
            case R.id.bt_color_04:
                mColorEnum = ColorEnum.Color04;
                break;
            case R.id.bt_color_05:
                mColorEnum = ColorEnum.Color05;
                break;
            case R.id.bt_color_06:
                mColorEnum = ColorEnum.Color06;
                break;
        }
    }

    private void saveDate() {
        // The name is trimmed, so a name of only spaces counts as empty and is rejected.
        String name = mIdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.err("内容不能为空哦！");
            return;
        }
        //保存数据记录
        if (mNowList.size() == 0)
        {
            ToastUtil.warning("请先添加图片");
            return;
        }
        // The sixth argument is the number of records already stored, e.g. 3 when three exist; the
        // creation time is now and the empty string fills the remaining text field.
        DateBeanSqlUtil.getInstance().add(new DateBean(null, mDateID, name, mStyleEnumChose, mNowList, DateBeanSqlUtil.getInstance().searchAll().size(), TimeUtils.getCurrentTime(), "", mColorEnum));

        //跳转到图片列表页面
        mIntent = new Intent(AddProActivity.this, PreImgListActivity.class);
        mIntent.putExtra("dateID", mDateID);
        // The next screen receives only the record ID.
        startActivity(mIntent);

        ToastUtil.success("保存成功！");
        // Finishing takes the editor off the back stack, so going back from the preview does not
        // return here.
        finish();
    }

    private void showImgList() {
        // Each case wraps the current mNowList in a new adapter with the same false flag; a style
        // without a case leaves the previous adapter in place.
        switch (mStyleEnumChose) {
            case V_Left:
                mIdListview.setAdapter(new V_LeftAdapter(this, mNowList, false, new OnImgBeanListener() {
                    @Override
                    public void reuslt(List<ImgBean> list) {
                        // Swapping the reference means a later style change or save uses the list
                        // as edited in this adapter.
                        mNowList = list;
                    }
                }));
                break;
            case V_Center:
                mIdListview.setAdapter(new V_CenterAdapter(this, mNowList, false, new OnImgBeanListener() {
                    @Override
                    public void reuslt(List<ImgBean> list) {
                        mNowList = list;
                    }
                }));
                break;
            case V_Center02:
                mIdListview.setAdapter(new V_CenterAdapter02(this, mNowList, false, new OnImgBeanListener() {
                    @Override
                    public void reuslt(List<ImgBean> list) {
                        mNowList = list;
                    }
                }));
                break;
            case V_Center03:
                mIdListview.setAdapter(new V_CenterAdapter03(this, mNowList, false, new OnImgBeanListener() {
                    @Override
                    public void reuslt(List<ImgBean> list) {
                        mNowList = list;
                    }
                }));
                break;
            case V_Center04:
                mIdListview.setAdapter(new V_CenterAdapter04(this, mNowList, false, new OnImgBeanListener() {
                    @Override
                    public void reuslt(List<ImgBean> list) {
                        mNowList = list;
                    }
                }));
                break;
            case V_Center05:
                mIdListview.setAdapter(new V_CenterAdapter05(this, mNowList, false, new OnImgBeanListener() {
                    @Override
                    public void reuslt(List<ImgBean> list) {
                        mNowList = list;
                    }
                }));
                break;
        }
    }

    /**
     * Grid of style names; the check mark shows on the entry equal to mStyleEnumChose.
     */
    private class ModelAdapter extends BaseAdapter {

        List<StyleEnum> mList;

        public ModelAdapter(List<StyleEnum> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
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
            // A fresh row is inflated on every call, ignoring convertView, so the check mark state
            // is always set from scratch.
            View view = View.inflate(AddProActivity.this, R.layout.item_chose_model, null);
            TextView idDetail = view.findViewById(R.id.id_detail);
            ImageView idChose = view.findViewById(R.id.id_chose);
            final StyleEnum style = mList.get(position);
            if (mStyleEnumChose != null) {
                if (mStyleEnumChose.equals(style)) {
                    idChose.setVisibility(View.VISIBLE);
                } else {
                    idChose.setVisibility(View.GONE);
                }
            } else {
                idChose.setVisibility(View.GONE);
            }
            idDetail.setText(style.getName());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a style redraws the grid to move the check mark, then rebuilds the
                    // image list in that style over the same images.
                    mStyleEnumChose = style;
                    notifyDataSetChanged();
                    //展示对应的风格
                    showImgList();
                }
            });
            return view;
        }
    }
}
