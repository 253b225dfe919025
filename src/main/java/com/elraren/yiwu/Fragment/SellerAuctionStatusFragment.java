/*
 * Shows one status tab of a seller's auction orders in a RecyclerView with pull-to-refresh and
 * load-more. onCreateView runs init, which reads the "state" argument and the stored timestamp and
 * binds the views and adapter. It then runs initRefresh, which registers the refresh listener;
 * both must run before any request because they set the fields the requests use. The first visible
 * event and each pull refresh fetch the first page through issueManageList as "refresh", and
 * load-more fetches the next page as "load". The shared page counter and listBeans list change
 * only when a response reports status "ok".
 */
package com.elraren.yiwu.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.SellerAuctionAdapter;
import com.elraren.yiwu.Bean.SellerAuctionBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerAuctionStatusFragment extends BaseFragment {

    private View view;
    /**
     * order_state is the tab index from the "state" argument: 0 means all orders, and any other
     * value n maps to server status n - 1. page holds the number of the last page appended,
     * starting at 1 for the first load.
     */
    private int order_state, type_d = 0, page = 1;
    /**
     * Same list instance handed to the adapter in init, so clearing or appending here and then
     * calling notifyDataSetChanged is how the rows change.
     */
    private List<SellerAuctionBean.DataBean> listBeans;
    private LinearLayout hint_ll;
    private RecyclerView commodity_management_lv;
    private SellerAuctionAdapter sellerAuctionAdapter;
    private XRefreshView xRefreshView;
    private XRefreshView xrf_refresh;
    private String type;
    private SharedPreferences preferences;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_to_audit, container, false);
        init();
        initRefresh();
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        Log.e("获取到的时间", preferences.getString("timestamp", ""));
        if (order_state != 0) {//根据不同的订单状态传不同的值便于调用接口
            // For state 3 this posts to SellersAuctionUrl + "/status/2"; state 0 takes the bare
            // URL, the same choice statusUrl makes.
            issueManageList(Const.SellersAuctionUrl + "/status/" + (order_state - 1), "refresh");
        } else {
            issueManageList(Const.SellersAuctionUrl, "refresh");
        }

    }

    private void init() {
        // Preferences file holding the "timestamp" value sent with every request; when the key is
        // absent an empty string is sent instead.
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        Log.e("时间戳", preferences.getString("timestamp", ""));
        order_state = getArguments().getInt("state");
        hint_ll = view.findViewById(R.id.hint_ll);
        xRefreshView = view.findViewById(R.id.xrf_refresh);
        commodity_management_lv = view.findViewById(R.id.commodity_management_lv);

        xrf_refresh = view.findViewById(R.id.xrf_refresh);
        xrf_refresh.setPullRefreshEnable(true);
        xrf_refresh.setPullLoadEnable(true);
        CustomGifHeader header = new CustomGifHeader(getActivity());
        xrf_refresh.setCustomHeaderView(header);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        commodity_management_lv.setLayoutManager(layoutManager);
        listBeans = new ArrayList<>();
        sellerAuctionAdapter = new SellerAuctionAdapter(listBeans, getActivity(), order_state);
        commodity_management_lv.setAdapter(sellerAuctionAdapter);
    }


    /**
     * 商家拍品处理订单列表
     */
    public void issueManageList(String issueManagelist, final String type) {
        // Posts asynchronously with a single timestamp form parameter; list, page and hint are
        // only touched in onResponse, so a failed request leaves all three as they were.
        OkHttpClientManager.postAsyn(issueManagelist, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("卖家拍品订单", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    object.getString("message");
                    // The empty hint is decided before a refresh clears the list: it shows only
                    // when nothing is listed yet and the server says "error", and every other
                    // outcome hides it.
                    if (listBeans.size() == 0 && status.equals("error")) {
                        hint_ll.setVisibility(View.VISIBLE);
                    } else {
                        hint_ll.setVisibility(View.GONE);
                    }
                    if (status.equals("ok")) {
                        // A refresh replaces the rows and resets page to 1; a load appends and
                        // advances page, so after the first page and one successful load page is 2
                        // and the next load-more asks for /page/3.
                        if (type.equals("refresh")) {
                            page = 1;
                            listBeans.clear();
                        } else {
                            page = page + 1;
                        }
                        // Gson maps the same response body into SellerAuctionBean, whose data list
                        // supplies the rows to append.
                        SellerAuctionBean sellerAuctionBean = new Gson().fromJson(response, SellerAuctionBean.class);
                        listBeans.addAll(sellerAuctionBean.getData());
                        sellerAuctionAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")));
    }


    /**
     * Base URL for the current tab, shared by pull refresh and load-more: order_state 0 gives
     * SellersAuctionUrl, state 2 gives SellersAuctionUrl + "/status/1".
     */
    private String statusUrl() {
        if (order_state != 0) {
            return Const.SellersAuctionUrl + "/status/" + (order_state - 1);
        }
        return Const.SellersAuctionUrl;
    }

    private void initRefresh() {//初始化刷新监听
        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The request is posted with a 2000 ms delay, and stopLoadMore runs as soon as the
                // request is issued rather than when its response arrives.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("上拉加载刷新", "上拉加载刷新");
                        // The page segment is the one after the current counter, which only changes
                        // inside onResponse on an "ok" status.
                        issueManageList(statusUrl() + "/page/" + (page + 1) + "", "load");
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
            public void onRefresh() {
                //延时完成刷新
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("下拉刷新", "下拉刷新");
                        // Pull refresh requests the first page, like the initial load. Its "refresh"
                        // type then clears the list and resets page to 1.
                        issueManageList(statusUrl(), "refresh");
                        xrf_refresh.stopRefresh();
                    }
                }, 2000);
            }
        });
    }

}
