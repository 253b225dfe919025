/*
 * Shows a pull-to-refresh list of event entries that it fetches page by page from
 * Const.huodongUrl. onCreateView sends the first request, then builds the list and adapter in
 * init, then wires the refresh listener. Every request goes through data, which parses the JSON
 * reply and then clears or extends the shared list before telling the adapter. The page counter
 * and that list are the state the refresh listener and the request callbacks share.
 */
package com.elraren.yiwu.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.EventAdapter;
import com.elraren.yiwu.Bean.EventBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveFragment extends BaseFragment {

    private XRefreshView active_refresh;
    private ListView action_lv;
    /**
     * This same instance is passed to EventAdapter in init and is then changed in place by data
     * before each notifyDataSetChanged.
     */
    private List<EventBean.DataBean> dataBean;
    private EventAdapter evAdapter;
    private Handler mHandler;

    private SharedPreferences preferences;
    private String timestamp;
    private View view;
    /**
     * Next page to ask for on load-more. It starts at 2 because the first request fetches page 1,
     * and it is reset to 2 by a successful initial or refresh reply. Each successful load adds
     * one, so a failed load asks for the same page again. Example: after the first load page is 2,
     * load-more requests /page/2/, and success makes it 3.
     */
    private int page = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_active, container, false);

        // Type "1" marks the first load: it hits the bare URL with no page or timestamp, and
        // onResponse treats it like a refresh. The list it fills is created afterwards, in init.
        data(Const.huodongUrl, "1");//默认数据

        init();

        initRefresh();

        return view;
    }

    public void init() {

        // Supplies the "timestamp" value for every refresh and load URL. A missing key gives an
        // empty string, so the URL ends in /timestamp/.
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);

        action_lv = view.findViewById(R.id.action_lv);
        active_refresh = view.findViewById(R.id.active_refresh);

        //设置是否可以下拉刷新
        active_refresh.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        active_refresh.setPullLoadEnable(true);
        CustomGifHeader header = new CustomGifHeader(getActivity());
        active_refresh.setCustomHeaderView(header);

        dataBean = new ArrayList<>();
        evAdapter = new EventAdapter(dataBean, getActivity());
        action_lv.setAdapter(evAdapter);

    }


    private void initRefresh() {
        active_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Sends the current page without changing it; page only moves forward once the
                // reply succeeds.
                data(Const.huodongUrl + "/page/" + page + "/timestamp/" + preferences.getString("timestamp", ""), "load");
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRefresh(boolean isPullDown) {
                // Waits two seconds and then requests page 1. stopRefresh runs right after the
                // request is sent, so the header closes before the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //延迟执行的代码
                        Log.e("下拉刷新", "下拉刷新");
                        data(Const.huodongUrl + "/page/1/timestamp/" + preferences.getString("timestamp", ""), "refresh");
                        active_refresh.stopRefresh();
                    }
                }, 2000);
            }

        });
    }

    //数据请求
    public void data(String data, final String type) {
        OkHttpClientManager.getAsyn(data, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Only load requests end the footer animation here; a refresh already stopped its
                // header in the delayed runnable.
                if (type.equals("load")) {
                    active_refresh.stopLoadMore();
                }
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("活动返回", response);
                // The footer is stopped before parsing, so it closes even when the body is not
                // valid JSON.
                if (type.equals("load")) {
                    active_refresh.stopLoadMore();
                }

                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.optString("status");
                    object.optString("message");

                    // Only status "ok" changes anything; any other status leaves the list and page
                    // as they were.
                    if (status.equals("ok")) {

                        // Refresh and the initial "1" load replace the list, while "load" appends
                        // to it.
                        if (type.equals("refresh") || type.equals("1")) {
                            page = 2;
                            dataBean.clear();
                        } else {
                            page++;
                        }

                        // Gson maps the whole body onto EventBean, and its data list is appended
                        // to the cleared or existing list.
                        EventBean bean = new Gson().fromJson(response, EventBean.class);
                        dataBean.addAll(bean.getData());
                        evAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    // A body that is not JSON is only printed, and the list and page stay
                    // unchanged.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onNetChanged(int status) {
        // Only logs the state: -1 no network, 0 mobile, 1 Wi-Fi; other codes do nothing.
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
}
