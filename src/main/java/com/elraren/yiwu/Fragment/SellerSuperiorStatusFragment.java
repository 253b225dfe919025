/*
 * Lists a seller's product orders for one status tab, with pull-to-refresh and load-more, as one
 * child page of SellerSuperiorFragment. onCreateView runs init, which reads arguments and the
 * stored timestamp and binds views, adapter, custom header and footer, and then runs initRefresh.
 * The first visible event loads with no page segment, pull refresh asks for /page/1, and load-more
 * asks for /page/{page}. Every reply goes through issueManageList, which on status "ok" either
 * replaces the rows and resets page to 2 or appends them and advances page.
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
import com.elraren.yiwu.Adapter.SellerOrderAdapter;
import com.elraren.yiwu.Bean.OrdersBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.LoadHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按不同的订单状态拆分订单列表到多个fragment中，便于切换订单状态
 */

public class SellerSuperiorStatusFragment extends BaseFragment {

    private View view;
    /**
     * Here page is the next page to request, not the last one loaded: it starts at 2 because the
     * first load already covers page 1.
     */
    private int order_state, type_d = 0, page = 2;
    /**
     * Same list instance given to SellerOrderAdapter, so it must be changed in place and followed
     * by notifyDataSetChanged.
     */
    private List<OrdersBean.DataBean> listBeans;
    private LinearLayout hint_ll;
    private RecyclerView commodity_management_lv;
    private SellerOrderAdapter sellerOrderAdapter;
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
            // State 4 posts to merchantsOrdersUrl + "/status/3"; state 0 posts to the bare URL.
            issueManageList(Const.merchantsOrdersUrl + "/status/" + (order_state - 1), "refresh");
        } else {
            issueManageList(Const.merchantsOrdersUrl, "refresh");
        }

    }


    private void init() {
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
        LoadHeader loadHeader = new LoadHeader(getActivity());
        // LoadHeader is installed as the footer view shown during load-more.
        xrf_refresh.setCustomFooterView(loadHeader);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        commodity_management_lv.setLayoutManager(layoutManager);
        listBeans = new ArrayList<>();
        sellerOrderAdapter = new SellerOrderAdapter(listBeans, getActivity(), order_state);
        commodity_management_lv.setAdapter(sellerOrderAdapter);
    }


    /**
     * 商家商品处理订单列表
     */
    public void issueManageList(String issueManagelist, final String type) {
        // Sends the stored timestamp as the only form parameter; a failed request changes neither
        // the list nor page.
        OkHttpClientManager.postAsyn(issueManagelist, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("卖家商品订单", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    object.getString("message");
                    // The hint is checked before a refresh clears the list, so it appears only
                    // when the list is still empty and the server answers "error".
                    if (listBeans.size() == 0 && status.equals("error")) {
                        hint_ll.setVisibility(View.VISIBLE);
                    } else {
                        hint_ll.setVisibility(View.GONE);
                    }
                    if (status.equals("ok")) {
                        // Refresh returns page to 2; loading page 2 moves it to 3, so the next
                        // load-more requests /page/3. A reply without "ok" leaves page alone, so
                        // the same page is asked for again.
                        if (type.equals("refresh")) {
                            page = 2;
                            listBeans.clear();
                        } else {
                            page = page + 1;
                        }
                        OrdersBean ordersBean = new Gson().fromJson(response, OrdersBean.class);
                        listBeans.addAll(ordersBean.getData());
                        sellerOrderAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")));
    }


    private void initRefresh() {//初始化刷新监听
        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The request is posted with a 2000 ms delay, and stopLoadMore is called right
                // after issuing it, before any response.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("上拉加载刷新", "上拉加载刷新");
                        if (order_state != 0) {
                            // For state 1 and page 2 this is merchantsOrdersUrl +
                            // "/status/0/page/2".
                            issueManageList(Const.merchantsOrdersUrl + "/status/" + (order_state - 1) + "/page/" + page + "", "load");
                        } else {
                            issueManageList(Const.merchantsOrdersUrl + "/page/" + page + "", "load");
                        }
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
                        if (order_state != 0) {
                            // Pull refresh names page 1 explicitly, while the first visible load
                            // leaves the page segment out.
                            issueManageList(Const.merchantsOrdersUrl + "/status/" + (order_state - 1) + "/page/" + 1 + "", "refresh");
                        } else {
                            issueManageList(Const.merchantsOrdersUrl + "/page/" + 1 + "", "refresh");
                        }
                        xrf_refresh.stopRefresh();
                    }
                }, 2000);
            }
        });
    }

}
