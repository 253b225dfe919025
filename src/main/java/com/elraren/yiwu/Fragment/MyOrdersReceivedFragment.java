/*
 * Shows a buyer's orders as a paged list in a RecyclerView inside an XRefreshView, fetched with
 * GET requests. onCreateView wires the views and the refresh listener. The first-visible callback
 * loads page 1, a pull-down reloads page 1 and a pull-up asks for the page held in page. Each
 * request appends the timestamp saved in the YiWu preferences, and an ok reply is parsed with Gson
 * and appended to listBeans, the list handed to the adapter. A non-zero state argument adds a
 * status segment to every URL.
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
import com.elraren.yiwu.Adapter.OrdersReceivedAdapter;
import com.elraren.yiwu.Bean.OrdersReceivedBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买家拍品订单
 */
public class MyOrdersReceivedFragment extends BaseFragment {
    /**
     * Next page for a pull-up load. Page 1 comes from the first load and from each refresh, so
     * this starts at 2, is reset to 2 on refresh and grows by one after each ok load. For example,
     * a refresh followed by two loads requests pages 1, 2 and 3 and leaves this at 4.
     */
    private int page =2;
    private View view;
    /**
     * Both fields are set to the same R.id.xrf_refresh view; setup and the stop calls go through
     * xrf_refresh.
     */
    private XRefreshView xrf_refresh,xRefreshView;
    private RecyclerView commodity_management_lv;
    private OrdersReceivedAdapter ordersReceivedAdapter;
    private List<OrdersReceivedBean.ListBean> listBeans;
    /**
     * Status filter from the fragment arguments; 0 leaves the status segment out of the URL.
     */
    private int state;
    private LinearLayout hint_ll;
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_orders_received, container, false);
        init();
        initRefresh();
        return view;
    }

    private void init(){
        preferences = getActivity().getSharedPreferences("YiWu",Context.MODE_PRIVATE);
        Log.e("时间戳",preferences.getString("timestamp",""));
        state = getArguments().getInt("state");
        hint_ll = view.findViewById(R.id.hint_ll);
        xRefreshView = view.findViewById(R.id.xrf_refresh);
        commodity_management_lv = view.findViewById(R.id.commodity_management_lv);
        xrf_refresh = view.findViewById(R.id.xrf_refresh);
        xrf_refresh.setPullRefreshEnable(true);
        xrf_refresh.setPullLoadEnable(true);
        CustomGifHeader header = new CustomGifHeader(getActivity());
        xrf_refresh.setCustomHeaderView(header);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        commodity_management_lv.setLayoutManager(linearLayoutManager);
        listBeans = new ArrayList<>();
        // The adapter is given listBeans itself; later changes are made in place on this list and
        // followed by notifyDataSetChanged.
        ordersReceivedAdapter = new OrdersReceivedAdapter(listBeans, getActivity());
        commodity_management_lv.setAdapter(ordersReceivedAdapter);
    }

    /**
     * A type of "refresh" replaces the list and resets paging; any other value appends. onError is
     * empty, so a failed request leaves the list, page and hint as they were.
     */
    public void issueManageList(String url, final String type){
        OkHttpClientManager.getAsyn(url + "/timestamp/" + preferences.getString("timestamp", ""),new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("买家拍品订单", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    String count = object.getString("count");
                    // The empty hint shows only when no rows are held yet and the server count is
                    // the string "0". This runs before the status check, so it also applies to
                    // non-ok replies.
                    if(listBeans.size() == 0 && count.equals("0")){
                        hint_ll.setVisibility(View.VISIBLE);
                    }else {
                        hint_ll.setVisibility(View.GONE);
                    }
                    // Only status "ok" touches the list or page; any other status is dropped
                    // without notice.
                    if(status.equals("ok")){
                        Log.e("数据",status);
                        Log.e("message",message);
                        if(type.equals("refresh")){
                            page =2;
                            listBeans.clear();
                        }else {
                            page = page + 1;
                        }
                        OrdersReceivedBean ordersReceivedBean = new Gson().fromJson(response,OrdersReceivedBean.class);
                        listBeans.addAll(ordersReceivedBean.getList());
                        ordersReceivedAdapter.notifyDataSetChanged();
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
            public void onHeaderMove(double headerMovePercent, int offsetY) { }

            @Override
            public void onRelease(float direction) { }

            @Override
            public void onRefresh(boolean isPullDown) { }

            @Override
            public void onRefresh() {
                // The request is sent 2000 ms after the pull, and stopRefresh runs right after it
                // is queued, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新","下拉刷新");
                        // For example, state 3 gives buyersPurchaseOrderUrl + "/status/3/page/1",
                        // to which issueManageList adds "/timestamp/" and the stored value.
                        if(state!=0){
                            issueManageList(Const.buyersPurchaseOrderUrl+"/status/"+state+"/page/1","refresh");
                        }else {
                            issueManageList(Const.buyersPurchaseOrderUrl+"/page/1","refresh");
                        }
                        xrf_refresh.stopRefresh();
                    }
                }, 2000);
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("上拉加载刷新","上拉加载刷新");
                        if(state!=0){
                            issueManageList(Const.buyersPurchaseOrderUrl+"/status/"+state+"/page/"+page,"load");
                        }else {
                            issueManageList(Const.buyersPurchaseOrderUrl+"/page/"+page,"load");
                        }
                        // The load indicator stops once the request is queued. page only moves on
                        // an ok reply, so a failed load asks for the same page next time.
                        xrf_refresh.stopLoadMore();
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        Log.e("懒加载","issueManageList");
        // The first load takes the refresh path, which sets page to 2 for the following pull-up.
        if(state!=0){
            issueManageList(Const.buyersPurchaseOrderUrl+"/status/"+state+"/page/1","refresh");
        }else {
            issueManageList(Const.buyersPurchaseOrderUrl+"/page/1","refresh");
        }
    }
}
