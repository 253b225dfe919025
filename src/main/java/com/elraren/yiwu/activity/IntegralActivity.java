/*
 * Shows a two-column grid of commodities fetched from the integral URL, with pull-to-refresh and
 * pull-up paging through an XRefreshView. onCreate wires the views and adapter, fires an initial
 * fetch, then registers the refresh listener. Every fetch goes through data(), whose async
 * callback changes two pieces of shared state: the data list the adapter reads, and the page
 * counter used to build the next load URL. The type argument decides how a response is applied:
 * "refresh" replaces the list, "load" appends and advances the page, and "default" just appends.
 */
package com.elraren.yiwu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.IntegralAdapter;
import com.elraren.yiwu.Bean.CommodityBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralActivity extends BaseActivity {

    private TextView integral_tv;
    private NestedScrollView integral_nsv;
    private RecyclerView fine_rv;
    private ImageView activity_iv;
    private GridLayoutManager manager;
    private IntegralAdapter integralAdapter;
    /**
     * Backing list for the adapter. init replaces it before the adapter is built, and data() only
     * clears and appends in place, so the adapter keeps reading this same instance.
     */
    private List<CommodityBean.DataBean> data=new ArrayList<>();
    private XRefreshView xrf_refresh;
    /**
     * Next page number to request on load. It starts at 2 because the initial fetch has no page
     * segment, is reset to 2 on refresh, and goes up by one when each load response arrives.
     */
    private int page = 2;
    private Gson gson;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        init();
        // Initial fetch with type "default": the list is not cleared and the page is not changed,
        // so the items are simply appended. The timestamp comes from the "YiWu" preferences and is
        // an empty string when none is stored.
        data(Const.integralUrl+"/timestamp/"+preferences.getString("timestamp",""),"default");
        initRefresh();
    }

    private void init() {
        gson = new Gson();
        preferences = getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        //获取XRefreshView控件
        xrf_refresh = findViewById(R.id.xrf_refresh);
        xrf_refresh.setPullRefreshEnable(true);
        xrf_refresh.setPullLoadEnable(true);
        //设置自己的header
        CustomGifHeader header = new CustomGifHeader(this);
        xrf_refresh.setCustomHeaderView(header);

        integral_tv = findViewById(R.id.integral_tv);
        activity_iv = findViewById(R.id.activity_iv);

        integral_nsv = findViewById(R.id.integral_nsv);

        fine_rv = findViewById(R.id.fine_rv);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        fine_rv.setLayoutManager(manager);
        // The list is recreated here before the adapter receives it, so the adapter and data()
        // share this instance.
        data=new ArrayList<>();
        integralAdapter = new IntegralAdapter(data, IntegralActivity.this);
        fine_rv.setAdapter(integralAdapter);
    }

    /**
     * 点击关闭
     * @param view
     */
    public void integralClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    /**
     * Requests url asynchronously and applies each response in the callback as it arrives; type
     * picks refresh, load or plain-append handling.
     */
    public void data(String url, final String type){
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }
            @Override
            public void onResponse(String response) {
                LogUtil.e("积分商城",response);
                try {
                    // Refresh empties the list and resets page to 2 before the body is parsed; the
                    // status check below only decides whether new items are added.
                    if (type.equals("refresh")) {
                        data.clear();
                        integralAdapter.notifyDataSetChanged();
                        page = 2;
                    }else if (type.equals("load")) {
                        // Example: the first load requests /page/2/, its response moves page to 3,
                        // and the next load requests /page/3/. This increment happens before the
                        // status is checked.
                        page = page +1;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when the key is absent or the body is not
                    // JSON; that exception is caught below and only printed.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("ok")){
                        // Only when the status is "ok" is the whole body parsed with Gson into
                        // CommodityBean and its data list appended.
                        CommodityBean commodityBean = gson.fromJson(response, CommodityBean.class);
                        data.addAll(commodityBean.getData());
                        integralAdapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(IntegralActivity.this, message,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {
        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms on a Handler for the calling thread before fetching. stopRefresh
                // runs right after the request is issued, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Log.e("下拉刷新","下拉刷新");
                        data(Const.integralUrl+"/timestamp/"+preferences.getString("timestamp",""),"refresh");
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
                    public void run() {
                        Log.e("上拉加载刷新","上拉加载刷新");
                        // Builds the URL from the current page value; the increment for the
                        // following load happens in the response callback.
                        data(Const.integralUrl+"/page/"+page+"/timestamp/"+preferences.getString("timestamp",""),"load");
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
    public void onNetChanged(int netMobile) {
        // The cases log -1 as no network, 0 as mobile and 1 as Wi-Fi; any other value logs
        // nothing.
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
}
