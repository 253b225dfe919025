/*
 * Shows a paged list of orders, always requested with status "2", in a RecyclerView inside a
 * pull-to-refresh view. onCreateView sets up the views, runs a first refresh fetch, then wires the
 * pull gestures. Every fetch goes through data(), which moves the shared page counter and clears
 * the list on refresh before posting; the async response then appends rows and redraws. Pulling
 * down reloads from page 1 and pulling up asks for the next page, both after a 2000 ms delay.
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

public class BuyUnfilledOrdersFragment extends BaseFragment {

    private View view;
    private RecyclerView buy_obligation_rv;
    /**
     * Page last requested by data(). A refresh resets it to 1, each load-more raises it before the
     * request, and a failed load-more lowers it again.
     */
    private int page=1;
    private BuyObligationAdapter buyObligationAdapter;
    /**
     * This is the list given to the adapter. data() clears it and appends to it in place, then
     * calls notifyDataSetChanged so the RecyclerView shows the change.
     */
    private ArrayList<OrdersBean.DataBean> dataBeans;
    private Gson gson;
    private SharedPreferences preferences;
    private XRefreshView xrf_refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_buy_obligation, container, false);
        // init must run before data(), because data() uses dataBeans, the adapter and the
        // preferences, and init creates all three.
        init();
        data("refresh");
        initRefresh();
        return view;
    }
    private void init() {
        gson = new Gson();
        dataBeans = new ArrayList<>();
        // The stored "timestamp" string from this file is sent with every order request; an empty
        // string is sent when none is stored.
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        buy_obligation_rv = view.findViewById(R.id.buy_obligation_rv);
        xrf_refresh = view.findViewById(R.id.xrf_refresh);
        xrf_refresh.setPullRefreshEnable(true);
        xrf_refresh.setPullLoadEnable(true);
        CustomGifHeader header = new CustomGifHeader(getActivity());
        xrf_refresh.setCustomHeaderView(header);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        buy_obligation_rv.setLayoutManager(layoutManager);
        // The same value 2 is also sent as the status parameter in data().
        buyObligationAdapter = new BuyObligationAdapter(dataBeans, getActivity(),2);
        buy_obligation_rv.setAdapter(buyObligationAdapter);
    }
    @Override
    public void onNetChanged(int netState) {
        // Only logs the new state: -1 no network, 0 mobile, 1 Wi-Fi; any other value does nothing.
        switch (netState) {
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
    public void data(final String status){
       // Any status other than "refresh" counts as load-more. A refresh clears the rows at once,
       // before the request returns, so the list stays empty if that request fails.
       if (status.equals("refresh")){
           page=1;
           dataBeans.clear();
           buyObligationAdapter.notifyDataSetChanged();
       }else {
           // Example: after a refresh page is 1, so the first load-more makes it 2 and requests
           // /page/2.
           page++;
       }
        // POSTs to the order URL with the page appended and form params timestamp and status "2";
        // the callback below runs when the response or the failure arrives.
        OkHttpClientManager.postAsyn(Const.orderUrl+"/page/"+page, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed load-more undoes the increment. If /page/2 fails, the counter goes back
                // to 1 and the next pull-up asks for /page/2 again. A failed refresh leaves page
                // at 1.
                if (!status.equals("refresh")) {
                    page--;
                }
            }
            @Override
            public void onResponse(String response) {
                Log.e("订单页面返回",response);
                // The response can arrive after the fragment is detached; returning here avoids
                // starting activities or toasts with no activity.
                if (getActivity() == null) {
                    return;
                }
                try {
                        // Both "status" and "message" must be present. If either is missing, or
                        // the body is not JSON, the JSONException is caught below and nothing on
                        // screen changes.
                        JSONObject jsonObject=new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("message");
                        if (status.equals("ok")) {
                            // A page's rows are appended below the rows already shown, so
                            // load-more pages stack in order.
                            OrdersBean ordersBean = gson.fromJson(response, OrdersBean.class);
                            dataBeans.addAll(ordersBean.getData());
                            buyObligationAdapter.notifyDataSetChanged();
                        }else if (status.equals("error_login")){
                            // "error_login" opens the login screen and leaves the list as it is;
                            // any other non-ok status shows the server message.
                            Intent intent=new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }else {
                            Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        },new OkHttpClientManager.Param("timestamp",preferences.getString("timestamp","")),new OkHttpClientManager.Param("status","2"));
        Log.e("定单页面返回数据",page+"==="+preferences.getString("timestamp",""));
    }
    private void initRefresh() {
        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                //刷新操作
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Runs 2000 ms after the pull, through a Handler created in the listener.
                        Log.e("下拉刷新","下拉刷新");
                        data("refresh");
                        // stopRefresh is called right after the request is sent, so the header
                        // closes without waiting for the response.
                        xrf_refresh.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("上拉加载刷新","上拉加载刷新");
                        // Load-more goes through data("load"), which advances page before sending
                        // the request.
                        data("load");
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
}
