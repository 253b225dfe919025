/*
 * Shows the buyer's orders filtered by status "0" in a vertical RecyclerView that supports
 * pull-down refresh and pull-up loading. onCreateView inflates the layout, init prepares the list,
 * adapter and refresh widget, data("refresh") requests page 1, and initRefresh connects the
 * gestures to data. data sends the timestamp saved in preferences to Const.orderUrl plus "/page/N"
 * and appends the returned orders to dataBeans, the list shared with the adapter. A refresh clears
 * that list and sets page to 1; a load keeps the rows and raises page by one.
 */
package com.elraren.yiwu.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.BuyObligationAdapter;
import com.elraren.yiwu.Bean.OrdersBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.LoginActivity;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买家中的无效订单
 */

public class BuyRefundFragment extends BaseFragment {

    private RecyclerView buy_obligation_rv;

    /**
     * Shared with the adapter as the same instance, so the list shown is whatever this holds when
     * notifyDataSetChanged is last called.
     */
    private ArrayList<OrdersBean.DataBean> dataBeans;

    private BuyObligationAdapter buyObligationAdapter;

    private Gson gson;

    private SharedPreferences preferences;

    private View view;

    /**
     * Page number placed in the request URL; data and its onError callback both modify it.
     */
    private int page = 1;

    private XRefreshView xrf_refresh;//下拉刷新控件

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_buy_obligation, container, false);

        // Must precede data, which reads preferences, dataBeans and the adapter that init assigns.
        init();

        data("refresh");

        initRefresh();

        return view;
    }

    private void init() {

        gson = new Gson();

        dataBeans = new ArrayList<>();

        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);

        buy_obligation_rv = view.findViewById(R.id.buy_obligation_rv);

        xrf_refresh = view.findViewById(R.id.xrf_refresh);

        // 设置是否可以下拉刷新
        xrf_refresh.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        xrf_refresh.setPullLoadEnable(true);

        CustomGifHeader header = new CustomGifHeader(getActivity());
        xrf_refresh.setCustomHeaderView(header);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        buy_obligation_rv.setLayoutManager(layoutManager);
        // The third argument, 0, is the same value sent as the status parameter in data.
        buyObligationAdapter = new BuyObligationAdapter(dataBeans, getActivity(), 0);
        buy_obligation_rv.setAdapter(buyObligationAdapter);

    }

    @Override
    public void onNetChanged(int netMobile) {

        // Logging only; codes -1, 0 and 1 get a label and any other code is ignored.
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

    public void data(final String action) {

        // For example, with three pages loaded page is 3; a refresh sets it to 1 and empties the
        // list, while a load sets it to 4.
        if (action.equals("refresh")) {
            page = 1;
            // The list must be emptied here because the response handler only appends.
            dataBeans.clear();
            buyObligationAdapter.notifyDataSetChanged();
        } else {
            page ++;
        }

        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[2];

        // getString falls back to an empty string when no timestamp is stored.
        params[0] = new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", ""));

        params[1] = new OkHttpClientManager.Param("status", "0");

        // The request runs asynchronously; both callbacks read page after this method has already
        // returned.
        OkHttpClientManager.postAsyn(Const.orderUrl + "/page/" + page, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Reverses a failed load's increment, so retrying asks for the same page: 3 fails,
                // page returns to 2, and the next load requests 3.
                if (!action.equals("refresh")) {
                    page --;
                }
            }

            @Override
            public void onResponse(String response) {

                Log.e("订单页面返回", response);

                // Ignores a response that arrives after the fragment has lost its activity, so no
                // Toast, Intent or adapter update runs.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Either missing key throws JSONException, caught below, and the list is not
                    // changed.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("ok")) {
                        // The body is parsed once more with Gson into OrdersBean, and its data
                        // list is appended after the current rows.
                        OrdersBean ordersBean = gson.fromJson(response, OrdersBean.class);
                        dataBeans.addAll(ordersBean.getData());
                        buyObligationAdapter.notifyDataSetChanged();

                    } else if (status.equals("error_login")) {
                        // Opens the login screen and leaves page and the list as they were.
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, params);

        // Logs the page number already used for the queued request.
        Log.e("定单页面返回数据", page + "===" + preferences.getString("timestamp", ""));

    }

    /**
     * 下拉刷新
     */
    private void initRefresh(){

        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {

                // The Handler takes the calling thread's looper, so the reload runs there after a
                // 2000 ms delay.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        //刷新数据
                        Log.e("下拉刷新", "下拉刷新");

                        data("refresh");

                        // Called right after the request is sent, so the header closes before its
                        // outcome is known.
                        xrf_refresh.stopRefresh();
                    }
                };
                handler.postDelayed(runnable, 2000L);

            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {

                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        //刷新数据
                        Log.e("上拉加载刷新", "上拉加载刷新");

                        // Each delayed run advances page once, so two pulls inside the delay
                        // advance it twice.
                        data("load");

                        // The footer closes without waiting for the result of the load.
                        xrf_refresh.stopLoadMore();
                    }
                };
                handler.postDelayed(runnable, 2000L);

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

}
