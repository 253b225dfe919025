/*
 * Shows the posts of one topic, picked by the "title_key" intent extra, in a pull-to-refresh list.
 * data1 fetches JSON from a URL built on Const.FindUrl. It turns each item of "list" into a
 * CircleAllBean.ListBean, adds it to the shared circleList, then sends mHandler a message code.
 * Code 1 comes after a refresh, 2 after a load-more and 3 after the first load; the handler either
 * rebuilds the adapter or only notifies it. The XRefreshView listener starts refreshes and
 * load-mores after a 2 s delay, and paging holds the next page to ask for. init must run before
 * data1 and initRefresh, because it creates the dialog, list, adapter and handler they use.
 */
package com.elraren.yiwu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.FindAdapter;
import com.elraren.yiwu.Bean.CircleAllBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicShowActivity extends BaseActivity {


    private View view;
    private FindAdapter mFindAdapter;
    private ZLoadingDialog loadingDialog;
    /**
     * Only read in the handler's load-more branch, where it decides whether load-more is switched
     * off; it starts false.
     */
    private boolean refresh_b = false;
    /**
     * Next page number for load-more. The first request and refresh requests carry no page
     * segment, so the first load-more asks for /page/2. Each successful load adds one (after two
     * loads it is 4), and a refresh resets it to 2.
     */
    private int paging = 2;
    private String timestamp;
    private SharedPreferences.Editor editor;
    private List<String> pathList;
    private View searchHeadView;
    private EditText market_seek_tv;
    /**
     * The one list handed by reference to every FindAdapter made here, so clearing or appending to
     * it changes what every adapter shows.
     */
    private List<CircleAllBean.ListBean> circleList;
    private TextView gambit_tv;
    private ImageView add_gambit_iv;
    private View headView;
    private View mHeaderView;
    private XRecyclerView topic_XRV;
    private XRefreshView topic_xrf;
    private String title_key;
    private int type = 0;
    /**
     * Created in init; data1 posts message codes 1–3 to it, and initRefresh uses it to delay
     * requests.
     */
    private Handler mHandler;
    private boolean isShow = true;
    private boolean isShow_top = false;
    private static final int SCROLL_DISTANCE = 60;
    private int top_again = 0;
    private SharedPreferences preferences;
    private String title;
    private LocalBroadcastManager broadcastManager;
    private ArrayList<Integer> imagePath;
    private ArrayList<String> imageTitle;
    private ImageView ivGif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_show);

        // init has to come first: data1 uses loadingDialog, gambit_tv, circleList, mHandler and
        // title_key, which init sets up.
        init();
        // First load with type "default": only the topic key is in the path, with no page or
        // timestamp segment.
        data1(Const.FindUrl + "/title_key/" + title_key, "default");
        Log.e("话题链接", Const.FindUrl + "/timestamp/" + preferences.getString("timestamp", "") + "/title_key/" + title_key);
        initRefresh();
    }


    /**
     * type_url is the full request URL. type is "default", "refresh" or "load" and picks what
     * happens after parsing. The loading dialog shown here is closed on network error, after any
     * handled status, or when the JSON fails to parse.
     */
    private void data1(String type_url, final String type) {
        loadingDialog.show();
        OkHttpClientManager.getAsyn(type_url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("话题返回", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            String message = jsonObject.optString("message");
                            // Only status "ok" reads the list; the other statuses are handled in
                            // the branches below.
                            if ("ok".equals(status)) {
                                // On a refresh the old items are dropped before the new ones are
                                // added, so the list is replaced. On "default" and "load" the
                                // items are appended.
                                if (type.equals("refresh")) {
                                    circleList.clear();
                                }
                                JSONArray jsonArray = jsonObject.optJSONArray("list");

                                // optString gives an empty string for a missing key, so absent
                                // fields become "" and not null.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                    CircleAllBean.ListBean listBean = new CircleAllBean.ListBean();
                                    listBean.setId(jsonObject1.optString("id"));
                                    listBean.setContent(jsonObject1.optString("content"));
                                    listBean.setDate(jsonObject1.optString("date"));
                                    listBean.setImage_url(jsonObject1.optString("image_url"));
                                    listBean.setTime(jsonObject1.optString("time"));
                                    listBean.setTitle(jsonObject1.optString("title"));
                                    // title and the header text are overwritten for each item, so
                                    // after the loop they hold the last item's title. That value
                                    // is what the add button sends to IssueActivity.
                                    title = jsonObject1.optString("title");
                                    gambit_tv.setText(title);
                                    listBean.setVideo(jsonObject1.optString("video"));
                                    listBean.setReward(jsonObject1.optString("reward"));
                                    listBean.setCheck(jsonObject1.optString("check"));
                                    listBean.setBrowse(jsonObject1.optString("browse"));
                                    listBean.setPraise(jsonObject1.optString("praise"));
                                    // Read with optInt, so a missing or non-numeric praise_add
                                    // becomes 0; level below is read the same way.
                                    listBean.setPraise_add(jsonObject1.optInt("praise_add"));
                                    listBean.setCollect(jsonObject1.optString("collect"));
                                    listBean.setComment(jsonObject1.optString("comment"));
                                    listBean.setDelete(jsonObject1.optString("delete"));
                                    listBean.setOffer_a_reward(jsonObject1.optString("offer_a_reward"));
                                    listBean.setOffer_a_reward_status(jsonObject1.optString("offer_a_reward_status"));
                                    listBean.setA_member(jsonObject1.optString("a_member"));
                                    listBean.setNumber_of_votes(jsonObject1.optString("number_of_votes"));
                                    JSONObject optJSONObject = jsonObject1.optJSONObject("member");
                                    CircleAllBean.ListBean.MemberBean memberBean = new CircleAllBean.ListBean.MemberBean();
                                    memberBean.setId(optJSONObject.optString("id"));
                                    memberBean.setAvatar(optJSONObject.optString("avatar"));
                                    memberBean.setName(optJSONObject.optString("name"));
                                    memberBean.setSex(optJSONObject.optString("sex"));
                                    memberBean.setTotal_integral(optJSONObject.optString("total_integral"));
                                    memberBean.setAdmin(optJSONObject.optString("admin"));
                                    memberBean.setIntegral_find(optJSONObject.optString("integral_find"));
                                    memberBean.setLevel(optJSONObject.optInt("level"));
                                    memberBean.setPrestige(optJSONObject.optString("prestige"));
                                    JSONArray label = optJSONObject.optJSONArray("label");
                                    Log.e("对应标签对应人", "标签长度" + (label != null ? label.length() : 0) + "=====" + optJSONObject.optString("name"));
                                    // The label list is set only when the array has at least one
                                    // entry. For a missing or empty array, setLabel is never
                                    // called.
                                    if (label != null && label.length() > 0) {
                                        List<String> labelList = new ArrayList<String>();
                                        for (int v = 0; v < label.length(); v++) {
                                            Log.e("对应添加标签", label.optString(v));
                                            //循环添加
                                            labelList.add(label.optString(v));
                                        }
                                        memberBean.setLabel(labelList);
                                    }
                                    listBean.setMember(memberBean);
                                    //添加多张图片
                                    List<String> imgList = new ArrayList<String>();
                                    // A missing image_json gives an empty list, so setImage_json
                                    // always receives a list.
                                    JSONArray image_json = jsonObject1.optJSONArray("image_json");
                                    if (image_json != null) {
                                        for (int v = 0; v < image_json.length(); v++) {
                                            //循环添加
                                            imgList.add(image_json.optString(v));
                                        }
                                    }
                                    listBean.setImage_json(imgList);
                                    circleList.add(listBean);
                                }
                                // After parsing, the handler is told which case ran. A refresh
                                // sends code 1 (rebuild the adapter) and sets paging back to 2;
                                // the first load sends code 3.
                                if (type.equals("refresh")) {
                                    Message message1 = new Message();
                                    message1.what = 1;
                                    mHandler.sendMessage(message1);
                                    paging = 2;
                                } else if (type.equals("default")) {
                                    Message message1 = new Message();
                                    message1.what = 3;
                                    mHandler.sendMessage(message1);
                                } else if (type.equals("load")) {
                                    Toast.makeText(TopicShowActivity.this, "加载", Toast.LENGTH_LONG).show();
                                    paging = paging + 1;
                                    Message message1 = new Message();
                                    message1.what = 2;
                                    mHandler.sendMessage(message1);
                                }
                            } else if ("error_001".equals(status)) {
                                if (type.equals("default")) {
                                    Toast.makeText(TopicShowActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                } else {
                                    circleList.clear();
                                    Message message1 = new Message();
                                    message1.what = 1;
                                    mHandler.sendMessage(message1);
                                    paging = 2;
                                }
                            } else if ("error_002".equals(status)) {

                            } else {
                                // Any other status shows the server's message text.
                                Toast.makeText(TopicShowActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                            // Runs after every status branch, so the dialog also closes for error
                            // statuses.
                            loadingDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * The lint suppression covers the anonymous Handler subclass created at the end of init.
     */
    @SuppressLint("HandlerLeak")
    private void init() {
        gambit_tv = findViewById(R.id.gambit_tv);
        add_gambit_iv = findViewById(R.id.add_gambit_iv);
        // Opens IssueActivity to post in this topic, using request code 1. onActivityResult
        // refreshes the list when that screen returns result 2 with type "成功".
        add_gambit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopicShowActivity.this, IssueActivity.class);
                intent.putExtra("type", "发布话题");
                intent.putExtra("gambitName", title);
                startActivityForResult(intent, 1);
            }
        });
        loadingDialog = new ZLoadingDialog(TopicShowActivity.this);
        loadingDialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)//设置类型
                .setLoadingColor(Color.BLACK)//颜色
                .setHintText("Loading...");
        title_key = getIntent().getStringExtra("title_key");
        Log.e("title_key", title_key);
        preferences = getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        editor = preferences.edit();
        topic_XRV = findViewById(R.id.topic_XRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topic_XRV.setLayoutManager(linearLayoutManager);
        LayoutInflater.from(this);
        topic_xrf = findViewById(R.id.topic_xrf);
        topic_xrf.setPullRefreshEnable(true);
        topic_xrf.setPullLoadEnable(true);
        CustomGifHeader mGifHeader = new CustomGifHeader(this);
        topic_xrf.setCustomHeaderView(mGifHeader);
        // The list is created before the adapter so that the adapter and data1 share the same
        // instance.
        circleList = new ArrayList<>();
        mFindAdapter = new FindAdapter(circleList, TopicShowActivity.this);
        topic_XRV.setAdapter(mFindAdapter);
        pathList = new ArrayList<>();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Codes 1 and 3 each make a new FindAdapter over the same circleList and
                    // attach it. This redraws the whole list, not only changed rows.
                    case 1:
                        Log.e("zhixing", "zhixing111111");
                        mFindAdapter = new FindAdapter(circleList, TopicShowActivity.this);
                        topic_XRV.setAdapter(mFindAdapter);
                        break;
                    case 2:
                        // This checks the total size of the list after a load, not the number of
                        // new items. For example, 25 items in all gives the "end reached" toast.
                        // Load-more is switched off only when refresh_b is true.
                        if (circleList.size() < 30) {
                            if (refresh_b) {

                                topic_XRV.setLoadingMoreEnabled(false);
                            }
                            Toast.makeText(TopicShowActivity.this, "已经到底嘞", Toast.LENGTH_SHORT).show();
                        }
                        // For a load-more the adapter is kept and only notified of the appended
                        // items.
                        mFindAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        mFindAdapter = new FindAdapter(circleList, TopicShowActivity.this);
                        topic_XRV.setAdapter(mFindAdapter);
                        break;
                }
            }
        };
    }


    /**
     * Both pull-down and pull-up wait 2000 ms on mHandler before sending the request. stopRefresh
     * and stopLoadMore are called as soon as data1 starts, so the header or footer closes before
     * the reply arrives.
     */
    private void initRefresh() {
        topic_xrf.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新", "下拉刷新");
                        timestamp = preferences.getString("timestamp", "");
                        // The refresh URL adds the stored "timestamp" preference ("" if it was
                        // never saved) before the key, with no page segment.
                        data1(Const.FindUrl + "/timestamp/" + preferences.getString("timestamp", "") + "/title_key/" + title_key, "refresh");
                        topic_xrf.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("上拉加载刷新", "上拉加载刷新");
                        timestamp = preferences.getString("timestamp", "");
                        // The load-more URL puts the page first, e.g.
                        // /page/2/timestamp/<stored>/title_key/<key>.
                        data1(Const.FindUrl + "/page/" + paging + "/timestamp/" + preferences.getString("timestamp", "") + "/title_key/" + title_key, "load");
                        topic_xrf.stopLoadMore();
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

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A refresh or load-more still in its 2 s delay is dropped with the screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 接受一个请求码，一个返回码，一个携带来源意图返回的参数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the add button. A result of 2 with type "成功" calls
        // startRefresh, which goes through the listener's onRefresh and then data1 with "refresh".
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("type返回", requestCode + "==" + resultCode);
        if (requestCode == 1 && resultCode == 2) {
            String type = data.getStringExtra("type");
            Log.e("type返回", type);
            if (type.equals("成功")) {
                topic_xrf.startRefresh();
            }
        }
    }

    /**
     * Click handler bound from the layout; only the rollback_iv view closes the screen.
     */
    public void topicClick(View view) {
        int i = view.getId();
        if (i == R.id.rollback_iv) {
            finish();

        }
    }

    /**
     * Logs the network state only: -1 is logged as no network, 0 as mobile and 1 as Wi-Fi.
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
