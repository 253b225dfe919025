/*
 * Lists one category of sold orders in a RecyclerView with pull-to-refresh and load-more, POSTing
 * page requests to Const.merchantsOrdersUrl. The int "type" argument read in init sets the
 * adapter's mode, and, minus 4, it becomes the status parameter sent with each request.
 * onCreateView runs init before the first data call because data touches the list and adapter at
 * once. The pull listeners then call data after a two-second delay.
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

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.AllAdapter;
import com.elraren.yiwu.Bean.OrdersBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AllFragment extends BaseFragment {

    private View view;
    private XRefreshView xrf_refresh;
    private RecyclerView buy_obligation_rv;
    private ArrayList<OrdersBean.DataBean> dataBeans;
    private AllAdapter mAllAdapter;
    private SharedPreferences preferences;
    /**
     * Page of the most recent request. It starts at 1 and every refresh sets it back to 1.
     */
    private int page = 1;
    private Gson gson;
    /**
     * Value of the "type" argument. AndKilnOrderFragment supplies 4 to 7, so the status sent is 0
     * to 3; for example, the third tab passes 6 and requests status "2".
     */
    private int sign;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_all, container, false);

        init();

        // init has to run first, since data clears the list and calls the adapter before it sends
        // anything.
        data("refresh");

        initRefresh();

        return view;
    }

    private void init() {

        gson=new Gson();
        dataBeans = new ArrayList<>();
        preferences=getActivity().getSharedPreferences("YiWu",Context.MODE_PRIVATE);
        // Requires arguments: with none, getInt is called on null and throws; a missing key gives
        // 0, which sends status "-4".
        sign=getArguments().getInt("type");

        Log.e("fragment返回类型",sign+"");

        xrf_refresh = view.findViewById(R.id.xrf_refresh);
        //设置是否可以下拉刷新
        xrf_refresh.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        xrf_refresh.setPullLoadEnable(true);
        CustomGifHeader header = new CustomGifHeader(getActivity());
        xrf_refresh.setCustomHeaderView(header);

        buy_obligation_rv = view.findViewById(R.id.buy_obligation_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        buy_obligation_rv.setLayoutManager(linearLayoutManager);
        mAllAdapter = new AllAdapter(dataBeans, getContext(), sign);
        buy_obligation_rv.setAdapter(mAllAdapter);
    }

    @Override
    public void onNetChanged(int status) {
        switch (status) {
            case -1:
                Log.e("全局监听网络状态","没有网络");
                break;
            case 0:
                Log.e("全局监听网络状态","移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态","WIFI网络");
                break;
        }
    }

    /**
     * Page and list change before the request is sent. A failed request steps the page back; a
     * non-ok status still keeps the new page number.
     */
    public void data(final String method) {

        if (method.equals("refresh")){
            page=1;
            // Clearing and notifying before the request empties the screen at once, even if the
            // refresh then fails.
            dataBeans.clear();
            mAllAdapter.notifyDataSetChanged();
        }else {
            page++;
        }

        // The page goes in the URL path, while timestamp and status are passed as Param pairs.
        OkHttpClientManager.postAsyn(Const.merchantsOrdersUrl + "/page/" + page,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (!method.equals("refresh")) {
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(String response) {

                        Log.e("卖出订单返回数据", response);

                        try {
                            JSONObject object = new JSONObject(response);
                            // getString throws JSONException when status or message is missing, so
                            // such a body is skipped just like invalid JSON.
                            String status = object.getString("status");
                            object.getString("message");

                            if (status.equals("ok")) {

                                // Appends to whatever the list holds: it is empty after a refresh
                                // and holds earlier pages after a load.
                                OrdersBean bean = gson.fromJson(response, OrdersBean.class);
                                dataBeans.addAll(bean.getData());
                                mAllAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new OkHttpClientManager.Param("timestamp",
                        preferences.getString("timestamp", "")),
                new OkHttpClientManager.Param("status", sign - 4 + "")
        );
    }

    private void initRefresh() {
        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Both pull handlers wait two seconds and then stop their indicator right after
                // sending, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //延迟执行的代码
                        Log.e("下拉刷新", "下拉刷新");
                        data("refresh");
                        xrf_refresh.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //延迟执行的代码
                        Log.e("上拉加载刷新", "上拉加载刷新");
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

            // Left empty; pull-down is served by the no-argument onRefresh above.
            @Override
            public void onRefresh(boolean isPullDown) {

            }

        });
    }
}
