/*
 * Shows one auction item: on creation it builds its views and its reusable share, rule and bid
 * dialogs, then posts the item id to the detail endpoint. The JSON reply is parsed into an
 * AuctionDetailsBean, which fills the image list, texts and cover image. It also picks one of two
 * layouts by comparing the server time with the end time: a running countdown, or a finished state
 * with the bid record list shown. Later bid and collect actions are separate async posts. Each
 * request sends the stored "timestamp" preference and the item id.
 */
package com.elraren.yiwu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.OverListAdapter;
import com.elraren.yiwu.Adapter.ParticularsMapAdapter;
import com.elraren.yiwu.Adapter.RecommendAdapter;
import com.elraren.yiwu.Bean.AuctionDetailsBean;
import com.elraren.yiwu.Bean.MarketRCBean;
import com.elraren.yiwu.Custom.CustomRecycleView;
import com.elraren.yiwu.Custom.FullyLinearLayoutManager;
import com.elraren.yiwu.Custom.MyIUiListener;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.Utils.WxShareUtils;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registered as a banner click listener, though its callback does nothing here.
 */
public class FreshAutionDetailsActivity extends BaseActivity implements OnBannerListener {



    private TextView name_tv;
    private CountdownView time_cv;
    private View wire_v;
    private TextView compete_tv;
    private RelativeLayout record_rl;
    private TextView price_tv;
    private LinearLayout time_ll;
    private TextView describe_tv;
    private TextView name_time_tv;
    private SharedPreferences preferences;
    private ImageView market_iv;
    /**
     * Stays null until the first successful detail response; the share and bid buttons check it
     * before opening their dialogs.
     */
    private AuctionDetailsBean auctionDetailsBean;
    private String id;
    private Gson gson;
    private CustomRecycleView patticulars_img_lv;
    private List<String> imgList;
    private List<MarketRCBean> data;
    private RecyclerView recommend_rv;
    private LinearLayout QQShare_ll;
    private LinearLayout weiXinShare_ll;
    private LinearLayout pengYouQuanShare_ll;
    private Dialog shareDialog;
    private View shareView;
    private LinearLayout rule_ll;
    private Dialog dialog;
    private ListView rule_lv;
    private View view;
    private TextView affirm_tv;
    private RelativeLayout share_ll;
    private TextView cancel_tv;
    private ImageView collect_iv;
    private Dialog bidDialog;
    private EditText price_et;
    private ImageView close_iv;
    private TextView price_dialog_tv;
    /**
     * Read only by overLisr to pick the first collect icon; collect() later sets the icon directly
     * from the server message and does not update this flag.
     */
    private boolean collectType = false;
    private View bidView;
    private TextView bid_tv;
    private TextView affirm_bid_tv;
    private RelativeLayout collect_ll;
    private RecyclerView compete_rv;
    /**
     * Refilled with the item's image names on each successful load, cleared first so a reload does
     * not duplicate them.
     */
    private ArrayList<String> imagePath;
    private ArrayList<String> imageTitle;
    private MyImageLoader mMyImageLoader;
    /**
     * Toggle state for the record header: false means the next tap limits the list to 3, true
     * means the next tap shows the full size.
     */
    private boolean recordType = false;
    /**
     * The same list object is handed to OverListAdapter, so data() only needs addAll plus
     * notifyDataSetChanged to update the bid record rows.
     */
    private List<AuctionDetailsBean.DataBean.AuctionBidListBean> recordList;
    private OverListAdapter overListAdapter;
    private ParticularsMapAdapter particularsMapAdapter;
    private boolean overdue = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_aution_details);
        // init must run first because the response callbacks in data() write into views, lists and
        // adapters that init creates.
        init();
        data();
    }

    public void init() {
        patticulars_img_lv = findViewById(R.id.patticulars_img_lv);
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(this);
        fullyLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        patticulars_img_lv.setLayoutManager(fullyLinearLayoutManager);
        patticulars_img_lv.setNestedScrollingEnabled(false);

        // Shared with ParticularsMapAdapter by reference; data() appends into it and notifies the
        // adapter.
        imgList = new ArrayList<>();
        particularsMapAdapter = new ParticularsMapAdapter(imgList, this);
        patticulars_img_lv.setAdapter(particularsMapAdapter);

        recordList = new ArrayList<>();

        imagePath = new ArrayList<>();
        time_cv = findViewById(R.id.time_cv);
        wire_v = findViewById(R.id.wire_v);
        compete_tv = findViewById(R.id.compete_tv);
        record_rl = findViewById(R.id.record_rl);
        time_ll = findViewById(R.id.time_ll);
        // Every request below reads "timestamp" from this file and sends an empty string when the
        // key is absent.
        preferences = getSharedPreferences("YiWu", MODE_PRIVATE);
        gson = new Gson();
        // Item id passed by the launching Intent under "id"; it is reused in the detail, bid,
        // collect and share requests.
        id = getIntent().getStringExtra("id");
        Log.e("商品id", id);
        name_tv = findViewById(R.id.name_tv);
        price_tv = findViewById(R.id.price_tv);
        describe_tv = findViewById(R.id.describe_tv);
        name_time_tv = findViewById(R.id.name_time_tv);
        market_iv = findViewById(R.id.market_iv);
        // Opens UserCentreActivity with no extras, so it is not told which user or item was
        // tapped.
        name_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FreshAutionDetailsActivity.this, UserCentreActivity.class);
                startActivity(intent);
            }
        });

        recommend_rv = findViewById(R.id.recommend_rv);
        recommend_rv.setVisibility(View.GONE);
        // Two-column vertical staggered grid for the recommendation list, which stays GONE after
        // this.
        StaggeredGridLayoutManager st = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recommend_rv.setLayoutManager(st);
        recommend_rv.setNestedScrollingEnabled(false);


        // The share sheet view is inflated once and reused by shareDialog each time the share
        // button is tapped.
        shareView = LayoutInflater.from(FreshAutionDetailsActivity.this).inflate(R.layout.share_layout, null);
        weiXinShare_ll = shareView.findViewById(R.id.weiXinShare_ll);
        weiXinShare_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share link combines the item id with the data id from the loaded bean; this only
                // works because share_ll opens the dialog after auctionDetailsBean is set.
                String url = "http://www.auction-share.example/post.html?id=" + id + "&share_member=" + auctionDetailsBean.getData().getId();
                Log.e("分享地址", url);
                WxShareUtils.shareWeb(FreshAutionDetailsActivity.this, "YOUR_WX_APP_ID", url, "一物-一物一世界", auctionDetailsBean.getData().getDescription(), null, 0);
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        QQShare_ll = shareView.findViewById(R.id.QQShare_ll);
        // One listener instance is created here and captured by the QQ click handler so every QQ
        // share goes through it.
        final MyIUiListener qqShareManager = new MyIUiListener(FreshAutionDetailsActivity.this);
        QQShare_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://www.auction-share.example/post.html?id=" + id + "&share_member=" + auctionDetailsBean.getData().getId();
                qqShareManager.shareToQQ(url, "一物-一物一世界", auctionDetailsBean.getData().getDescription(), null);
                shareDialog.dismiss();
            }
        });
        // Same WeChat shareWeb call and URL as the WeChat button, including the final 0 argument.
        pengYouQuanShare_ll = shareView.findViewById(R.id.pengYouQuanShare_ll);
        pengYouQuanShare_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://www.auction-share.example/post.html?id=" + id + "&share_member=" + auctionDetailsBean.getData().getId();
                Log.e("分享地址", url);
                WxShareUtils.shareWeb(FreshAutionDetailsActivity.this, "YOUR_WX_APP_ID", url, "一物-一物一世界", auctionDetailsBean.getData().getDescription(), null, 0);
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        view = LayoutInflater.from(FreshAutionDetailsActivity.this).inflate(R.layout.rule_layout, null);
        rule_lv = view.findViewById(R.id.rule_lv);
        affirm_tv = view.findViewById(R.id.affirm_tv);
        collect_ll = findViewById(R.id.collect_ll);
        shareDialog = new Dialog(FreshAutionDetailsActivity.this, R.style.ActionSheetDialogStyle);
        shareDialog.setContentView(shareView);
        shareDialog.setCanceledOnTouchOutside(true);
        cancel_tv = shareView.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        share_ll = findViewById(R.id.share_ll);
        share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps until the details have loaded, because the share handlers
                // dereference auctionDetailsBean.
                if (auctionDetailsBean == null) {
                    return;
                }
                Window window = shareDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                // With BOTTOM gravity, y is the offset from the bottom edge, so the sheet sits 20
                // px above the screen edge at full width.
                lp.y = 20;
                lp.alpha = 1.0f;
                window.setAttributes(lp);
                shareDialog.show();
            }
        });
        collect_iv = findViewById(R.id.collect_iv);

        bidView = LayoutInflater.from(FreshAutionDetailsActivity.this).inflate(R.layout.bid_dialog_layout, null);
        price_et = bidView.findViewById(R.id.price_et);
        price_dialog_tv = bidView.findViewById(R.id.price_dialog_tv);
        // Places the cursor after any text already in the price field.
        price_et.setSelection(price_et.getText().length());
        bidDialog = new Dialog(FreshAutionDetailsActivity.this, R.style.ActionSheetDialogStyle);

        dialog = new Dialog(FreshAutionDetailsActivity.this, R.style.ActionSheetDialogStyle);
        bidDialog.setContentView(bidView);
        dialog.setContentView(view);
        bidDialog.setCanceledOnTouchOutside(true);
        dialog.setCanceledOnTouchOutside(true);
        rule_ll = findViewById(R.id.rule_ll);
        rule_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowManager manager = getWindowManager();
                Window window = dialog.getWindow();
                Display display = manager.getDefaultDisplay();  //为获取屏幕宽、高
                WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
                // Width comes from the current display each time, so a 1080 px wide screen gives
                // an 864 px wide rule dialog.
                p.width = (int) (display.getWidth() * 0.8); //宽度设置为屏幕的0.8
                window.setGravity(Gravity.CENTER);
                window.setAttributes(p);     //设置生效
                dialog.show();
            }
        });
        affirm_bid_tv = bidView.findViewById(R.id.affirm_tv);
        affirm_bid_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean loginStatus = new LogInStatus(FreshAutionDetailsActivity.this).getLoginStatus(FreshAutionDetailsActivity.this);
                // Branches run in order: a non-empty price strictly above the starting price while
                // logged in posts the bid. Otherwise an empty field shows a prompt, and a price at
                // or below the start shows a too-low toast. With a start of 100, 100 is rejected
                // and 101 is sent. A valid price while logged out matches no branch and shows
                // nothing.
                if (!price_et.getText().toString().equals("") && Integer.parseInt(price_et.getText().toString()) > Integer.parseInt(auctionDetailsBean.getData().getStarting_price()) && loginStatus) {
                    bid();
                } else if (price_et.getText().toString().equals("")) {
                    Toast.makeText(FreshAutionDetailsActivity.this, "请输入价格", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(price_et.getText().toString()) <= Integer.parseInt(auctionDetailsBean.getData().getStarting_price())) {
                    Toast.makeText(FreshAutionDetailsActivity.this, "出价低于最低价", Toast.LENGTH_SHORT).show();
                }
            }
        });
        close_iv = bidView.findViewById(R.id.close_iv);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bidDialog.isShowing()) {
                    bidDialog.dismiss();
                }
            }
        });
        affirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        compete_rv = findViewById(R.id.compete_rv);

        // Must come after collect_iv and compete_rv are found above, since overLisr uses both.
        overLisr();
        bid_tv = findViewById(R.id.bid_tv);
        bid_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean loginStatus = new LogInStatus(FreshAutionDetailsActivity.this).getLoginStatus(FreshAutionDetailsActivity.this);
                // The bid sheet opens only for a logged-in user with loaded details, so the
                // confirm handler can rely on auctionDetailsBean being set.
                if (loginStatus && auctionDetailsBean != null) {
                    WindowManager manager = getWindowManager();
                    Window window = bidDialog.getWindow();
                    Display display = manager.getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
                    p.width = display.getWidth();    //宽度设置为屏幕
                    window.setGravity(Gravity.BOTTOM);
                    window.setAttributes(p);     //设置生效
                    bidDialog.show();
                }
            }
        });
        // Fills data before the adapter is built; without this call RecommendAdapter would receive
        // null.
        initData();
        RecommendAdapter recommendAdapter = new RecommendAdapter(data, FreshAutionDetailsActivity.this);
        recommend_rv.setAdapter(recommendAdapter);
    }

    /**
     * Sets the collect icon from collectType and attaches OverListAdapter to compete_rv over the
     * shared recordList. It is called once from init, before any details arrive.
     */
    public void overLisr() {
        if (collectType) {
            collect_iv.setImageResource(R.mipmap.collect_003);
        } else {
            collect_iv.setImageResource(R.mipmap.collect_002);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        compete_rv.setLayoutManager(linearLayoutManager);
        overListAdapter = new OverListAdapter(recordList, this);
        compete_rv.setAdapter(overListAdapter);
    }

    /**
     * Click handler for views wired by id, presumably from the layout; only the three ids below do
     * anything.
     */
    public void auctionClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
            case R.id.record_rl:
                // Example: the first tap (recordType false) sets true and passes 3; the next tap
                // passes the full recordList size and flips back.
                if (recordType) {
                    recordType = false;
                    overListAdapter.setLength(recordList.size());
                    overListAdapter.notifyDataSetChanged();
                } else {
                    recordType = true;
                    overListAdapter.setLength(3);
                    overListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.collect_ll:
                boolean loginStatus = new LogInStatus(FreshAutionDetailsActivity.this).getLoginStatus(FreshAutionDetailsActivity.this);
                if (loginStatus) {
                    // Type "2" with this item's id goes to the collect endpoint; the server reply
                    // decides which icon is shown.
                    collect(Const.collectUrl, "2", id);
                }
                break;
        }
    }

    /**
     * Builds 12 placeholder recommendation entries, two per loop pass for i from 0 to 5, from
     * fixed names and two drawables.
     */
    private void initData() {
        data = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            MarketRCBean bean = new MarketRCBean("张三" + i, R.mipmap.market_img_1_03);
            data.add(bean);
            MarketRCBean bean1 = new MarketRCBean("王五" + i, R.mipmap.market_img1_03);
            data.add(bean1);
        }
    }

    /**
     * Posts id and timestamp to the detail endpoint; the callback updates views directly, and a
     * failed request leaves the screen unfilled.
     */
    public void data() {
        OkHttpClientManager.postAsyn(Const.auctionDetailUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("拍品", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // optString returns an empty string for a missing key, so a reply without
                    // "status" falls through to the toast branch.
                    String status = object.optString("status");
                    String message = object.optString("message");
                    if (status.equals("ok")) {
                        auctionDetailsBean = gson.fromJson(response, AuctionDetailsBean.class);
                        imgList.addAll(auctionDetailsBean.getData().getImage());
                        particularsMapAdapter.notifyDataSetChanged();
                        describe_tv.setText(auctionDetailsBean.getData().getDescription());
                        name_tv.setText(auctionDetailsBean.getData().getName());
                        price_dialog_tv.setText("保底价" + auctionDetailsBean.getData().getStarting_price() + "元");
                        price_tv.setText(auctionDetailsBean.getData().getStarting_price());
                        imagePath.clear();
                        imagePath.addAll(auctionDetailsBean.getData().getImage());
                        initView();
                        // Server "time" and the item's end_time are parsed as longs; endTime and
                        // trueEndTime hold the same value.
                        long longTime = Long.valueOf(auctionDetailsBean.getTime());
                        long endTime = Long.valueOf(auctionDetailsBean.getData().getEnd_time());
                        long trueEndTime = Long.valueOf(auctionDetailsBean.getData().getEnd_time());
                        Log.e("当前时间", auctionDetailsBean.getTime() + "");
                        Log.e("拍卖时间", auctionDetailsBean.getData().getEnd_time() + "");
                        // Remaining time in the same unit as the two fields; the countdown below
                        // multiplies by 1000, treating it as seconds.
                        long l = endTime - longTime;
                        Log.e("时间差", l + "");
                        Glide.with(getApplicationContext()).load(Const.major + "/Public/img/" + auctionDetailsBean.getData().getCover_picture()).transition(DrawableTransitionOptions.withCrossFade()).into(market_iv);
                        // Example: time 1000 and end 1600 give the running branch with a 600 000
                        // ms countdown; time 1600 or later gives the finished branch.
                        if (longTime < trueEndTime) {
                            // During a running auction the bid button is disabled once any bid
                            // exists, and enabled only when the bid list is empty.
                            if (auctionDetailsBean.getData().getAuction_bid_list().size() > 0) {
                                bid_tv.setText("出个价（已有" + auctionDetailsBean.getData().getAuction_bid_list().size() + "人参拍）");
                                bid_tv.setBackgroundResource(R.drawable.bargain_et_of);
                                bid_tv.setClickable(false);
                            } else {
                                bid_tv.setText("出个价（已有" + auctionDetailsBean.getData().getAuction_bid_list().size() + "人参拍）");
                                bid_tv.setBackgroundResource(R.drawable.bargain_et);
                                bid_tv.setClickable(true);
                            }
                            time_ll.setBackgroundResource(R.color.YiWu_color_commonality5);
                            time_cv.start(l * 1000);
                            overdue = true;
                            // Records are loaded here too but the list, its header and divider are
                            // hidden while the auction runs.
                            recordList.addAll(auctionDetailsBean.getData().getAuction_bid_list());
                            overListAdapter.notifyDataSetChanged();
                            compete_rv.setVisibility(View.GONE);
                            record_rl.setVisibility(View.GONE);
                            wire_v.setVisibility(View.GONE);
                        } else {
                            compete_tv.setText("已有" + auctionDetailsBean.getData().getAuction_bid_list().size() + "人参拍");
                            bid_tv.setText("出个价（已有" + auctionDetailsBean.getData().getAuction_bid_list().size() + "人参拍）");
                            bid_tv.setBackgroundResource(R.drawable.bargain_et_of);
                            bid_tv.setClickable(false);
                            recordList.addAll(auctionDetailsBean.getData().getAuction_bid_list());
                            overListAdapter.notifyDataSetChanged();
                            overdue = false;
                            time_ll.setBackgroundResource(R.color.YiWu_color9);
                            compete_rv.setVisibility(View.VISIBLE);
                            record_rl.setVisibility(View.VISIBLE);
                            wire_v.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Toast.makeText(FreshAutionDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("id", id), new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")));
    }

    /**
     * Sends the current price field text with the id and timestamp. Success only closes the sheet
     * and toasts; the shown details and records are not reloaded.
     */
    public void bid() {
        OkHttpClientManager.postAsyn(Const.bidUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("出价返回数据", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Unlike data(), getString throws JSONException when a key is missing, so such
                    // a reply is only printed and nothing is shown.
                    String status = object.getString("status");
                    String message = object.getString("message");
                    if (status.equals("ok")) {
                        if (bidDialog.isShowing()) {
                            bidDialog.dismiss();
                        }
                        Toast.makeText(FreshAutionDetailsActivity.this, "出价成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FreshAutionDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")), new OkHttpClientManager.Param("id", id), new OkHttpClientManager.Param("price", price_et.getText().toString()));
    }

    // 收藏
    public void collect(String url, String type, String collectId) {
        // The collect call takes its URL, type and id as arguments; auctionClick passes the
        // collect endpoint, "2" and this item's id.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String jsoData) {
                Log.e("收藏返回数据", jsoData);
                try {
                    JSONObject object = new JSONObject(jsoData);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    Log.e("message", message);
                    if (status.equals("ok")) {
                        // The icon changes only when the message matches one of these two exact
                        // strings; any other "ok" message just shows the toast.
                        if (message.equals("收藏成功")) {
                            collect_iv.setImageResource(R.mipmap.collect_003);
                        } else if (message.equals("取消收藏成功")) {
                            collect_iv.setImageResource(R.mipmap.collect_002);
                        }
                        Toast.makeText(FreshAutionDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")), new OkHttpClientManager.Param("type", type), new OkHttpClientManager.Param("id", collectId));
    }

    @Override
    public void onNetChanged(int netState) {
        // Only logs the network state for 0, 1 and -1; any other value is ignored.
        switch (netState) {
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
        }
    }

    private void initView() {
    }

    @Override
    public void OnBannerClick(int position) {

    }

    /**
     * Banner loader that resolves each path as an image name under Const.major plus
     * "/Public/img/", the same base used for the cover picture.
     */
    private class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context.getApplicationContext())
                    .load(Const.major + "/Public/img/" + path)
                    .into(imageView);
        }
    }
}
