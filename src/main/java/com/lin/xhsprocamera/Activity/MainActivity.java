/*
 * Shows the saved projects as a grid that is reloaded from the database on every resume, and hosts
 * a side drawer with feedback, store update, agreement, privacy and exit entries. initView wires
 * the views and click handlers once in onCreate. showListView queries all DateBean rows and
 * installs a fresh MyAdapter whenever the data may have changed. MyAdapter binds each project's
 * name, image count and last image, and offers copy, delete, preview and edit actions. These write
 * through DateBeanSqlUtil and then either append to the adapter's list or reload the whole grid.
 * On non-debug builds onCreate exits the app when the signature check fails.
 */
package com.lin.xhsprocamera.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lin.xhsprocamera.AD.ADSDK;
import com.lin.xhsprocamera.App.ColorEnum;
import com.lin.xhsprocamera.App.MyApp;
import com.lin.xhsprocamera.Bean.SQL.DateBean;
import com.lin.xhsprocamera.Bean.SQL.DateBeanSqlUtil;
import com.lin.xhsprocamera.Bean.SQL.ImgBean;
import com.lin.xhsprocamera.R;
import com.lin.xhsprocamera.Util.ActivityUtil;
import com.lin.xhsprocamera.Util.DebugUtli;
import com.lin.xhsprocamera.Util.LayoutDialogUtil;
import com.lin.xhsprocamera.Util.PhoneUtil;
import com.lin.xhsprocamera.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.YYConerTextView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.List;

/**
 * This activity handles clicks for the add button and the drawer entries itself in onClick. The
 * title bar and the grid rows use their own anonymous listeners.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "MainActivity";
    private TitleBarView mIdTitleBar;
    private GridView mIdGridview;
    private FloatingActionButton mBtAdd;
    private EditText mIdSearchEdit;
    private ImageView mIdClear;
    private LinearLayout mIdSearchLayout, mIdEmpty,mIdLeft;
    private DrawerLayout mIdDrawlayout;
    private RoundedImageView mImgUserLogo;
    private LinearLayout mIdBtQuetion, mIdBtUpdate, mIdServer, mIdPrivate;  //意见反馈，检查更新，服务协议，隐私政策
    private TextView mIdVersion, mIdBtExit;
    private View mIdServerLine;
    /**
     * Reused for every navigation intent built here and in MyAdapter. Each click overwrites it
     * before startActivity, so it carries no state from one click to the next.
     */
    private Intent mIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This must run after setContentView, because every findViewById below depends on the
        // inflated layout.
        initView();
        // Only release builds are checked. A failed check ends the whole app through MyApp's exit,
        // not just this screen.
        if (!DebugUtli.isDebugVersion(MyApp.getContext())) {
            //如果不是Debug版本，那么就进行判断签名校验
            if (!YYSDK.getInstance().isRightSign(SignEnum.haifei)) {
                MyApp.getInstance().exit();
            }
        }
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mImgUserLogo = findViewById(R.id.img_user_logo);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdVersion = findViewById(R.id.id_version);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdServer = findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = findViewById(R.id.id_private);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdSearchEdit = findViewById(R.id.id_search_edit);
        mIdClear = findViewById(R.id.id_clear);
        mIdSearchLayout = findViewById(R.id.id_search_layout);
        mBtAdd = findViewById(R.id.bt_add);
        mIdGridview = findViewById(R.id.id_gridview);

        mBtAdd.setOnClickListener(this);
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);
        // The version label is the string resource followed directly by the version that PhoneUtil
        // reports, with no separator added here.
        mIdVersion.setText(getString(R.string.now_version) + PhoneUtil.getAPPVersion());

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                // The title bar's back slot opens the drawer from the start edge instead of
                // leaving the screen.
                mIdDrawlayout.openDrawer(Gravity.START);
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                // The index in this array is the pos that onSelect receives below, so reordering
                // the items means reordering the switch cases.
                String[] items = {"清空历史", "退出系统"};
                YYSDK.getInstance().showPopup(MainActivity.this, items, null, v, new OnSelectListener() {
                    @Override
                    public void onSelect(int pos, String tv) {
                        switch (pos) {
                            case 0:
                                //清空历史
                                LayoutDialogUtil.showSureDialog(MainActivity.this, "温馨提示", "您确定要清空历史记录么？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                                    @Override
                                    public void result(boolean flag) {
                                        if (flag) {
                                            // The grid is reloaded right after deleting so that
                                            // the empty placeholder appears. Without showListView
                                            // the old adapter would keep showing the removed rows.
                                            DateBeanSqlUtil.getInstance().delAll();
                                            showListView();
                                        }
                                    }
                                });
                                break;
                            case 1:
                                //退出系统
                                MyApp.getInstance().exit();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }


    /**
     * Builds a mailto intent whose subject carries the app version and whose body lists the brand
     * and model. ACTION_SENDTO with a mailto URI limits the choices to mail apps. Any exception,
     * such as no app being able to handle it, becomes an error toast instead of a crash.
     */
    private void sendMail() {
        try {
            Intent mail = new Intent(Intent.ACTION_SENDTO);

            String message = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n"
                    + getString(R.string.pdn) + PhoneUtil.getModel() + "\n"
                    + getString(R.string.qsn);
            mail.setData(Uri.parse("mailto:feedback@mail.example"));
            mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + PhoneUtil.getAPPVersion());
            mail.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(mail);
        } catch (Exception e) {
            ToastUtil.err(getString(R.string.pnsp));
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add:
                ActivityUtil.skipActivity(MainActivity.this, AddProActivity.class);
                break;
            case R.id.id_bt_quetion:
                sendMail();
                break;
            case R.id.id_bt_update:
                openByMarket(MainActivity.this,getPackageName());
                break;
            case R.id.id_server:
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                // Both documents load from the same host given by ADSDK.HOST. Only the path and
                // the page title differ.
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
                break;
            case R.id.id_private:
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
                break;
            case R.id.id_bt_exit:
                MyApp.getInstance().exit();
                break;
            default:
                break;
        }
    }

    /**
     * 从应用市场打开
     *
     * @param context
     * @param packageName
     */
    public void openByMarket(Context context, String packageName) {

        try {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + packageName));
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |

                    Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**展示列表数据
     */

    private void showListView() {
        // The list is queried again on every call. A new adapter is set in both branches, so an
        // empty result also clears any rows left over from before.
        List<DateBean> list = DateBeanSqlUtil.getInstance().searchAll();
        if (list.size() == 0) {
            //如果没有数据则显示默认画面
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdGridview.setAdapter(new MyAdapter(list));
        } else {
            mIdEmpty.setVisibility(View.GONE);
            mIdGridview.setAdapter(new MyAdapter(list));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up projects that were created or edited in AddProActivity once
        // the user returns.
        showListView();
    }

    /**
     * Keeps the list it is given as its own. Copy actions append to it directly, while delete
     * actions call showListView, which replaces this adapter.
     */
    private class MyAdapter extends BaseAdapter {

        private List<DateBean> mList;

        public MyAdapter(List<DateBean> list) {
            this.mList = list;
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
            // A new row is inflated on every call and the recycled convertView is ignored, so each
            // row's listeners are bound fresh to its own dateBean.
            convertView = View.inflate(MainActivity.this, R.layout.item_pro_date, null);
            RoundedImageView imgUser = convertView.findViewById(R.id.img);
            TextView idName = convertView.findViewById(R.id.id_name);
            TextView idDetail = convertView.findViewById(R.id.id_detail);
            ImageView idCopy = convertView.findViewById(R.id.id_copy);
            ImageView idDel = convertView.findViewById(R.id.id_del);
            ImageView idShare = convertView.findViewById(R.id.id_share);
            YYConerTextView leftText = convertView.findViewById(R.id.left_text);
            //取数据
            final DateBean dateBean = mList.get(position);
            List<ImgBean> imgList = dateBean.getImgList();
            idName.setText(dateBean.getDateName());

            leftText.setText(dateBean.getDateName());


            // For a project with 3 images this reads 该工程包含：3张图片.
            idDetail.setText("该工程包含：" + imgList.size() + "张图片");
            // The last image in the project's list is the cover. The memory and disk caches are
            // skipped, so an image file rewritten at the same path shows its current content.
            String imgPath = imgList.get(imgList.size() - 1).getImgPath();
            Glide.with(MainActivity.this).load(imgPath).apply(new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter()).into(imgUser);
            ColorEnum colorEnum = dateBean.getColorEnum();
            // The project's ColorEnum supplies a color resource id, which is resolved here into
            // the slanted label's background.
            leftText.setSlantedBackgroundColor(MainActivity.this.getResources().getColor(colorEnum.getColor()));
            idCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //复制工程
                    Gson gson = new Gson();
                    // Round-tripping through Gson gives a separate DateBean with its own image
                    // list, so later changes to the copy do not reach the original object.
                    String json = gson.toJson(dateBean);
                    DateBean bean = gson.fromJson(json, DateBean.class);
                    //需要改两个字段 1。ID 2.name
                    bean.setId(null);
                    bean.setDateID(TimeUtils.createID());
                    bean.setDateName(dateBean.getDateName() + "_副本");
                    DateBeanSqlUtil.getInstance().add(bean);
                    // Appending to mList and notifying shows the copy at the end of the grid
                    // without a new query.
                    mList.add(bean);
                    notifyDataSetChanged();
                    ToastUtil.success("复制成功");
                }
            });
            //删除
            idDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutDialogUtil.showSureDialog(MainActivity.this, "温馨提示", "数据删除后，无法恢复\n您是否确定要删除该工程吗？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean flag) {
                            if (flag) {
                                // The delete is keyed by dateID, and the grid is then rebuilt from
                                // the database instead of being edited in place.
                                DateBeanSqlUtil.getInstance().delByID(dateBean.getDateID());
                                ToastUtil.success("删除成功！");
                                showListView();
                            }
                        }
                    });
                }
            });


            idShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //导出长图
                    mIntent = new Intent(MainActivity.this, PreImgListActivity.class);
                    // Only the dateID is passed, and the target activity loads the project itself.
                    mIntent.putExtra("dateID", dateBean.getDateID());
                    startActivity(mIntent);
                }
            });

            //点击修改
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row opens AddProActivity with this dateID. The add button opens
                    // the same activity with no extra.
                    mIntent = new Intent(MainActivity.this, AddProActivity.class);
                    mIntent.putExtra("dateID", dateBean.getDateID());
                    startActivity(mIntent);
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // pos 0 copies, 1 previews and 2 deletes. These repeat the same actions as the
                    // row's icons.
                    String[] items = {"复制该条", "预览长图", "删除该条"};
                    YYSDK.getInstance().showBottomListMenu(MainActivity.this, null,items, new OnSelectListener() {
                        @Override
                        public void onSelect(int pos, String tv) {
                            switch (pos) {
                                case 0:
                                    //复制
                                    Gson gson = new Gson();
                                    String json = gson.toJson(dateBean);
                                    DateBean bean = gson.fromJson(json, DateBean.class);
                                    //需要改两个字段 1。ID 2.name

                                    bean.setId(null);
                                    bean.setDateID(TimeUtils.createID());
                                    bean.setDateName(dateBean.getDateName() + "_副本");
                                    DateBeanSqlUtil.getInstance().add(bean);
                                    mList.add(bean);
                                    notifyDataSetChanged();
                                    ToastUtil.success("复制成功");
                                    break;
                                case 1:
                                    //预览长图
                                    mIntent = new Intent(MainActivity.this, PreImgListActivity.class);
                                    mIntent.putExtra("dateID", dateBean.getDateID());
                                    startActivity(mIntent);
                                    break;
                                case 2:
                                    //删除
                                    LayoutDialogUtil.showSureDialog(MainActivity.this, "温馨提示", "数据删除后，无法恢复\n您是否确定要删除该工程吗？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                                        @Override
                                        public void result(boolean flag) {
                                            if (flag) {
                                                DateBeanSqlUtil.getInstance().delByID(dateBean.getDateID());
                                                ToastUtil.success("删除成功！");
                                                showListView();
                                            }

                                        }
                                    });
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // Returning true consumes the long press, so the row's normal click does not
                    // also fire.
                    return true;
                }

            });
            return convertView;
        }
    }
}
