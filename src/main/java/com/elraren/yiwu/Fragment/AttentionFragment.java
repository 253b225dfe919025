/*
 * Shows a pull-to-refresh feed of posts from Const.FindUrl under /attention/1, using the stored
 * timestamp, in an XRecyclerView wrapped by an XRefreshView. Every request goes through loadData,
 * whose response replaces or extends circleList and then posts a code to mHandler: 1 after a
 * refresh, 2 after a page load, 3 after a default load. A fresh load starts when the tab becomes
 * visible while type_d is 0, when a local search broadcast arrives, or when an EventBus
 * RefreshBean arrives; pulling down or up loads after a two-second delay. The broadcast receiver
 * lives from onCreateView to onDestroyView, and the EventBus subscription lasts until onDestroy.
 */
package com.elraren.yiwu.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.FindAdapter;
import com.elraren.yiwu.Bean.CircleAllBean;
import com.elraren.yiwu.Bean.RefreshBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.LoadHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.activity.LoginActivity;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/*
发现—关注
*/

public class AttentionFragment extends BaseFragment {

    private static final int SCROLL_DISTANCE = 60;
    private View view;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver mItemViewListClickReceiver;
    private List<String> pathList;
    /**
     * Search keyword from the last broadcast, or null when no search is active. Load-more adds it
     * as a /key_content/ segment, and pull-down refresh and a RefreshBean reset it to null.
     */
    private String details;
    private XRecyclerView attention_XRV;
    private View headView;
    /**
     * 下拉刷新
     */
    private boolean refresh_b = false;

    /**
     * 分页
     */
    private int paging = 2;

    private EditText market_seek_tv;
    private ArrayList<Integer> imagePath;
    private ArrayList<String> imageTitle;
    private View searchHeadView;
    private ImageView ivGif;
    private LinearLayout log_hint_ll;
    private TextView log_hint_tv;
    /**
     * The list handed to mFindAdapter. It is cleared and refilled in place, so
     * notifyDataSetChanged is enough to show new data, and handler case 3 builds a new adapter
     * over this same list.
     */
    private List<CircleAllBean.ListBean> circleList;
    private FindAdapter mFindAdapter;
    private LinearLayoutManager layoutManager;

    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Copy of the stored timestamp, taken before each pull. Requests read preferences directly, so
     * this copy only appears in a log line.
     */
    private String timestamp;
    /**
     * Built in init on the main thread, so handleMessage runs on the UI thread. loadData posts 1,
     * 2 or 3 depending on the request type.
     */
    private Handler mHandler;

    private RelativeLayout search_z_rl;
    /**
     * 数据分类的类型
     */
    private int type_d = 0;
    private View mHeaderView;
    private XRefreshView xrfRefresh;
    private boolean isShow = true;
    private boolean isShow_top = false;
    private int top_again = 0;

    /**
     * Loads the first page as "default" only while type_d is 0. The first successful default
     * response sets type_d to 1, so later visibility changes do not reload. preferences is
     * assigned in init, so this branch needs onCreateView to have run first.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (type_d == 0){
                loadData(Const.FindUrl + "/attention/1" + "/timestamp/" + preferences.getString("timestamp", ""), "default");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_attention, container, false);
        // init must run before initRefresh, because initRefresh attaches its listener to
        // xrfRefresh, which init looks up.
        init();
        initRefresh();
        // Registered here and unregistered in onDestroyView, so each created view gets exactly one
        // receiver.
        registerReceiver();
        return view;
    }

    /**
     * type selects the handling: "refresh" and "default" replace the list, while "load" appends to
     * it. A failed request (onError) leaves the list, paging and type_d unchanged.
     */
    private void loadData(String url, final String type) {
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("关注返回", response);
                        // The response can arrive after the fragment has left its activity.
                        // Returning here avoids building Toasts and Intents with a null context.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns "" for a missing key, so a response without status
                            // falls through to the last branch and shows message.
                            String status = jsonObject.optString("status");
                            String message = jsonObject.optString("message");
                            if (status.equals("ok")) {
                                log_hint_ll.setVisibility(View.GONE);
                                // "refresh" and "default" replace the feed; "load" keeps the
                                // existing items and appends the new page.
                                if (type.equals("refresh") || type.equals("default")) {
                                    circleList.clear();
                                }
                                // Marks the first load as done so setUserVisibleHint stops
                                // requesting it again.
                                if (type.equals("default")) {
                                    type_d = 1;
                                }
                                Gson gson = new Gson();
                                CircleAllBean circleAllBean = gson.fromJson(response, CircleAllBean.class);
                                circleList.addAll(circleAllBean.getList());
                                mFindAdapter.notifyDataSetChanged();
                                if (type.equals("refresh")) {
                                    final Message message1 = new Message();
                                    message1.what = 1;
                                    mHandler.sendMessage(message1);
                                    // Page 1 is the request without a /page/ segment, so after a
                                    // reload the next load-more must ask for page 2.
                                    paging = 2;
                                } else if (type.equals("default")) {
                                    final Message message1 = new Message();
                                    message1.what = 3;
                                    mHandler.sendMessage(message1);
                                    paging = 2;
                                } else if (type.equals("load")) {
                                    Toast.makeText(getActivity(), "加载", Toast.LENGTH_LONG).show();
                                    // paging only advances on success. After a refresh it is 2; a
                                    // successful load of page 2 makes it 3, and a failed one
                                    // leaves it at 2 for the retry.
                                    paging++;
                                    final Message message1 = new Message();
                                    message1.what = 2;
                                    mHandler.sendMessage(message1);
                                }
                            } else if ("error_001".equals(status)) {
                                // For a default load, error_001 clears the stored timestamp and
                                // opens LoginActivity with request code 1; onActivityResult then
                                // handles the login result.
                                if (type.equals("default")) {
                                    Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
                                    // In SharedPreferences, putting null removes the key, so later
                                    // requests send an empty value after /timestamp/.
                                    editor.putString("timestamp", null);
                                    Log.e("登录保存时间", timestamp + "");
                                    editor.commit();
                                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                                    intent2.putExtra("type", "关注");
                                    startActivityForResult(intent2, 1);
                                } else {
                                    // For refresh or load, error_001 empties the feed and shows
                                    // the hint bar instead. The bar's click listener in init opens
                                    // LoginActivity.
                                    log_hint_ll.setVisibility(View.VISIBLE);
                                    circleList.clear();
                                    final Message message1 = new Message();
                                    message1.what = 1;
                                    mHandler.sendMessage(message1);
                                    paging = 2;
                                }
                            } else if ("error_002".equals(status)) {
                                // error_002 is ignored silently
                            } else {
                                Toast.makeText(getActivity(), message + "", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    //初始化
    @SuppressLint("HandlerLeak")
    private void init() {
        // onCreateView can run again for the same fragment instance while the EventBus
        // subscription lasts until onDestroy, so the check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        search_z_rl = view.findViewById(R.id.search_z_rl);
        log_hint_ll = view.findViewById(R.id.log_hint_ll);
        log_hint_tv = view.findViewById(R.id.log_hint_tv);
        log_hint_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent1, 1);
            }
        });
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        editor = preferences.edit();
        attention_XRV = view.findViewById(R.id.attention_XRV);
        final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Lets the pool keep up to 10 recycled views of view type 0 for this list.
        recycledViewPool.setMaxRecycledViews(0, 10);
        attention_XRV.setRecycledViewPool(recycledViewPool);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        attention_XRV.setLayoutManager(layoutManager);
        circleList = new ArrayList<>();
        mFindAdapter = new FindAdapter(circleList, getActivity());
        attention_XRV.setAdapter(mFindAdapter);
        searchHeadView = LayoutInflater.from(getContext()).inflate(
                R.layout.search_head_layout, null);
        market_seek_tv = searchHeadView.findViewById(R.id.market_seek_tv);
        // 通过 id 找到
        xrfRefresh = view.findViewById(R.id.xrf_refresh);
        xrfRefresh.setPullRefreshEnable(true);// 设置是否可以下拉刷新
        xrfRefresh.setPullLoadEnable(true);// 设置是否可以上拉加载
        CustomGifHeader header = new CustomGifHeader(getActivity());
        xrfRefresh.setCustomHeaderView(header);   //设置gif头部
        LoadHeader loadHeader = new LoadHeader(getActivity());
        xrfRefresh.setCustomFooterView(loadHeader);   //设置gif尾部
        pathList = new ArrayList<>();
        // Case 1 only logs. Case 2 runs after a page load. Case 3 rebuilds the adapter after a
        // default load.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        Log.e("zhixing", "zhixing111111");
                        break;
                    case 2:
                        // With fewer than 30 items in the feed after a load, for example 12, it
                        // shows the end-of-list toast; loading more is switched off only when
                        // refresh_b is also set.
                        if (circleList.size() < 30){
                            if (refresh_b) {
                                attention_XRV.setLoadingMoreEnabled(false);
                            }
                            Toast.makeText(getContext(), "已经到底喽", Toast.LENGTH_SHORT).show();
                        }
                        mFindAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        // Builds a new adapter over the same circleList, so the list is bound
                        // again from its first item.
                        mFindAdapter = new FindAdapter(circleList, getActivity());
                        attention_XRV.setAdapter(mFindAdapter);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initRefresh() {
        //设置上拉下拉刷新的监听
        xrfRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

            }

            // 下拉刷新
            @Override
            public void onRefresh() {
                // The request is sent after two seconds. stopRefresh is called as soon as the
                // request is issued, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新", "下拉刷新");
                        timestamp = preferences.getString("timestamp", "");
                        // A pull-down leaves search mode, so later load-more requests drop the
                        // /key_content/ segment.
                        details = null;
                        loadData(Const.FindUrl + "/attention/1" + "/timestamp/" + preferences.getString("timestamp", ""), "refresh");
                        xrfRefresh.stopRefresh();
                    }
                }, 2000);
            }


            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("上拉加载刷新", "上拉加载刷新");
                        timestamp = preferences
                                .getString("timestamp", "");
                        // With details "abc" and paging 3, the path is
                        // /attention/1/key_content/abc/timestamp/, then the stored timestamp, then
                        // /page/3.
                        loadData(Const.FindUrl + "/attention/1"
                                + (details != null ? "/key_content/" + details : "")
                                + "/timestamp/"
                                + preferences.getString("timestamp", "")
                                + "/page/" + paging, "load");
                        xrfRefresh.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver; the keyword comes from the
        // "content" extra.
        intentFilter.addAction("android.yiwu.search");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                details = intent.getStringExtra("content");
                Log.e("关注接受广播数据", details);
                // Only the visible tab runs the search, among the followed members' posts.
                if (getUserVisibleHint()) {
                    // Sent as "refresh", so the search result replaces the feed and paging returns
                    // to 2.
                    loadData(Const.FindUrl + "/attention/1" + "/key_content/" + details + "/timestamp/" + preferences.getString("timestamp", ""), "refresh");
                }
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("type返回", requestCode + "==" + resultCode);
        // Both login launches use request code 1. A result code of 2 with type "成功" starts the
        // header refresh on xrfRefresh.
        if (requestCode == 1 && resultCode == 2) {
            String type = data.getStringExtra("type");
            Log.e("type返回", type);
            if (type.equals("成功")) {
                xrfRefresh.startRefresh();   //刷新
            }
        }
    }

    @Override
    public void onNetChanged(int netMobile) {
        // -1, 1 and 0 are only logged; any other value is ignored.
        switch (netMobile) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
        }
    }

    /**
     * Runs on the main thread. A true flag reloads the first page as "default", which replaces
     * the list, and then scrolls to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLotters(RefreshBean refreshBean) {
        Log.e("eventBus", "" + refreshBean.isRefresh());
        if (refreshBean.isRefresh()) {
            details = null;
            // Loaded as "default", so the response also posts code 3 and the adapter is rebuilt.
            loadData(Const.FindUrl + "/attention/1" + "/timestamp/" + preferences.getString("timestamp", ""), "default");
            Math.random();
            // The smooth scroll starts at once, without waiting for the response.
            LinearSmoothScroller smoothScroller = new TopSmoothScroller(getActivity());
            smoothScroller.setTargetPosition(0);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }


    /**
     * Snaps the target item's start to the list's start, so scrolling to position 0 ends with the
     * first item flush at the top instead of just visible.
     */
    public class TopSmoothScroller extends LinearSmoothScroller {
        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReceiver in onCreateView, so a recreated view does not leave an older
        // receiver behind.
        broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in init; the subscription outlives individual views
        // until the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
