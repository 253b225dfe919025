/*
 * Shows one product's details in one of two modes chosen by the "type" intent extra: a
 * points-redeemable item when it equals "积分", otherwise a user-posted item. onCreate runs init,
 * which reads the product from the intent, binds the views, wires the collect, bid/exchange,
 * author-name and share handlers, and builds a bottom share dialog. initData then fetches the
 * details by id and stored timestamp and fills the views. The parsed CommodityDetailsBean is kept
 * in a field, and the share handlers and the non-points bid path check it for null first, so they
 * do nothing until that fetch succeeds.
 */
package com.elraren.yiwu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.ParticularsMapAdapter;
import com.elraren.yiwu.Adapter.RecommendAdapter;
import com.elraren.yiwu.Bean.CommodityBean;
import com.elraren.yiwu.Bean.CommodityDetailsBean;
import com.elraren.yiwu.Bean.MarketRCBean;
import com.elraren.yiwu.Custom.CustomRecycleView;
import com.elraren.yiwu.Custom.FullyLinearLayoutManager;
import com.elraren.yiwu.Custom.MyIUiListener;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.Utils.WxShareUtils;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情界面
 */
public class CommoditlyDetailsActivity extends BaseActivity implements OnBannerListener{
    private CustomRecycleView patticulars_img_lv;//详情图片
    private ParticularsMapAdapter particularsMapAdapter;//详情图片适配器
    private MyImageLoader mMyImageLoader;//大图轮播的适配器
    private List<String> imgList;//大图片集合
    private View shareView;//分享界面
    private Dialog shareDialog;
    private ImageView market_iv;//中间图片
    private ZLoadingDialog loadingDialog;//加载动画
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private ImageView message_iv;//咨询
    private TextView describe_tv;//描述文本框
    private ImageView collect_iv;//收藏
    private RelativeLayout collect_ll;//收藏
    private TextView title_tv;//标题
    private TextView column_tv;
    private TextView money_tv;//金额
    private TextView price_tv;//价格
    private TextView bid_tv;//竞拍
    private TextView name_time_tv;//名字和时间
    private RelativeLayout name_time_rl;//名字和时间布局
    private CommodityDetailsBean commodityDetailsBean;//商品详情
    private LinearLayout weiXinShare_ll;//微信分享
    private LinearLayout QQShare_ll;//QQ分享
    private LinearLayout pengYouQuanShare_ll;//朋友圈
    private RelativeLayout shopping_rl;
    private RelativeLayout share_ll;//分享
    private Gson gson;
    /**
     * Set from the fetched collection flag: false when it is 0, true for any other value.
     */
    private boolean collectType = false;
    /**
     * Taken from the intent's product bean in init, then used in the details URL, the collect
     * request and every share link.
     */
    private String id;//传过来的商品id
    /**
     * Assigned only when the fetched product has a member other than "0", so it stays null before
     * the fetch and for self-run items.
     */
    private String userId;//发布者的用户id
    private TextView cancel_tv;//取消
    private  ArrayList<String> imageTitle;
    private Intent msgIntent;
    /**
     * Full image URLs built in the response handler, one per image, with a prefix that depends on
     * whether the item is self-run.
     */
    private List<String> imagePath;
    private String type;//类型
    private CommodityBean.DataBean dataBean;
    private RecyclerView recommend_rv;
    private RecommendAdapter adapter;
    /**
     * Shared with the recommend adapter, which keeps a reference to this same list.
     */
    private List<MarketRCBean> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_store_details);
        // init must run first, since it sets preferences, id and loadingDialog, which the URL and
        // initData need.
        init();
        // For an id of 42 the URL becomes commodityDetailsUrl + "/id/42/timestamp/" followed by
        // the stored timestamp.
        initData(Const.commodityDetailsUrl+"/id/"+id+"/timestamp/"+preferences.getString("timestamp",""));
        RecommendAdapter adapter = new RecommendAdapter(data,CommoditlyDetailsActivity.this);
        recommend_rv.setAdapter(adapter);
    }
    private void init() {
        // Nested scrolling is turned off below, so this vertical list does not scroll on its own
        // inside the page.
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(this);
        fullyLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        patticulars_img_lv = findViewById(R.id.patticulars_img_lv);
        patticulars_img_lv.setLayoutManager(fullyLinearLayoutManager);
        patticulars_img_lv.setNestedScrollingEnabled(false);
        market_iv = findViewById(R.id.market_iv);
        // The adapter holds this list object and the response handler appends to it, so the field
        // must not be replaced with a new list.
        imgList = new ArrayList<>();
        particularsMapAdapter = new ParticularsMapAdapter(imgList,CommoditlyDetailsActivity.this);
        patticulars_img_lv.setAdapter(particularsMapAdapter);
        // The stored "timestamp" value from these preferences is sent with both the details
        // request and the collect request.
        preferences = getSharedPreferences("YiWu", MODE_PRIVATE);
        loadingDialog = new ZLoadingDialog(CommoditlyDetailsActivity.this);
        loadingDialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE).setLoadingColor(Color.BLACK).setHintText("Loading...");
        gson = new Gson();
        data = new ArrayList<>();
        imagePath = new ArrayList<>();
        // The launching intent must carry a CommodityBean.DataBean under "commodity" and a "type"
        // string, because getId and type.equals are called on them without null checks.
        dataBean = (CommodityBean.DataBean) getIntent().getSerializableExtra("commodity");
        id = dataBean.getId();
        type = getIntent().getStringExtra("type");
        //名字和时间
        name_time_tv = findViewById(R.id.name_time_tv);
        name_time_rl = findViewById(R.id.name_time_rl);
        //价格
        money_tv = findViewById(R.id.money_tv);
        //描述
        describe_tv = findViewById(R.id.describe_tv);
        //标题
        title_tv = findViewById(R.id.title_tv);
        //专栏标题
        column_tv = findViewById(R.id.column_tv);
        //竞拍
        bid_tv = findViewById(R.id.bid_tv);
        //价格
        price_tv = findViewById(R.id.price_tv);
        //是积分兑换就隐藏用户名和时间
        if (type.equals("积分")){
            // Points mode hides the author row, renames the column, turns the money label into a
            // points label and relabels the bid button as an exchange button.
            name_time_rl.setVisibility(View.GONE);
            column_tv.setText("积分商城");
            money_tv.setTextColor(getResources().getColor(R.color.YiWu_color1));
            money_tv.setText("积分");
            bid_tv.setText("立即兑换");
        }else {
            name_time_rl.setVisibility(View.VISIBLE);
            column_tv.setText("好物详情");
        }

        // Opens the publisher's user centre with userId; the response handler makes this view
        // non-clickable for self-run items, which have no publisher id.
        name_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommoditlyDetailsActivity.this, UserCentreActivity.class);
                intent.putExtra("id",userId);
                startActivity(intent);
            }
        });
        //收藏图片
        collect_iv = findViewById(R.id.collect_iv);
        //推荐列表
        recommend_rv = findViewById(R.id.recommend_rv);
        // Two-column vertical staggered grid for the recommended items.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recommend_rv.setLayoutManager(staggeredGridLayoutManager);
        recommend_rv.setNestedScrollingEnabled(false);
        //收藏
       collect_ll = findViewById(R.id.collect_ll);
        // Does nothing unless the user is logged in; otherwise sends a collect request with type
        // "2" for this product id.
        collect_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInStatus logInStatus = new LogInStatus(CommoditlyDetailsActivity.this);
                boolean loginStatus = logInStatus.getLoginStatus(CommoditlyDetailsActivity.this);
                if (!loginStatus)return;
                collect(Const.collectUrl,"2",id);

            }
        });
        //竞拍
        bid_tv = findViewById(R.id.bid_tv);
        // Points items open OrdersActivity with the fetched details. Other items open
        // CustomerServiceActivity with the seller's id and name, and only once the details have
        // loaded.
        bid_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInStatus logInStatus = new LogInStatus(CommoditlyDetailsActivity.this);
                boolean loginStatus = logInStatus.getLoginStatus(CommoditlyDetailsActivity.this);
                if (!loginStatus)return;
                if (type.equals("积分")){
                    msgIntent = new Intent(CommoditlyDetailsActivity.this, OrdersActivity.class);
                    msgIntent.putExtra("itemInfo",commodityDetailsBean);
                    msgIntent.putExtra("key","积分");
                }else {
                    if (commodityDetailsBean == null) return;
                    msgIntent = new Intent(CommoditlyDetailsActivity.this, CustomerServiceActivity.class);
                    msgIntent.putExtra("key","商品");
                    msgIntent.putExtra("commodity",dataBean);
                    msgIntent.putExtra("userId",commodityDetailsBean.getData().getMember_data().getId());
                    msgIntent.putExtra("userName",commodityDetailsBean.getData().getMember_data().getName());
                }
                startActivity(msgIntent);
            }
        });

        // The share sheet is inflated once. Its handlers are bound here and read the shareDialog
        // field, which is assigned further down before any click can reach them.
        LayoutInflater inflater = LayoutInflater.from(this);
         shareView = inflater.inflate(R.layout.share_layout, null);
        //微信分享
        weiXinShare_ll = shareView.findViewById(R.id.weiXinShare_ll);
        weiXinShare_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信分享
                if (commodityDetailsBean == null) return;
                // The link carries both the product id and the publisher's member id.
                String shareUrl = "http://www.share.example/post.html?id="+id+"&share_member="+commodityDetailsBean.getData().getMember_data().getId();
                Log.e("分享地址",shareUrl);
                // The WeChat and Moments handlers build the same link. They differ in sending
                // getContent here versus getDescription there, and in the last argument, 0 here
                // and 1 there.
                WxShareUtils.shareWeb(CommoditlyDetailsActivity.this, "WX_APP_ID_PLACEHOLDER", shareUrl, "一物-一物一世界", commodityDetailsBean.getData().getContent(), null, 0);
                if (shareDialog.isShowing())shareDialog.dismiss();
            }
        });
        //腾讯分享
        final MyIUiListener qqShareManager = new MyIUiListener(this);
        QQShare_ll = shareView.findViewById(R.id.QQShare_ll);
        QQShare_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //腾讯分享
                if (commodityDetailsBean == null) return;
                String shareUrl = "http://www.share.example/post.html?id="+id+"&share_member="+commodityDetailsBean.getData().getMember_data().getId();
                qqShareManager.shareToQQ(shareUrl,"一物-一物一世界",commodityDetailsBean.getData().getDescription(),null);
                shareDialog.dismiss();
            }
        });
        //朋友圈
        pengYouQuanShare_ll = shareView.findViewById(R.id.pengYouQuanShare_ll);
        pengYouQuanShare_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //朋友圈
                if (commodityDetailsBean == null) return;
                String shareUrl= "http://www.share.example/post.html?id="+id+"&share_member="+commodityDetailsBean.getData().getMember_data().getId();
                Log.e("分享地址",shareUrl);
                WxShareUtils.shareWeb(CommoditlyDetailsActivity.this, "WX_APP_ID_PLACEHOLDER", shareUrl, "一物-一物一世界", commodityDetailsBean.getData().getDescription(), null, 1);
                if (shareDialog.isShowing())shareDialog.dismiss();
            }
        });
        //取消
        cancel_tv = shareView.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog.isShowing())shareDialog.dismiss();
            }
        });
        // Built after the handlers, with the inflated share view as its content; touching outside
        // closes it.
        shareDialog = new Dialog(CommoditlyDetailsActivity.this, R.style.ActionSheetDialogStyle);
        shareDialog.setContentView(shareView);
        shareDialog.setCanceledOnTouchOutside(true);
        //分享
       share_ll = findViewById(R.id.share_ll);
        share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Window attributes are applied on every open: bottom gravity, full width, 20
                // pixels above the screen bottom, fully opaque.
                Window dialogWindow = shareDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
                lp.y = 20; // 底部与底部屏幕有一点距离
                lp.alpha = 1.0f; // 透明度
                dialogWindow.setAttributes(lp);
                shareDialog.show();
            }
        });
        adapter = new RecommendAdapter(data,CommoditlyDetailsActivity.this);
        recommend_rv.setAdapter(adapter);
    }
    /**
     * Shows the loading dialog and fetches the details asynchronously. A network error only hides
     * the dialog and shows no message to the user.
     */
    private void initData(String url) {
        loadingDialog.show();
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loadingDialog.dismiss();
            }
            @Override
            public void onResponse(String response) {
                LogUtil.e("商品详情返回",response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    // Only an "ok" status fills the page; any other status shows the server's
                    // message in a toast.
                    if (status.equals("ok")){
                        //显示的数据
                        commodityDetailsBean = gson.fromJson(response, CommodityDetailsBean.class);
                        //判断是否收藏
                        if (commodityDetailsBean.getData().getCollection()==0){
                            collect_iv.setImageResource(R.mipmap.collect_002);
                            collectType = false;
                        }else {
                            collect_iv.setImageResource(R.mipmap.collect_003);
                            collectType = true;
                        }
                        //详情
                        imgList.addAll(commodityDetailsBean.getData().getImage());
                        particularsMapAdapter.notifyDataSetChanged();
                        String name="";
                        // Member "0" marks a self-run item: it shows a fixed name, and its
                        // content_img paths get only Const.major as a prefix. Otherwise the name
                        // and id come from member_data and each image name gets Const.major +
                        // "/Public/img/", e.g. "a.jpg" becomes major + "/Public/img/a.jpg".
                        if (commodityDetailsBean.getData().getMember().equals("0")){
                            name = "一物";
                            name_time_tv.setClickable(false);
                            for (int i = 0; i < commodityDetailsBean.getData().getContent_img().size(); i++) {
                                String s2 = commodityDetailsBean.getData().getContent_img().get(i);
                                String img = Const.major + s2;
                                Log.e("自营",img);
                                imagePath.add(img);
                            }
                        }else {
                            name_time_tv.setClickable(true);
                            userId =  commodityDetailsBean.getData().getMember_data().getId();
                             name = commodityDetailsBean.getData().getMember_data().getName();
                            for (int i = 0; i <  commodityDetailsBean.getData().getImage().size(); i++) {
                                String img =Const.major + "/Public/img/"+ commodityDetailsBean.getData().getImage().get(i);
                                Log.e("好物",img);
                                imagePath.add(img);
                            }
                        }
                        initView();
                        //标题
                        title_tv.setText(commodityDetailsBean.getData().getName());
                        //价格，积分商品按十倍显示
                        String s = commodityDetailsBean.getData().getSale_price();
                        int i1 = Integer.parseInt(s);
                        if (type.equals("积分")){
                            i1 *= 10;
                        }
                        price_tv.setText(""+i1);
                        //描述
                        Spanned desc = Html.fromHtml(commodityDetailsBean.getData().getDescription());
                        describe_tv.setText(desc);
                        //发布者和发布时间
                        String date = commodityDetailsBean.getData().getDate();
                        // Renders the name in a colored font, followed by " 发布于" and the date
                        // string as returned.
                        Spanned nameTime = Html.fromHtml("<font color='#e6bf84'>" + name + "</font>" + " 发布于" + date);
                        name_time_tv.setText(nameTime);
                        // The cover picture path gets the same "/Public/img/" prefix, loads with a
                        // cross-fade, and is bound to the application context rather than the
                        // activity.
                        Glide.with(getApplicationContext()).load(Const.major + "/Public/img/" + commodityDetailsBean.getData().getCover_picture())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(market_iv);
                    }else {
                        Toast.makeText(CommoditlyDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed, and the loading dialog is still dismissed
                    // just below.
                    e.printStackTrace();
                }
                // Reached after both the ok and the non-ok status paths, so the dialog closes
                // either way unless an unchecked exception escapes.
                loadingDialog.dismiss();
            }
        });
    }

    private void initView() {
    }
    /**
     * Banner image loader that hands any path object straight to Glide with the application
     * context.
     */
    private class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }

    @Override
    public void OnBannerClick(int position) {

    }
    //标题签击监听
    public void signClick(View view) {
        // Only the back arrow is acted on, by finishing the activity; other views fall to default.
        switch (view.getId()) {
            case R.id.rollback_iv://返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts timestamp, type and id as form parameters. The collect icon is chosen by the exact
     * reply message: "收藏成功" shows collect_003 and "取消收藏成功" shows collect_002, and any other
     * message leaves the icon unchanged. The message is toasted in every case.
     */
    public void collect(String url,String type,String id){
        OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("timestamp",preferences.getString("timestamp",""));
        OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("type",type);
        OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("id",id);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                Log.e("收藏返回数据",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "status" is absent, so such a reply
                    // skips the icon update and the toast.
                    jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    Log.e("message",message);
                    if (message.equals("收藏成功")){
                        collect_iv.setImageResource(R.mipmap.collect_003);
                    }else if (message.equals("取消收藏成功")){
                        collect_iv.setImageResource(R.mipmap.collect_002);
                    }
                    Toast.makeText(CommoditlyDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },param1,param2,param3);
    }
    /**
     * Builds twelve sample recommend items, two per pass for i from 0 to 5, alternating two
     * images, into a newly created list.
     */
    private void initData2() {
        data = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            MarketRCBean marketRCBean1 = new MarketRCBean("张三"+i,R.mipmap.market_img_1_03);
            data.add(marketRCBean1);
            MarketRCBean marketRCBean2 = new MarketRCBean("王五"+i,R.mipmap.market_img1_03);
            data.add(marketRCBean2);
        }
    }
    @Override
    public void onNetChanged(int netMobile) {
        // Only logs the state; codes other than 1, 0 and -1 match no case and are ignored.
        switch (netMobile) {
            case 1://WIFI网络
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0://移动网络
                Log.e("全局监听网络状态", "移动网络");
                break;
            case -1://没有网络
                Log.e("全局监听网络状态", "没有网络");
                break;
        }
    }
}
