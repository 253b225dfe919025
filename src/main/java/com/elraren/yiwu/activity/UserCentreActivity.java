/*
 * Shows one member's profile page: a header with avatar, name, signature, counts, follow state and
 * a blurred cover, above a paged list of that member's posts. onCreate calls init() first, which
 * reads the "id" extra and creates the dialog, preferences and handler. It then starts two
 * independent requests: getData() fills the header and userCentreBean, and data() fills circleList
 * with the first page of posts. data() hands results to mHandler, whose messages create or refresh
 * the adapter on the UI thread, while paging holds the next page number for load-more.
 * attentionClick sends the follow request and restyles the button from the server's reply message.
 */
package com.elraren.yiwu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.LabelAdapter;
import com.elraren.yiwu.Adapter.UserCenterAdapter;
import com.elraren.yiwu.Bean.CircleAllBean;
import com.elraren.yiwu.Bean.UserCentreBean;
import com.elraren.yiwu.Custom.FlowLayout;
import com.elraren.yiwu.Custom.FullyLinearLayoutManager;
import com.elraren.yiwu.Custom.LoadHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.GlideBlurformation;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.Utils.LogUtil;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose views are looked up once in init() and then written from network callbacks;
 * circleList is the one list object that every adapter built here is given.
 */
public class UserCentreActivity extends BaseActivity {

    /**
     * Most of these live in headView, the inflated list header; attention_tv, the follow button
     * and the bottom bar come from the activity layout.
     */
    private TextView name_tv, sex_tv, abstract_tv, commodity_tv, attention_count_tv, fans_tv, attention_tv, collect_tv, reputation_tv, store_deatails_tv;
    private FlowLayout label_gv;
    private XRecyclerView userEssay_rc;
    private XRefreshView xrf_refresh;
    private UserCenterAdapter mUserCenterAdapter;
    /**
     * Shared by data() and every UserCenterAdapter built in the handler, so clearing or appending
     * here changes what the adapter shows once it is notified or rebuilt.
     */
    private List<CircleAllBean.ListBean> circleList;
    private ImageView head_civ, attention_iv, user_bg;
    private View headView;
    private UserCentreBean userCentreBean;
    /**
     * Member id from the intent extra "id"; it goes into the profile URL, every posts URL and the
     * "followed" parameter of the follow request.
     */
    private String id;
    private SharedPreferences.Editor editor;
    private Handler mHandler;
    private ZLoadingDialog loadingDialog;
    private LinearLayout attention_ll, fans_ll, collect_ll, private_chat_ll, attention_bt_ll;

    private RelativeLayout rl1;
    /**
     * True while the follow button shows the following style; set by getData() from of_attention
     * and by the follow reply.
     */
    private boolean attentionType = false;
    /**
     * Next page to request on load-more. The first page is fetched without a page segment, so this
     * starts at 2, becomes 3 after one successful load and returns to 2 after a refresh.
     */
    private int paging = 2;
    private boolean refresh_b = false;
    /**
     * The "YiWu" preferences file, read for the "timestamp" value that each request carries.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_centre);

        // init() must run first: it reads id and creates preferences, loadingDialog and mHandler,
        // which getData() and data() use. The two requests below are not ordered, so their
        // responses may arrive either way round.
        init();
        getData(id);
        // Mode "default" makes data() post message 3, which builds the first adapter.
        data(Const.FindUrl + "/member/" + id, "default");
    }

    /**
     * Sets up the loading dialog, the load-more footer, the list header, view lookups and layout
     * manager, then reads id, wires the refresh listeners and creates the handler.
     */
    @SuppressLint("HandlerLeak")
    private void init() {

        loadingDialog = new ZLoadingDialog(this);
        loadingDialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)  //设置类型
                .setLoadingColor(Color.BLACK)//颜色
                .setHintText("Loading...");

        userEssay_rc = findViewById(R.id.userEssay_rc);
        xrf_refresh = findViewById(R.id.xrf_refresh);//刷新
        // Pull-down refresh is turned off and only pull-up load-more is enabled, so the onLoadMore
        // callback is the gesture path that fetches further pages.
        xrf_refresh.setPullRefreshEnable(false);
        xrf_refresh.setPullLoadEnable(true);
        LoadHeader header = new LoadHeader(UserCentreActivity.this);
        xrf_refresh.setCustomFooterView(header);
        circleList = new ArrayList<>();

        // Inflated with no parent and added as the list header, so the profile views below are
        // searched in headView rather than in the activity layout.
        headView = LayoutInflater.from(UserCentreActivity.this).inflate(R.layout.user_head_layout, null);
        userEssay_rc.addHeaderView(headView);

        //获取sharedPreferences
        preferences = getSharedPreferences("YiWu", Activity.MODE_PRIVATE);

        head_civ = headView.findViewById(R.id.head_civ);
        name_tv = headView.findViewById(R.id.name_tv);
        sex_tv = headView.findViewById(R.id.sex_tv);
        label_gv = headView.findViewById(R.id.label_gv);
        abstract_tv = headView.findViewById(R.id.abstract_tv);
        attention_count_tv = headView.findViewById(R.id.attention_count_tv);
        fans_tv = headView.findViewById(R.id.fans_tv);
        commodity_tv = headView.findViewById(R.id.commodity_tv);
        // Looked up in the activity layout, unlike its neighbours, because it sits on the follow
        // button beside attention_tv.
        attention_iv = findViewById(R.id.attention_iv);
        collect_tv = headView.findViewById(R.id.collect_tv);
        rl1 = headView.findViewById(R.id.rl1);
        user_bg = headView.findViewById(R.id.user_bg);
        reputation_tv = headView.findViewById(R.id.reputation_tv);


        attention_tv = findViewById(R.id.attention_tv);          //关注文字
        attention_bt_ll = findViewById(R.id.attention_bt_ll);     //关注按钮


        // A FullyLinearLayoutManager with nested scrolling off is used until message 3 replaces it
        // with a plain LinearLayoutManager.
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        userEssay_rc.setLayoutManager(manager);
        userEssay_rc.setNestedScrollingEnabled(false);

        attention_ll = findViewById(R.id.attention_ll);
        fans_ll = findViewById(R.id.fans_ll);
        collect_ll = findViewById(R.id.collect_ll);
        private_chat_ll = findViewById(R.id.private_chat_ll);

        // If the extra is absent this is null, and string concatenation then puts "null" into the
        // request URLs.
        id = getIntent().getStringExtra("id");


        // The listeners only touch mHandler when they fire later, so creating it after this call
        // is enough.
        initRefresh();

        // Created on the main thread, so handleMessage runs on the UI thread even though data()
        // sends from a network callback. Message 1 follows a refresh, 2 a load-more and 3 the
        // first load.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // After a refresh circleList was cleared and refilled, and a fresh adapter is
                    // built over it.
                    case 1:
                        Log.e("zhixing", "zhixing111111");
                        mUserCenterAdapter = new UserCenterAdapter(circleList, UserCentreActivity.this);
                        userEssay_rc.setAdapter(mUserCenterAdapter);
                        //刷新
                        break;
                    case 2:
                        // The toast depends on the total list length, not on the page just loaded:
                        // with 12 posts from page 1 and 5 from page 2 the size is 17 and the toast
                        // shows.
                        if (circleList.size() < 30) {
                            Toast.makeText(UserCentreActivity.this, "已经到底喽", Toast.LENGTH_SHORT).show();
                        }
                        // Reuses the adapter that message 1 or 3 created, or builds one if the
                        // first page never arrived.
                        if (mUserCenterAdapter == null) {
                            mUserCenterAdapter = new UserCenterAdapter(circleList, UserCentreActivity.this);
                            userEssay_rc.setAdapter(mUserCenterAdapter);
                        }
                        // The new items were already appended to circleList, so notifying the
                        // existing adapter is enough to display them.
                        mUserCenterAdapter.notifyDataSetChanged();
                        break;
                    // Swaps in a plain LinearLayoutManager before setting the adapter, replacing
                    // the manager chosen in init().
                    case 3:
                        //正常
                        mUserCenterAdapter = new UserCenterAdapter(circleList, UserCentreActivity.this);
                        LinearLayoutManager manager = new LinearLayoutManager(UserCentreActivity.this);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        userEssay_rc.setLayoutManager(manager);
                        userEssay_rc.setAdapter(mUserCenterAdapter);
                        break;
                }
            }
        };

    }

    /**
     * 控件点击操作
     */
    public void attentionClick(View v) {

        // Dispatches by view id; the ids handled here are the back button, follow button, goods,
        // collections and private chat.
        switch (v.getId()) {

            case R.id.rollback_iv:      //返回按钮
                finish();
                break;
            case R.id.attention_bt_ll:      //关注按钮
                // A non-null user id from LogInStatus counts as logged in; otherwise the follow
                // tap opens LoginActivity.
                if (new LogInStatus(this).getUserId() != null) {

                    //关注用户

                    OkHttpClientManager.postAsyn(Const.attentionUrl, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {

                            Log.e("关注用户返回", response);

                            try {
                                JSONObject object = new JSONObject(response);
                                // getString throws JSONException when a key is missing; the catch
                                // below only prints it, so the button keeps its old state.
                                String status = object.getString("status");
                                String message = object.getString("message");

                                if (status.equals("ok") && message.equals("关注成功")) {
                                    attention_bt_ll.setBackgroundResource(R.drawable.unfollow_c);
                                    attention_tv.setText("已关");
                                    attention_iv.setImageResource(R.mipmap.attention_003);
                                    // Recorded here so the field matches what getData() would set
                                    // for the same follow state.
                                    attentionType = true;
                                } else if (status.equals("ok") && message.equals("取消成功")) {
                                    attention_bt_ll.setBackgroundResource(R.drawable.conversion_et);
                                    attention_tv.setText("关注");
                                    attention_iv.setImageResource(R.mipmap.attention_icon);
                                    attentionType = false;
                                } else {
                                    Toast.makeText(UserCentreActivity.this, message, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")), new OkHttpClientManager.Param("followed", id));
                } else {
                    startActivity(new Intent(UserCentreActivity.this, LoginActivity.class));
                }

                break;

            case R.id.commodity_ll:     //商品
            case R.id.collect_ll:       //收藏
                // userCentreBean is set only once getData() gets an "ok" response. The counts are
                // compared as the string "0". UserCommodityActivity lists the member's goods for
                // type "用户中心" and the member's collections for any other type.
                if (userCentreBean == null) {
                    break;
                }
                // Shared case: goods is true for the goods row and false for the collections row,
                // and it picks the count, the "type" extra and the empty-state toast.
                boolean goods = v.getId() == R.id.commodity_ll;
                // A count of "3" opens UserCommodityActivity with the member's id and name; "0"
                // only shows the matching toast.
                if (!(goods ? userCentreBean.getData().getProduct_count() : userCentreBean.getData().getCollection()).equals("0")) {
                    Intent commodityIntetn = new Intent(UserCentreActivity.this, UserCommodityActivity.class);
                    commodityIntetn.putExtra("id", id);
                    commodityIntetn.putExtra("type", goods ? "用户中心" : "收藏");
                    commodityIntetn.putExtra("name", userCentreBean.getData().getName());
                    startActivity(commodityIntetn);

                } else {
                    Toast.makeText(this, goods ? "还没有发布过商品" : "还没有收藏过商品", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.private_chat_ll:  //私聊
                // Until getData() succeeds, tapping private chat does nothing, because the chat
                // screen needs the member's id and name from userCentreBean.
                if (userCentreBean == null) {
                    break;
                }
                Intent intent = new Intent(this, CustomerServiceActivity.class);
                // CustomerServiceActivity receives key "私聊" together with the member's id and
                // display name.
                intent.putExtra("key", "私聊");
                intent.putExtra("userId", userCentreBean.getData().getId());
                intent.putExtra("userName", userCentreBean.getData().getName());
                startActivity(intent);
                break;
        }

    }

    /**
     * 获取用户中心数据
     */
    public void getData(String userId) {

        // The member id and stored timestamp form path segments of the URL; an absent timestamp
        // becomes an empty segment.
        String userCenterUrl = Const.userCenterUrl + "/id/" + userId + "/timestamp/" + preferences.getString("timestamp", "");
        Log.e("用户中心URL", "用户中心URL" + userCenterUrl);

        OkHttpClientManager.getAsyn(userCenterUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {

                LogUtil.e("用戶中心", response);

                try {
                    JSONObject object = new JSONObject(response);
                    // optString yields "" for a missing key, so a reply without "status" reaches
                    // the toast branch instead of throwing.
                    String status = object.optString("status");
                    String message = object.optString("message");

                    if (status.equals("ok")) {

                        Gson gson = new Gson();
                        // The whole response is mapped with Gson; from now on the goods,
                        // collections and chat buttons have data to work with.
                        userCentreBean = gson.fromJson(response, UserCentreBean.class);
                        //头像
                        RequestOptions op = new RequestOptions().error(R.mipmap.default_head);
                        // Avatar is circle-cropped with the default head as placeholder and is
                        // loaded from Const.major plus "/Public/img/" plus the stored file name.
                        RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.mipmap.default_head);
                        Glide.with(getApplicationContext()).load(Const.major + "/Public/img/" + userCentreBean.getData().getAvatar()).apply(options).into(head_civ);
                        //用户名
                        name_tv.setText(userCentreBean.getData().getName());
                        //个人简介
                        if (!userCentreBean.getData().getPersonal_signature().equals("")) {
                            abstract_tv.setText("个人简介：" + userCentreBean.getData().getPersonal_signature());
                        } else {
                            abstract_tv.setText("个人简介：这个人很懒，什么都没留下");
                        }
                        //关注数量
                        attention_count_tv.setText(userCentreBean.getData().getAttention());
                        //粉丝数量
                        fans_tv.setText(userCentreBean.getData().getFans());
                        //商品数量
                        commodity_tv.setText(userCentreBean.getData().getProduct_count());

                        // of_attention 0 means not following; any other value shows the following
                        // style.
                        if (userCentreBean.getData().getOf_attention() == 0) {
                            attention_bt_ll.setBackgroundResource(R.drawable.conversion_et);
                            attention_tv.setText("关注");
                            attention_iv.setImageResource(R.mipmap.attention_icon);
                            attentionType = false;
                        } else {
                            attention_bt_ll.setBackgroundResource(R.drawable.unfollow_c);
                            attention_tv.setText("取关");
                            attention_iv.setImageResource(R.mipmap.attention_003);
                            attentionType = true;
                        }

                        // The cover is blurred through GlideBlurformation and falls back to
                        // R.mipmap.user on error; its path is appended to Const.imgUrl.
                        RequestOptions op2 = new RequestOptions().error(R.mipmap.user).apply(RequestOptions.bitmapTransform(new GlideBlurformation(UserCentreActivity.this)));
                        Glide.with(getApplicationContext()).load(Const.imgUrl + userCentreBean.getData().getPersonal_cover()).apply(op2).into(user_bg);

                    } else {
                        Toast.makeText(UserCentreActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用户帖子数量
     */
    private void data(String id, final String str) {

        Log.e("用户帖子数量返回", id);
        loadingDialog.show();
        OkHttpClientManager.getAsyn(id, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("用户中心返回", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    String count = jsonObject.optString("count");
                    // The "count" value goes into collect_tv whatever the status; if the key is
                    // missing, optString makes it "".
                    collect_tv.setText(count);
                    if (message.equals("没有数据")) {
                        xrf_refresh.setPullLoadEnable(true);
                    }
                    if (status.equals("ok")) {

                        // Only a refresh empties the list first; "default" and "load" append to
                        // what is already there.
                        if (str.equals("refresh")) {
                            circleList.clear();
                        }

                        JSONArray jsonArray = jsonObject.optJSONArray("list");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            CircleAllBean.ListBean listBean = new CircleAllBean.ListBean();
                            listBean.setId(object.optString("id"));
                            listBean.setContent(object.optString("content"));
                            listBean.setDate(object.optString("date"));
                            listBean.setImage_url(object.optString("image_url"));
                            listBean.setTime(object.optString("time"));
                            listBean.setVideo(object.optString("video"));
                            listBean.setReward(object.optString("reward"));
                            listBean.setCheck(object.optString("check"));
                            listBean.setBrowse(object.optString("browse"));
                            listBean.setPraise(object.optString("praise"));
                            Log.e("存储赞状态", object.optString("praise_add") + "");
                            // Parsed as an int; optInt gives 0 when the key is absent or not
                            // numeric.
                            listBean.setPraise_add(object.optInt("praise_add"));

                            listBean.setCollect(object.optString("collect"));
                            listBean.setComment(object.optString("comment"));
                            listBean.setDelete(object.optString("delete"));

                            listBean.setOffer_a_reward(object.optString("offer_a_reward"));
                            listBean.setOffer_a_reward_status(object.optString("offer_a_reward_status"));
                            listBean.setA_member(object.optString("a_member"));
                            listBean.setNumber_of_votes(object.optString("number_of_votes"));
                            listBean.setTitle(object.optString("title"));

                            // Each post carries its member object. The header views set inside
                            // this loop (sex badge, reputation, labels and level) are overwritten
                            // for every post, so the last post's member values remain on screen.
                            JSONObject member = object.optJSONObject("member");
                            CircleAllBean.ListBean.MemberBean memberBean = new CircleAllBean.ListBean.MemberBean();

                            memberBean.setId(member.optString("id"));
                            memberBean.setAvatar(member.optString("avatar"));
                            memberBean.setName(member.optString("name"));
                            memberBean.setSex(member.optString("sex"));
                            memberBean.setTotal_integral(member.optString("total_integral"));

                            memberBean.setAdmin(member.optString("admin"));
                            memberBean.setIntegral_find(member.optString("integral_find"));
                            memberBean.setLevel(member.optInt("level"));
                            memberBean.setPrestige(member.optString("prestige"));

                            JSONArray label = member.optJSONArray("label");

                            // "男" and "女" pick different badge backgrounds; any other value keeps
                            // the current background.
                            if ("男".equals(member.optString("sex"))) {
                                sex_tv.setBackgroundResource(R.drawable.prestige_w_et);
                            } else if ("女".equals(member.optString("sex"))) {
                                sex_tv.setBackgroundResource(R.drawable.prestige_et);
                            }

                            reputation_tv.setText("声望：" + member.optString("prestige"));

                            // The label adapter is replaced only for a non-empty label array, so a
                            // post whose member has no labels keeps the labels already shown.
                            if (label != null) {

                                if (label.length() > 0) {
                                    List<String> labelList = new ArrayList<>();
                                    for (int j = 0; j < label.length(); j++) {
                                        labelList.add(label.optString(j));
                                        Log.e("标签", label.optString(j));
                                    }
                                    memberBean.setLabel(labelList);

                                    if (labelList != null) {
                                        if (label.length() > 0) {

                                            LabelAdapter labelAdapter = new LabelAdapter(labelList, UserCentreActivity.this);
                                            label_gv.setAdapter(labelAdapter);//标签的Adapter
                                        }
                                    }
                                }
                            }

                            listBean.setMember(memberBean);

                            // sex_tv ends up showing the level: level 3 gives " LV：3 ".
                            sex_tv.setText(" LV：" + member.optInt("level") + " ");

                            List<String> image_json = new ArrayList<>();
                            JSONArray arrayimage = object.optJSONArray("image_json");
                            if (arrayimage != null) {

                                for (int a = 0; a < arrayimage.length(); a++) {
                                    image_json.add(arrayimage.optString(a));

                                }
                                listBean.setImage_json(image_json);
                            }
                            // Set again outside the null check, so a post with no "image_json"
                            // array still gets an empty list rather than none.
                            listBean.setImage_json(image_json);

                            circleList.add(listBean);
                        }
                        // Only a successful reply reaches this point, so paging moves only after a
                        // load succeeds: two loads from 2 leave it at 4, and a refresh puts it
                        // back to 2.
                        if (str.equals("refresh")) {
                            Message m = new Message();
                            m.what = 1;
                            mHandler.sendMessage(m);//刷新
                            paging = 2;
                        } else if (str.equals("default")) {
                            Message m = new Message();
                            m.what = 3;
                            mHandler.sendMessage(m);//默认
                        } else if (str.equals("load")) {
                            Toast.makeText(UserCentreActivity.this, "加载", Toast.LENGTH_LONG).show();
                            paging = paging + 1;
                            Message m = new Message();
                            m.what = 2;
                            mHandler.sendMessage(m);//加载

                        }
                    } else if ("error".equals(status)) {
                        Toast.makeText(UserCentreActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else if ("error_001".equals(status)) {
                        Toast.makeText(UserCentreActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(UserCentreActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();

                    } else if ("error_002".equals(status)) {

                        Toast.makeText(UserCentreActivity.this, "您没有关注的人", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(UserCentreActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the dialog also closes when the reply is not
                // valid JSON.
                loadingDialog.dismiss();
            }
        });
    }
    /**
     * Adds a scroll listener that toasts when the list stops at its end, and refresh listeners
     * that run data() on mHandler after a 2 s delay.
     */
    private void initRefresh() {


        userEssay_rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stays -1 unless a manager type below matches. GridLayoutManager extends
                    // LinearLayoutManager, so it has to be tested first.
                    int lastVisibleItemPosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager linearManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[linearManager.getSpanCount()];
                        linearManager.findLastVisibleItemPositions(lastPositions);

                    }
                    // Compares against the last adapter position: with 20 items the toast appears
                    // when position 19 is the last one visible.
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        Toast.makeText(UserCentreActivity.this, "滑动到底了", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });


        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {

                // The request is asynchronous, so stopRefresh runs as soon as it has been issued,
                // not when its reply arrives.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新", "下拉刷新");
                        data(Const.FindUrl + "/member/" + id, "refresh");
                        xrf_refresh.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("上拉加载刷新", "上拉加载刷新");
                        // Uses the current paging value, so the first load-more asks for page 2
                        // and data() advances paging once that page arrives.
                        data(Const.FindUrl + "/page/" + paging + "/member/" + id, "load");
                        xrf_refresh.stopLoadMore();
                    }
                }, 2000);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A refresh or load-more still in its 2 s delay is dropped with the screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Receives the network type as -1, 0 or 1 and only logs it as no network, mobile or Wi-Fi;
     * other values are ignored.
     */
    @Override
    public void onNetChanged(int netMobile) {
        switch (netMobile) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
        }
    }
}
