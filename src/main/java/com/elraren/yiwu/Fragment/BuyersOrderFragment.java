/*
 * Shows the buyer's orders in a RecyclerView with pull-to-refresh, a custom footer and an
 * empty-state hint, optionally filtered by a status taken from the "state" argument. The first
 * fetch waits for onFragmentFirstVisible; after that, pulling down reloads page 1 and pulling up
 * asks for the page in page, both after 2000 ms. Every fetch goes through issueManageList, which
 * POSTs the stored timestamp and, on an "ok" response, moves the page counter and refills or
 * extends the shared list. Callers build the URL, so the status rule for state appears in three
 * places and must be kept the same in all of them.
 */
package com.elraren.yiwu.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import com.elraren.yiwu.Adapter.BuyObligationAdapter;
import com.elraren.yiwu.Bean.OrdersBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.LoadHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyersOrderFragment extends BaseFragment{
    private RecyclerView commodity_management_lv;
    private View view;
    /**
     * Also passed to the adapter as state - 1, the same value used in the URL's status segment;
     * with state 0 the adapter gets -1.
     */
    private int state;
    private List<OrdersBean.DataBean> listBeans;
    private XRefreshView xRefreshView;
    private XRefreshView xrf_refresh;
    private BuyObligationAdapter buyersOrderAdapter;
    private SharedPreferences preferences;
    /**
     * Next page for load-more. It starts at 2 because the first fetch requests /page/1 directly.
     */
    private int page=2;
    private LinearLayout hint_ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_buyers_order, container, false);
        init();
        initRefresh();
        return view;
    }

    private void init() {
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        Log.e("时间戳",preferences.getString("timestamp",""));
        // 0 means no status segment in the URL. Otherwise the URL uses state-1. Example: state 3
        // gives "/status/2/page/1".
        state = getArguments().getInt("state");
        hint_ll = view.findViewById(R.id.hint_ll);
        xRefreshView = view.findViewById(R.id.xrf_refresh);
        commodity_management_lv = view.findViewById(R.id.commodity_management_lv);
        xrf_refresh = view.findViewById(R.id.xrf_refresh);
        xrf_refresh.setPullRefreshEnable(true);
        xrf_refresh.setPullLoadEnable(true);
        CustomGifHeader header = new CustomGifHeader(getActivity());
        xrf_refresh.setCustomHeaderView(header);
        // LoadHeader is set as the footer shown during pull-up.
        LoadHeader footer = new LoadHeader(getActivity());
        xrf_refresh.setCustomFooterView(footer);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        commodity_management_lv.setLayoutManager(manager);
        listBeans = new ArrayList<>();
        buyersOrderAdapter = new BuyObligationAdapter(listBeans, getActivity(),state - 1);
        commodity_management_lv.setAdapter(buyersOrderAdapter);
    }

    /**
     * url already carries the page; the timestamp is sent as a POST param.
     */
    public void issueManageList(String url, final String statue){
        Log.e("购买订单",url+"=========="+state);
        // Example: with state 3, a load-more with page 4 posts to orderUrl + "/status/2/page/4"
        // with the form param timestamp.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            // Failures are ignored. page and the rows stay put, so the next pull-up asks for the
            // same page again.
            @Override
            public void onError(Request request, Exception e) {


            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("买家商品订单管理",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String status=jsonObject.getString("status");
                    String msg=jsonObject.getString("message");

                    // This check runs before the list is touched. The hint shows only when no rows
                    // are held and the server answers "error"; any other reply hides it, including
                    // an "ok" with no rows.
                    if (listBeans.size()==0&&status.equals("error")){
                        hint_ll.setVisibility(View.VISIBLE);
                    }else {
                        hint_ll.setVisibility(View.GONE);
                    }
                    // Statuses other than "ok" change nothing except the hint, and show no
                    // message.
                    if (status.equals("ok")){
                        Log.e("数据", status);
                        Log.e("message",msg);
                        // Page bookkeeping happens only after success. Example: a refresh returns
                        // "ok" and page becomes 2; a load-more of /page/2 then returns "ok" and
                        // page becomes 3.
                        if (statue.equals("refresh")){
                            page=2;
                            // The old rows stay on screen until new ones arrive.
                            listBeans.clear();
                        }else {
                            page=page+1;
                        }
                        OrdersBean orderMangmentBean=new Gson().fromJson(response,OrdersBean.class);
                        // New rows are appended after the existing ones, and notifyDataSetChanged
                        // redraws the list given to the adapter in init.
                        listBeans.addAll(orderMangmentBean.getData());
                        buyersOrderAdapter.notifyDataSetChanged();
                         }
                } catch (JSONException e) {
                    // A body missing "status" or "message", or one that is not JSON, ends up here
                    // and leaves the screen unchanged.
                    e.printStackTrace();
                }
            }
        },new OkHttpClientManager.Param("timestamp",preferences.getString("timestamp","")));
    }

    private void initRefresh() {
        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // 刷新操作
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新","下拉刷新");
                        // Example: state 0 gives orderUrl + "/page/1", and state 1 gives
                        // "/status/0/page/1".
                        if (state!=0){
                            // 接口的状态值比 state 小一
                            issueManageList(Const.orderUrl+"/status/"+(state-1)+"/page/1","refresh");
                        }else {
                            issueManageList(Const.orderUrl+"/page/1","refresh");
                        }
                        // The header closes right after the request is sent, not when the response
                        // arrives.
                        xrf_refresh.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                //上拉加载
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Log.e("上拉加载刷新","上拉加载刷新");
                        // Uses the same status rule as refresh; only the page number comes from
                        // the field.
                        if (state!=0){
                            issueManageList(Const.orderUrl+"/status/"+(state-1)+"/page/"+page,"load");
                        }else {
                            issueManageList(Const.orderUrl+"/page/"+page,"load");
                        }
                        // The footer closes before the response arrives.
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
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        Log.e("懒加载","issueManageList");
        // This is the only fetch that runs without a gesture; until it runs, the list stays empty
        // unless the user pulls.
        if (state!=0){
            issueManageList(Const.orderUrl+"/status/"+(state-1)+"/page/1","refresh");
        }else {
            issueManageList(Const.orderUrl+"/page/1","refresh");
        }

    }
}
