/*
 * Shows one status group of orders in a RecyclerView inside an XRefreshView, loaded page by page
 * with POST requests to Const.orderUrl. The first load comes from onCreateView when the fragment
 * is already visible, or from setUserVisibleHint once the view exists. A pull-down calls data with
 * "refresh" and a pull-up with "load". The title argument goes to the adapter and is also sent as
 * the status field, beside the timestamp stored in the YiWu preferences. An ok reply appends rows
 * to dataBeans, error_login opens LoginActivity, and any other status shows its message as a
 * toast.
 */
package com.elraren.yiwu.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusFragment extends Fragment {
    private View view;
    /**
     * Page of the most recent request. Each refresh sets it to 1, so the starting 2 only counts if
     * a load runs before any refresh, which would then ask for page 3.
     */
    private int page =2;
    /**
     * Order status from the arguments; getInt gives 0 if the key is absent.
     */
    private int title;
    private XRefreshView xrf_refresh;
    private RecyclerView buy_obligation_rv;
    private BuyObligationAdapter buyObligationAdapter;
    private Gson gson;
    private  ArrayList<OrdersBean.DataBean> dataBeans;
    private SharedPreferences preferences;
    /**
     * setUserVisibleHint reloads only while this is 0, and it becomes 1 only after an ok reply to
     * type "default". This class's own calls pass just "refresh" and "load", so through them every
     * time the fragment turns visible with a view it reloads from page 1.
     */
    private int type_d = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView, while view is still null; that case is
        // covered by the visibility check in onCreateView.
        if (getUserVisibleHint() && view != null) {
            if(type_d == 0){
                data("refresh");
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_status,container,false);
        init();
        initRefresh();
        if (getUserVisibleHint()) data("refresh");
        return view;
    }


    private void init(){
        title = getArguments().getInt("title");
        gson = new Gson();
        dataBeans = new ArrayList<>();
        preferences = getActivity().getSharedPreferences("YiWu",Context.MODE_PRIVATE);
        buy_obligation_rv = view.findViewById(R.id.buy_obligation_rv);
        xrf_refresh = view.findViewById(R.id.xrf_refresh);
        xrf_refresh.setPullRefreshEnable(true);
        xrf_refresh.setPullLoadEnable(true);
        CustomGifHeader header = new CustomGifHeader(getActivity());
        xrf_refresh.setCustomHeaderView(header);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        buy_obligation_rv.setLayoutManager(linearLayoutManager);
        buyObligationAdapter = new BuyObligationAdapter(dataBeans,getActivity(),title);
        buy_obligation_rv.setAdapter(buyObligationAdapter);
    }

    public void data(final String type){
        if (title != 0){
            int s = title;
        }
        // A refresh empties the list before the request is sent, so rows vanish until the response
        // arrives. Other types advance the page first, and a failed request steps it back.
        if(type.equals("refresh") && dataBeans != null){//刷新
            page =1;
            dataBeans.clear();
            buyObligationAdapter.notifyDataSetChanged();
        }
        else {
            page = page+1;
        }
        // For example, with title 2 after a refresh, a load moves page from 1 to 2 and posts to
        // orderUrl + "/page/2" with status "2" and the stored timestamp.
        OkHttpClientManager.postAsyn(Const.orderUrl + "/page/" + page, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (!type.equals("refresh")) {
                    page--;
                }
            }

            @Override
            public void onResponse(String response) {
                Log.e("订单页面返回",response);
                // The reply can arrive after the fragment has left its activity; without this
                // check the Intent and Toast below would get a null context.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    if(status.equals("ok")){
                        if(type.equals("default")){
                            type_d = 1;
                        }
                        OrdersBean ordersBean = gson.fromJson(response,OrdersBean.class);
                        dataBeans.addAll(ordersBean.getData());
                        buyObligationAdapter.notifyDataSetChanged();
                    }else if(status.equals("error_login")){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new OkHttpClientManager.Param("timestamp",preferences.getString("timestamp","")),new OkHttpClientManager.Param("status",title+""));
        // Runs right after the request is queued, so it logs the page that was sent, not a result.
        Log.e("定单页面返回数据",page+"==="+preferences.getString("timestamp",""));
    }


    private void initRefresh() {
        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
            @Override
            public void onRelease(float direction) {
            }
            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onRefresh() {
                // The request starts 2000 ms after the pull, and stopRefresh runs as soon as it is
                // queued rather than when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新","下拉刷新");
                        data("refresh");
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
                        data("load");
                        xrf_refresh.stopLoadMore();
                    }
                }, 2000);
            }
        });
    }

}
