/*
 * Shows one member's posts in a vertical list with a post-count header and a pull-up footer that
 * loads further pages. onCreate reads the member id from the launching intent, requests the first
 * page, and then wires the refresh listeners. Every request goes through data(), which parses the
 * JSON reply into CircleAllBean.ListBean objects and adds them to the shared circleList. data()
 * then posts a message to mHandler, which either rebinds a fresh adapter (first load or refresh)
 * or notifies the current one (a loaded page). The paging field carries the next page number from
 * one load-more request to the next.
 */
package com.elraren.yiwu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.UserCenterAdapter;
import com.elraren.yiwu.Bean.CircleAllBean;
import com.elraren.yiwu.Custom.FullyLinearLayoutManager;
import com.elraren.yiwu.Custom.LoadHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人详情
 */

public class InvitationActivity extends BaseActivity {

    /**
     * Created in init() on the main thread, so its messages are handled there; data() sends it
     * what values 1, 2 or 3 to redraw the list after a reply.
     */
    private Handler mHandler;
    private TextView total_quantity_tv;
    private XRefreshView xrf_refresh;
    /**
     * Next page number for load-more; it starts at 2 because the first request in onCreate fetches
     * the member URL without a page segment. A successful load raises it, and a successful refresh
     * sets it back to 2.
     */
    private int paging = 2;
    /**
     * The one list behind every adapter this activity creates, so data() can add or clear items
     * and the handler only has to rebind or notify.
     */
    private List<CircleAllBean.ListBean> circleList;
    private RecyclerView invitation_rv;
    private UserCenterAdapter mInvitationAdapter;
    private UserCenterAdapter mUserCenterAdapter;
    private SharedPreferences preferences;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        init();
        data(Const.FindUrl + "/member/" + id, "default");
        initRefresh();
    }

    @SuppressLint("HandlerLeak")
    private void init() {
        preferences = this.getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        // When the launcher passes no "id" extra this is null, and string concatenation then puts
        // the text "null" into the request URLs.
        id = intent.getStringExtra("id");
        xrf_refresh = findViewById(R.id.xrf_refresh);
        // Only the pull-up footer is enabled; the pull-down refresh gesture is switched off here.
        xrf_refresh.setPullRefreshEnable(false);
        xrf_refresh.setPullLoadEnable(true);
        LoadHeader loadHeader = new LoadHeader(InvitationActivity.this);
        xrf_refresh.setCustomFooterView(loadHeader);

        circleList = new ArrayList<>();
        invitation_rv = findViewById(R.id.invitation_rv);
        total_quantity_tv = findViewById(R.id.total_quantity_tv);

        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(InvitationActivity.this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);  //列表方向
        invitation_rv.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not pass its scroll gestures on to an enclosing
        // scrolling parent.
        invitation_rv.setNestedScrollingEnabled(false);
        // This first adapter is replaced as soon as the default load succeeds and message 3
        // arrives.
        UserCenterAdapter userCenterAdapter = new UserCenterAdapter(circleList, InvitationActivity.this);
        invitation_rv.setAdapter(userCenterAdapter);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        Log.e("zhixing", "zhixing111111");
                        //下拉刷新时更新数据
                        mUserCenterAdapter = new UserCenterAdapter(circleList, InvitationActivity.this);
                        invitation_rv.setAdapter(mUserCenterAdapter);
                        break;
                    case 2:
                        //上拉加载时更新数据
                        invitation_rv.getAdapter().notifyDataSetChanged();
                        break;
                    case 3:
                        // Reply to the first load: swaps the FullyLinearLayoutManager set in
                        // init() for a plain vertical LinearLayoutManager and binds a new adapter.
                        mUserCenterAdapter = new UserCenterAdapter(circleList, InvitationActivity.this);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(InvitationActivity.this);
                        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);  //列表方向
                        invitation_rv.setLayoutManager(linearLayoutManager);
                        invitation_rv.setAdapter(mUserCenterAdapter);
                        break;
                }
            }
        };
    }

    /**
     * Handles taps on the return_iv view by closing the activity; any other id falls through and
     * does nothing.
     */
    public void walletClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
        }
    }


    //请求网络
    private void data(String url, final String type) {
        //默认加载，刷新，加载更多
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // type is "default", "refresh" or "load". It decides whether circleList is cleared
                // first and which handler message is sent afterwards, while the URL decides which
                // page the server returns.
                LogUtil.e("用户中心返回", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    // optString yields an empty string for an absent key, so a reply without a
                    // count shows empty parentheses instead of failing.
                    String count = jsonObject.optString("count");
                    total_quantity_tv.setText("我的帖子（" + count + "）");
                    // A reply whose message reports no data leaves the load-more footer enabled.
                    if (message.equals("没有数据")) {
                        xrf_refresh.setPullLoadEnable(true);
                    }
                    if (status.equals("ok")) {
                        if (type.equals("refresh")) {
                            // Only a refresh clears the list; default and load append to whatever
                            // circleList already holds.
                            circleList.clear();
                        }
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject obj = jsonArray.optJSONObject(i);
                            CircleAllBean.ListBean listBean = new CircleAllBean.ListBean();
                            listBean.setId(obj.optString("id"));
                            listBean.setContent(obj.optString("content"));
                            listBean.setDate(obj.optString("date"));
                            listBean.setImage_url(obj.optString("image_url"));
                            listBean.setTime(obj.optString("time"));
                            listBean.setVideo(obj.optString("video"));
                            listBean.setReward(obj.optString("reward"));
                            listBean.setCheck(obj.optString("check"));
                            listBean.setBrowse(obj.optString("browse"));
                            listBean.setPraise(obj.optString("praise"));
                            Log.e("存储赞状态", "" + obj.optString("praise_add"));
                            // The like and dislike flags are read with optInt, so a missing or
                            // non-numeric value becomes 0.
                            listBean.setPraise_add(obj.optInt("praise_add"));
                            listBean.setTread_add(obj.optInt("tread_add"));
                            listBean.setCollect(obj.optString("collect"));
                            listBean.setComment(obj.optString("comment"));
                            listBean.setDelete(obj.optString("delete"));
                            listBean.setOffer_a_reward(obj.optString("offer_a_reward"));
                            listBean.setOffer_a_reward_status(obj.optString("offer_a_reward_status"));
                            listBean.setA_member(obj.optString("a_member"));
                            listBean.setNumber_of_votes(obj.optString("number_of_votes"));
                            listBean.setTitle(obj.optString("title"));
                            JSONObject jsonObject1 = obj.optJSONObject("member");
                            CircleAllBean.ListBean.MemberBean memberBean = new CircleAllBean.ListBean.MemberBean();
                            memberBean.setId(jsonObject1.optString("id"));
                            memberBean.setAvatar(jsonObject1.optString("avatar"));
                            memberBean.setName(jsonObject1.optString("name"));
                            memberBean.setSex(jsonObject1.optString("sex"));
                            memberBean.setTotal_integral(jsonObject1.optString("total_integral"));
                            memberBean.setAdmin(jsonObject1.optString("admin"));
                            memberBean.setIntegral_find(jsonObject1.optString("integral_find"));
                            memberBean.setLevel(jsonObject1.optInt("level"));
                            listBean.setMember(memberBean);

                            // For each item, image_json ends up set either to the parsed strings,
                            // when the array exists, or to this empty list.
                            List<String> list = new ArrayList<>();
                            JSONArray array = obj.optJSONArray("image_json");
                            if (array != null) {

                                for (int j = 0; j < array.length(); j++) {
                                    list.add(array.optString(j));
                                }
                                listBean.setImage_json(list);
                            }
                            listBean.setImage_json(list);
                            circleList.add(listBean);
                        }
                        // Example: after the default load, paging is 2. The first load-more
                        // requests /page/2/member/{id}, and on success paging becomes 3. A later
                        // refresh reloads the first page and puts paging back to 2.
                        if (type.equals("refresh")) {
                            Message message2 = new Message();
                            message2.what = 1;
                            mHandler.sendMessage(message2);
                            paging = 2;
                        } else if (type.equals("default")) {
                            Message message2 = new Message();
                            message2.what = 3;
                            mHandler.sendMessage(message2);
                        } else if (type.equals("load")) {
                            Toast.makeText(InvitationActivity.this, "加载", Toast.LENGTH_LONG).show();
                            // paging rises only after an "ok" reply, so a failed or error reply
                            // makes the next load-more request the same page again.
                            paging++;
                            Message message2 = new Message();
                            message2.what = 2;
                            mHandler.sendMessage(message2);
                        }

                    } else if ("error".equals(status)) {
                        Toast.makeText(InvitationActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else if ("error_001".equals(status)) {
                        // error_001 sends the user to LoginActivity and closes this screen, so the
                        // list is not updated.
                        Toast.makeText(InvitationActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent2 = new Intent(InvitationActivity.this, LoginActivity.class);
                        startActivity(intent2);
                        finish();
                    } else if ("error_002".equals(status)) {

                    } else {
                        Toast.makeText(InvitationActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON from the constructor lands here; nothing on screen changes
                    // and no handler message is sent.
                    e.printStackTrace();
                }
            }
        });
    }

    //下拉刷新上拉加载
    private void initRefresh() {
        //列表滑动的监听
        invitation_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = 0;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        //通过LayoutManager找到当前显示的最后的item的position
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {

                        //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                    }

                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // onRefresh() reloads from the first page and onLoadMore() fetches the page held in
        // paging, each after a 2000 ms delay; the other callbacks do nothing.
        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onRefresh() {

                //这里写下拉刷新逻辑
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新", "下拉刷新");
                        //请求网络
                        data(Const.FindUrl + "/member/" + id, "refresh");
                        //刷新完成，必须调用此方法停止加载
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

            //这里写上拉加载逻辑
            @Override
            public void onLoadMore(boolean isSilence) {
                // The request starts 2000 ms after the footer appears. stopLoadMore() runs right
                // after data() hands the request off asynchronously, so the footer closes before
                // the reply arrives.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("上拉加载刷新", "上拉加载刷新");
                        //请求网络
                        data(Const.FindUrl + "/page/" + paging + "/member/" + id, "load");
                        //刷新完成，必须调用此方法停止加载
                        xrf_refresh.stopLoadMore();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onNetChanged(int netMobile) {
        // Only logs the codes -1, 0 and 1 as no network, mobile and Wi-Fi; other values are
        // ignored, and nothing is re-requested when the network returns.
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
