/*
 * Shows auction items from Const.auctionUrl in a two-column staggered grid, with pull-to-refresh,
 * paged load-more, keyword search and category filtering that arrives as a local broadcast. Every
 * request goes through data(), and its type argument decides what happens to the list: "refresh"
 * clears it and resets page, "load" appends and advances page, and "default" only appends. The
 * fields details (category id) and seek (keyword) hold the current filters and decide which URL
 * load-more builds. The receiver is registered in onCreateView and removed in onDestroyView, and
 * the first fetch happens in onFragmentFirstVisible.
 */
package com.elraren.yiwu.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.AuctionAdapter;
import com.elraren.yiwu.Bean.AuctioBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.CustomXRecycleView;
import com.elraren.yiwu.Custom.LoadHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FreshAuctionFragment extends BaseFragment {
    private View view;
    private XRefreshView xrf_refresh;
    private Gson gson;
    private SharedPreferences preferences;
    private CustomXRecycleView fresh_auction_rv;
    private AuctionAdapter auctionAdapter;
    /**
     * The one list shared with AuctionAdapter; it is changed in place and then notified, so
     * assigning a new list would cut the adapter off from later data.
     */
    private List<AuctioBean.DataBean> data;
    /**
     * Next page for load-more. The first request and refresh requests carry no page segment, so
     * load-more starts at 2. Each successful "load" adds one, so after a refresh two loads request
     * pages 2 and then 3.
     */
    private int page = 2;
    /**
     * Category id from the broadcast; an empty string means no category segment is added to
     * load-more URLs.
     */
    private String details = "";
    private EditText market_seek_tv;
    private ImageView search_iv;
    /**
     * Search keyword; an empty string means no key_name segment is added to load-more URLs.
     */
    private String seek = "";
    private BroadcastReceiver categoryReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fresh_auction, container, false);
        // init must run first because initRefresh and registerReceiver use xrf_refresh and
        // preferences, which it sets.
        init();
        initRefresh();
        registerReceiver();
        return view;
    }

    /**
     * @Content：初始化控件
     */

    private void init() {
        data = new ArrayList<>();
        // Supplies the "timestamp" value appended to every request URL; if the key is missing, the
        // URL ends in an empty timestamp segment.
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        gson = new Gson();
        xrf_refresh = view.findViewById(R.id.xrf_refresh);
        market_seek_tv = view.findViewById(R.id.market_seek_tv);
        search_iv = view.findViewById(R.id.search_iv);
        fresh_auction_rv = view.findViewById(R.id.fresh_auction_rv);
        /** 设置是否可以下拉刷新 */
        xrf_refresh.setPullRefreshEnable(true);
        /** 设置是否可以上拉加载 */
        xrf_refresh.setPullLoadEnable(true);
        CustomGifHeader header = new CustomGifHeader(getActivity());
        xrf_refresh.setCustomHeaderView(header);
        LoadHeader header1 = new LoadHeader(getActivity());
        xrf_refresh.setCustomFooterView(header1);

        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 recycled holders for view type 0.
        pool.setMaxRecycledViews(0, 10);// 设置复用池的大小
        fresh_auction_rv.setRecycledViewPool(pool);
        fresh_auction_rv.setNestedScrollingEnabled(false);// 设置不滑动
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        fresh_auction_rv.setLayoutManager(manager);
        auctionAdapter = new AuctionAdapter(data, getActivity());
        fresh_auction_rv.setAdapter(auctionAdapter);

        search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyword is kept in seek so that later load-more requests stay on this
                // search. The search itself is sent as a "refresh", so it replaces the list and
                // resets page.
                seek = market_seek_tv.getText().toString();
                data(Const.auctionUrl + "/key_name/" + seek + "/timestamp/" + preferences.getString("timestamp", ""), "refresh");
            }
        });
    }

    /**
     * @Content：鲜市拍卖数据
     */

    public void data(String url, final String type) {
        // Failures are ignored in onError, so on a network error the list and page stay as they
        // were.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("拍卖返回", response);
                // A null activity means the fragment is detached; returning here stops the
                // callback from touching the context or the adapter.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when the key is absent; the catch below only
                    // prints it, and the list stays unchanged.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("ok")) {
                        // page only moves when status is "ok". For example, with page 4 a "load"
                        // makes it 5, a "refresh" sets it back to 2, and "default" leaves it
                        // alone.
                        if (type.equals("refresh")) {
                            data.clear();
                            page = 2;
                        } else if (type.equals("load")) {
                            page += 1;

                        }
                        // The same response is parsed a second time, now as AuctioBean, to get the
                        // item list.
                        AuctioBean bean = gson.fromJson(response, AuctioBean.class);
                        data.addAll(bean.getData());
                        auctionAdapter.notifyDataSetChanged();

                    } else {
                        // A status other than "ok" shows the server's message and leaves the list
                        // untouched.
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initRefresh() {
        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // The request is sent after a 2000 ms delay. stopRefresh is called as soon as the
                // request is sent, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新", "下拉刷新");
                        // A pull-down drops both filters, so the refresh and any later load-more
                        // use the unfiltered URL.
                        details = "";
                        seek = "";
                        data(Const.auctionUrl + "/timestamp/" + preferences.getString("timestamp", ""), "refresh");
                        xrf_refresh.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("上拉加载刷新", "上拉加载刷新");
                        // The four branches cover each mix of empty and non-empty details and
                        // seek, with segments ordered key_name, category, page, timestamp. For
                        // example, details "5", seek "" and page 2 give
                        // /category/5/page/2/timestamp/….
                        if (details.equals("") && seek.equals("")) {
                            data(Const.auctionUrl + "/page/" + page + "/timestamp/" +
                                    preferences.getString("timestamp", ""), "load");
                        } else if (!details.equals("") && seek.equals("")) {
                            data(Const.auctionUrl + "/category/" + details + "/page/" + page + "/timestamp/" +
                                    preferences.getString("timestamp", ""), "load");
                        } else if (details.equals("") && !seek.equals("")) {
                            data(Const.auctionUrl + "/key_name/" + seek + "/page/" + page + "/timestamp/" +
                                    preferences.getString("timestamp", ""), "load");
                        } else if (!details.equals("") && !seek.equals("")) {
                            data(Const.auctionUrl + "/key_name/" + seek + "/category/" + details + "/page/" + page + "/timestamp/" +
                                    preferences.getString("timestamp", ""), "load");
                        }
                        // Like stopRefresh, this ends the footer animation before the response has
                        // arrived.
                        xrf_refresh.stopLoadMore();
                    }
                }, 2000);

            }

            @Override
            public void onHeaderMove(double v, int i) {

            }

            @Override
            public void onRelease(float v) {

            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }
        });


    }

    private void registerReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.yiwu.category");
        categoryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The category id is stored even when this page is hidden, so later load-more URLs
                // still carry it.
                details = intent.getStringExtra("content");
                Log.e("接受广播数据", details);
                // Only the page the user can see fetches right away, with a "refresh" that
                // replaces the list.
                if (getUserVisibleHint()) {
                    data(Const.auctionUrl + "/category/" + details + "/timestamp/" + preferences.getString("timestamp", ""), "refresh");
                }
            }
        };
        localBroadcastManager.registerReceiver(categoryReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        if (categoryReceiver != null) {
            // Balances the registration in onCreateView; the field is set to null so the receiver
            // cannot be unregistered twice.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(categoryReceiver);
            categoryReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first fetch uses type "default": it appends to the still-empty list and keeps page
        // at 2.
        data(Const.auctionUrl + "/timestamp/" + preferences.getString("timestamp", ""), "default");
    }
}
