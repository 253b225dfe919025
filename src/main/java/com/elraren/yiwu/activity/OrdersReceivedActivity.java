/*
 * Shows the buyer's received orders as a paged list with pull-down refresh and pull-up load-more.
 * Every fetch goes through issueManageList, which posts the stored timestamp preference. On an
 * "ok" status it either replaces the list (refresh) or appends to it (load), then redraws the
 * adapter and toggles the empty hint. The page counter is shared by the two modes: a refresh sets
 * it to 2, so the next load asks for page 2, and each successful load moves it one page further.
 * init must run before the first request, because the callback writes into listBeans, the adapter
 * and hint_ll.
 */
package com.elraren.yiwu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class OrdersReceivedActivity extends BaseActivity {

    private LinearLayout hint_ll;//列表为空时的提示
    private XRefreshView xRefreshView;//刷新控件
    /**
     * Next page for a load to ask for. It is changed only by successful responses, so a failed or
     * non-ok load leaves it as it was and the same page is asked for again.
     */
    private int page = 1;//分页
    private List<OrdersReceivedBean.ListBean> listBeans;//要显示的全部数据
    private RecyclerView commodity_management_lv;//商品列表
    private OrdersReceivedAdapter ordersReceivedAdapter;//适配器
    /**
     * Holds the same view as xRefreshView, since both are looked up from R.id.xrf_refresh; all
     * settings and listeners in this class go through this field.
     */
    private XRefreshView xrf_refresh;//刷新view
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_received);
        init();//初始化
        // The first fetch uses "refresh" mode with page 1, so a success fills the empty list and
        // sets page to 2.
        issueManageList(Const.buyersPurchaseOrderUrl + "/page/" + page,"refresh");//网络请求数据
        initRefresh();//初始化刷新
    }

    private void init() {
        preferences = getSharedPreferences("YiWu", Context.MODE_PRIVATE);//查找k值

        // Logs only whether a timestamp is stored and masks the value itself as "***".
        Log.e("时间戳", preferences.getString("timestamp", "").isEmpty() ? "" : "***");

        //初始化
        hint_ll = findViewById(R.id.hint_ll);//列表为空时的提示
        xRefreshView = findViewById(R.id.xrf_refresh);//刷新控件
        commodity_management_lv = findViewById(R.id.commodity_management_lv);//初始化商品列表
        //刷新的初始数据
        xrf_refresh = findViewById(R.id.xrf_refresh);//刷新view
        xrf_refresh.setPullRefreshEnable(true);//用来设置是否允许下拉
        xrf_refresh.setPullLoadEnable(true);//用来设置是否允许上拉
        //自定义刷新样式
        CustomGifHeader header = new CustomGifHeader(this);
        xrf_refresh.setCustomHeaderView(header);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);//RecyclerView的布局管理器
        commodity_management_lv.setLayoutManager(layoutManager);//设置布局管理器
        listBeans = new ArrayList<>();//商品列表
        // listBeans is never reassigned after this; every response changes this same list in place
        // and then calls notifyDataSetChanged on this adapter.
        ordersReceivedAdapter = new OrdersReceivedAdapter(listBeans, this);//适配器
        commodity_management_lv.setAdapter(ordersReceivedAdapter);
    }

    /**
     * 买家订单网络请求
     */
    public void issueManageList(String url, final String stater) {
        // The stored timestamp is sent as a form parameter, or an empty string when none is
        // stored. onError does nothing, so a network failure leaves the list and page unchanged.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                //处理请求回调
                LogUtil.e("买家商品订单", response);
                {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        if (status.equals("ok")) {
                            Log.e("数据", status);
                            Log.e("message", message);
                            // Worked example: after the first refresh, page is 2. A load asks for
                            // /page/2 and on success appends its items and makes page 3. A
                            // pull-down refresh asks for /page/1 and puts page back to 2.
                            if (stater.equals("refresh")) {
                                page = 2;
                                // Clearing first makes a refresh replace the shown orders instead
                                // of appending page 1 again.
                                listBeans.clear();
                            } else {
                                page++;
                            }
                            Gson gson = new Gson();
                            OrdersReceivedBean ordersReceivedBean = gson.fromJson(response, OrdersReceivedBean.class);
                            listBeans.addAll(ordersReceivedBean.getList());
                            ordersReceivedAdapter.notifyDataSetChanged();
                            // The hint follows the whole accumulated list, so an empty later page
                            // keeps the hint hidden when earlier pages had items.
                            if (listBeans.size() == 0) {
                                hint_ll.setVisibility(View.VISIBLE);
                            } else {
                                hint_ll.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-ok status only shows the server message; list and page stay
                            // untouched.
                            Toast.makeText(OrdersReceivedActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON, or a missing status or message key, ends here with no
                        // change to the list.
                        e.printStackTrace();
                    }
                }
            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")));
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        //下拉刷新；上拉加载更多
        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                //实现下拉刷新逻辑
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新", "下拉刷新");
                        issueManageList(Const.buyersPurchaseOrderUrl + "/page/1", "refresh");
                        xrf_refresh.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                //实现加载更多逻辑
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("上拉加载刷新", "上拉加载刷新");
                        // Reads page when the delay ends, so a second load gesture before the
                        // first response arrives asks for the same page.
                        issueManageList(Const.buyersPurchaseOrderUrl + "/page/" + page, "load");
                        xrf_refresh.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {
                //下拉或上拉释放的监听
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                //下拉头部回弹的监听，这里已经处理了回弹，无需写代码

            }

            @Override
            public void onRefresh(boolean isPullDown) {
                //滑动刷新监听

            }


        });
    }

    public void personalClick(View v) {
        // Only the back arrow id is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.rollback_iv://标题—回退
                OrdersReceivedActivity.this.finish();
                break;
        }
    }

    /**
     * Network state changes are ignored on this screen.
     */
    @Override
    public void onNetChanged(int netMobile) {

    }
}
