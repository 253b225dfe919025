/*
 * Shows a searchable two-column grid of market commodities with a header row of shortcuts, loaded
 * page by page from the commodity endpoint. Every load goes through data(), which builds no URL
 * itself: callers compose the path from the search keyword, the category filter, the page number
 * and a timestamp, and pass a mode that decides whether the shared list is replaced or appended
 * to. Search, a category broadcast and a refresh event set or clear keyName and details, and
 * load-more reads those two fields to keep paging the same result set. The receiver is registered
 * per created view and removed in onDestroyView; the EventBus subscription lasts until onDestroy.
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
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.UserCommodityAdapter;
import com.elraren.yiwu.Bean.CommodityBean;
import com.elraren.yiwu.Bean.RefreshBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.CustomXRecycleView;
import com.elraren.yiwu.Custom.LoadHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.activity.AndKilnActivity;
import com.elraren.yiwu.activity.IntegralActivity;
import com.zyao89.view.zloading.ZLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ThingsFragment extends BaseFragment {
    private CustomXRecycleView market_rc;
    private TextView andKiln_tv;
    private View view;
    private ImageView search_iv;
    private XRefreshView xrf_refresh;
    private EditText market_seek_tv;
    private UserCommodityAdapter userCommodityAdapter;
    private Gson gson;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Backing list shared with the adapter; it is only changed in place, so notifyDataSetChanged
     * is enough for the grid to show new data.
     */
    private List<CommodityBean.DataBean> list;
    /**
     * Page number the next load-more asks for. It starts at 2 because the first page comes from a
     * URL without a page segment; an ok "refresh" sets it back to 2 and an ok "load" raises it by
     * one.
     */
    private int page = 2;
    /**
     * Category filter from the last broadcast. When non-empty, load-more adds a /material/
     * segment. Pull-to-refresh and the tab's reload empty it.
     */
    private String details = "";
    /**
     * Keyword of the last search. When non-empty, load-more pages through the search results.
     * Pull-to-refresh, the tab's reload and a category empty it.
     */
    private String keyName = "";
    private TextView integral_tv;
    private ZLoadingDialog loadingDialog;
    private StaggeredGridLayoutManager recyclerViewLayoutManager;
    private View headView;
    private BroadcastReceiver categoryReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_things, container, false);
        init();
        initRefresh();
        registerReceiver();
        return view;
    }

    private void init() {
        // init runs on every onCreateView but the subscriber is only removed in onDestroy, so a
        // recreated view would otherwise register the same object twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        market_rc = view.findViewById(R.id.market_rc);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 scrapped views of view type 0 in a pool owned by this list.
        pool.setMaxRecycledViews(0, 10);
        market_rc.setRecycledViewPool(pool);
        headView = LayoutInflater.from(getContext()).inflate(R.layout.commodity_head_layout, null);
        market_rc.addHeaderView(headView);
        gson = new Gson();
        list = new ArrayList<>();
        market_seek_tv = headView.findViewById(R.id.market_seek_tv);
        search_iv = headView.findViewById(R.id.search_iv);
        xrf_refresh = view.findViewById(R.id.xrf_refresh);
        xrf_refresh.setPullRefreshEnable(true);
        xrf_refresh.setPullLoadEnable(true);
        CustomGifHeader header1 = new CustomGifHeader(getActivity());
        xrf_refresh.setCustomHeaderView(header1);
        LoadHeader header2 = new LoadHeader(getActivity());
        xrf_refresh.setCustomFooterView(header2);


        market_seek_tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = market_seek_tv.getText().toString();
                    keyName = content;
                    // The search URL has no page segment, and "refresh" mode replaces the list and
                    // resets page to 2. details is left as it is, but load-more checks keyName
                    // first, so later pages still follow the search.
                    data(Const.userCommodityUrl + "/key_name/" + content+ "/timestamp/" +
                            preferences.getString("timestamp",""),"refresh");
                    return true;
                }
                return false;
            }
        });
        integral_tv = headView.findViewById(R.id.integral_tv);
        integral_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkHttpClientManager.getAsyn(Const.integralTimeUrl, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // The response arrives asynchronously; if the fragment has been detached
                        // there is no activity to start from.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            Log.e("积分商城返回",response);
                            if (status.equals("ok")){
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                int starting_time = jsonObject1.getInt("starting_time");
                                int end_time = jsonObject1.getInt("end_time");
                                int current_time = jsonObject1.getInt("current_time");
                                // The bounds are exclusive: with starting_time 100, end_time 200
                                // and current_time 100 the else branch runs. Both branches open
                                // IntegralActivity; only the else branch also shows the toast.
                                if (starting_time < current_time && current_time < end_time){
                                    Intent intent = new Intent(getActivity(), IntegralActivity.class);
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(getActivity(), IntegralActivity.class);
                                    startActivity(intent);
                                    Toast.makeText(getContext(), "暂未开启", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
        andKiln_tv = headView.findViewById(R.id.andKiln_tv);
        andKiln_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //窑主入驻
                Intent intent = new Intent(getActivity(), AndKilnActivity.class);
                startActivity(intent);
            }
        });
        search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = market_seek_tv.getText().toString();
                keyName = content;
                data(Const.userCommodityUrl + "/key_name/" + content+ "/timestamp/" +
                        preferences.getString("timestamp",""),"refresh");
            }
        });

        market_rc.setNestedScrollingEnabled(false);
        recyclerViewLayoutManager =
                new StaggeredGridLayoutManager(2,
                        StaggeredGridLayoutManager.VERTICAL);//纵向瀑布
        market_rc.setLayoutManager(recyclerViewLayoutManager);//recyitem布局方式
        userCommodityAdapter = new UserCommodityAdapter(list,getActivity());
        market_rc.setAdapter(userCommodityAdapter);
    }

    /**
     * Fetches one page and merges it into list according to type: "refresh" clears the list and
     * resets page, "load" advances page, and any other value, such as "default", only appends.
     * Nothing changes on a network error, a non-ok status or unparsable JSON.
     */
    private void data(String userCommodityUrl, String type) {
        Log.e("好物数量：",userCommodityUrl);
        OkHttpClientManager.getAsyn(userCommodityUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("集市商品返回",response);
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("ok")){
                        // "default" from the first visible load matches neither branch, so it
                        // appends to whatever the list holds and leaves page at 2.
                        if (type.equals("refresh")) {
                            list.clear();
                            page = 2;
                        }else if (type.equals("load")){
                            // page only moves after an ok response, so a failed load-more asks for
                            // the same page again. For example, page 2 requests /page/2, and once
                            // that succeeds page becomes 3.
                            page++;
                        }
                        // status and message are read with JSONObject first; a missing key throws
                        // JSONException, which is caught, and the list stays unchanged.
                        CommodityBean commodityBean = gson.fromJson(response, CommodityBean.class);
                        list.addAll(commodityBean.getData());
                        userCommodityAdapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(getActivity(), message , Toast.LENGTH_SHORT).show();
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
                // The request is sent 2000 ms after the pull, and stopRefresh is called right
                // after it is sent, not when the response comes back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新", "下拉刷新");
                        details = "";
                        keyName = "";
                        data(Const.userCommodityUrl + "/timestamp/"+preferences.getString("timestamp",""),"refresh");
                        xrf_refresh.stopRefresh();//停止刷新动作
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("上拉加载刷新", "上拉加载刷新");
                        // Keeps paging within the current search or category.
                        if (!keyName.equals("")) {
                            // The search keyword takes precedence over the category: if both are
                            // set, only the keyword segment goes into the URL.
                            data(Const.userCommodityUrl + "/key_name/" + keyName + "/page/" + page + "/timestamp/"+preferences.getString("timestamp",""),"load");
                        } else if (details.equals("")) {
                            data(Const.userCommodityUrl + "/page/" + page + "/timestamp/"+preferences.getString("timestamp",""),"load");
                        } else {
                            data(Const.userCommodityUrl + "/material/" + details + "/page/" + page + "/timestamp/"+preferences.getString("timestamp",""),"load");
                        }
                        // The load-more indicator stops as soon as the request is queued, before
                        // its result arrives.
                        xrf_refresh.stopLoadMore();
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

    private void registerReceiver() {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        // Only broadcasts sent through LocalBroadcastManager with exactly this action string reach
        // the receiver.
        filter.addAction("android.yiwu.category");
        //注册接收广播
        instance.registerReceiver(categoryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A category replaces any search, so the keyword is cleared before the new filter
                // is used.
                details = intent.getStringExtra("content");
                keyName = "";
                Log.e("接受广播数据", details);
                // When the fragment is not visible, only the filter is stored; the next load-more
                // then pages through that category with the current page value.
                if (getUserVisibleHint()) {
                    // This URL takes its timestamp from LogInStatus.getLoginTime(), while every
                    // other load reads "timestamp" from the "YiWu" preferences.
                    data(Const.userCommodityUrl + "/material/" + details + "/timestamp/"+new LogInStatus(getActivity()).getLoginTime(),"refresh");
                    Log.e("分类搜索链接",Const.userCommodityUrl + "/material/" + details + "/timestamp/"
                            +new LogInStatus(getActivity()).getLoginTime());
                }
            }
        }, filter);

    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Runs once, when the fragment first becomes visible, in "default" mode.
        data(Const.userCommodityUrl+"/timestamp/"+preferences.getString("timestamp",""),"default");
    }
    /**
     * Delivered on the main thread, so the handler can change the list state and start a scroll
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLotters(RefreshBean bean) {
        Log.e("eventBus", ""+bean.isRefresh());
        if (bean.isRefresh()){
            // "refresh" replaces the list and resets page, then the grid scrolls back to the first
            // position.
            details = "";
            keyName = "";
            data(Const.userCommodityUrl+"/timestamp/"+preferences.getString("timestamp",""),"refresh");
            Math.random();
            LinearSmoothScroller linearSmoothScroller =
                    new TopSmoothScroller(getActivity());
            linearSmoothScroller.setTargetPosition(0);
            // The scroll to position 0 starts at once, without waiting for the refreshed page to
            // arrive.
            recyclerViewLayoutManager.startSmoothScroll(linearSmoothScroller);
        }
    }
    /**
     * With SNAP_TO_START on both axes, the target item ends aligned to the top and left edges
     * instead of scrolling only until it is visible.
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
            return SNAP_TO_START;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReceiver from onCreateView, so each recreated view holds exactly one
        // receiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(categoryReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in init; the subscription outlives view recreation until
        // the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
