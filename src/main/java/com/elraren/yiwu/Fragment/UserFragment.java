/*
 * Shows user search results in a vertical list with pull-to-refresh and load-more. A local
 * broadcast with action "android.yiwu.search" carries a search term and a position, and only
 * position 1 starts a refresh query. data() fetches JSON asynchronously and appends the parsed
 * items to the shared list. It then posts a message to mHandler: what 0 builds the adapter after a
 * refresh, and what 1 notifies it after load-more. The receiver is registered in onCreateView and
 * unregistered in onDestroyView.
 */
package com.elraren.yiwu.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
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
import com.elraren.yiwu.Adapter.UserAdapter;
import com.elraren.yiwu.Bean.AtentionBean;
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

public class UserFragment extends BaseFragment {
    private View view;
    private RecyclerView user_rv;
    /**
     * Last search term taken from the broadcast; the pull-to-refresh and load-more URLs reuse it,
     * and it stays null until the first broadcast arrives.
     */
    private String name;
    private UserAdapter mUserAdapter;
    private XRefreshView xrf_refresh;
    /**
     * Next page for load-more. The refresh URL has no page segment, so load-more starts at 2.
     * Example: a refresh sets 2, load-more requests /page/2, and a successful response makes it 3.
     */
    private int paging = 2;
    private String tag = "UserFragment";
    /**
     * Shared with the adapter, which is built over this same list object, so clear and addAll in
     * data() show up after a notify.
     */
    private List<AtentionBean.ListBean> list;
    private Handler mHandler;
    /**
     * Position extra from the broadcast, defaulting to 0 when absent.
     */
    private int position;
    private BroadcastReceiver mReceiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user, container, false);
        init();
        registerReceiver();
        initRefresh();
        return view;
    }

    @SuppressLint("HandlerLeak")
    private void init() {
        xrf_refresh = view.findViewById(R.id.xrf_refresh);
        // 设置是否可以下拉刷新
        xrf_refresh.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        xrf_refresh.setPullLoadEnable(true);
        CustomGifHeader headerView = new CustomGifHeader(getActivity());
        xrf_refresh.setCustomHeaderView(headerView);
        user_rv = view.findViewById(R.id.user_rv);
        list = new ArrayList<AtentionBean.ListBean>();

        // The handler is created while onCreateView runs on the main thread, so adapter and
        // RecyclerView changes happen there whichever thread the HTTP callback uses.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Each refresh builds a fresh adapter and layout manager over the same
                        // list, replacing the previous ones.
                        mUserAdapter = new UserAdapter(list, getActivity());
                        LinearLayoutManager ll = new LinearLayoutManager(getActivity());
                        ll.setOrientation(LinearLayoutManager.VERTICAL);
                        user_rv.setLayoutManager(ll);
                        user_rv.setAdapter(mUserAdapter);
                        break;
                    // Sent after load-more: notifies mUserAdapter, which only case 0 creates, so
                    // nothing is notified until a refresh has completed.
                    case 1:
                        if (mUserAdapter != null) {
                            mUserAdapter.notifyDataSetChanged();
                        }
                        break;
                }

            }
        };
    }

    private void registerReceiver() {
        //注册本地广播监听器
        LocalBroadcastManager myBroadcast = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("android.yiwu.search");
        // Only position 1 triggers a query. Other positions still overwrite name, which later
        // pull-to-refresh and load-more URLs then use.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                name = intent.getStringExtra("content");
                position = intent.getIntExtra("position", 0);
                Log.e("用户界面接受的位子", position + "");
                if (position == 1) {
                    data(Const.FindUrl + "/key_name/" + name, "刷新");
                }
            }
        };
        // Registered once per view creation and paired with the unregister in onDestroyView.
        myBroadcast.registerReceiver(mReceiver, myIntentFilter);
    }

    public void data(String url, final String type) {
        // "刷新" marks a refresh: it empties the list, resets paging and notifies before the
        // request, so old rows disappear at once. Any other type appends as load-more.
        if (type.equals("刷新")) {
            list.clear();
            paging = 2;
            // The adapter is null until the first successful refresh has reached the handler.
            if (mUserAdapter != null) {
                mUserAdapter.notifyDataSetChanged();
            }
        }
        // onError is empty, so a failed request changes nothing beyond the clearing already done
        // above.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e(tag, response);
                // The response can arrive after the fragment has detached; returning here keeps
                // the Toast and handler path from running without an activity.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString does not throw on a missing key, so a response without status is
                    // handled by the else branch like any non-ok status.
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    if (status.equals("ok")) {
                        AtentionBean atentionBean = new Gson().fromJson(response, AtentionBean.class);
                        // Items are added before the message is sent, so the handler sees them
                        // when it builds or notifies the adapter.
                        list.addAll(atentionBean.getList());
                        Message message1 = new Message();
                        if (type.equals("刷新")) {
                            message1.what = 0;
                        } else {
                            message1.what = 1;
                            // paging advances only after a successful load-more, so a failed page
                            // is requested again next time.
                            paging++;
                        }
                        mHandler.sendMessage(message1);
                    } else {
                        Toast.makeText(getActivity(), message + "", Toast.LENGTH_SHORT).show();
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
            public void onRefresh() {
                // Waits 2000 ms before querying. stopRefresh runs right after data() starts the
                // asynchronous request, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新", "下拉刷新");
                        data(Const.FindUrl + "/key_name/" + name, "刷新");
                        xrf_refresh.stopRefresh();
                    }
                }, 2000);
            }

            // Left empty; the no-argument onRefresh holds the refresh logic.
            @Override
            public void onRefresh(boolean isPullDown) {
            }


            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("上拉加载刷新", "上拉加载刷新");
                        // Same search URL plus /page/ and the current paging value.
                        data(Const.FindUrl + "/key_name/" + name + "/page/" + paging, "加载");
                        xrf_refresh.stopLoadMore();
                    }
                }, 2000);
            }


            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRelease(float direction) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // The receiver is nulled after unregistering, so a repeated call skips the unregister.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Logging only; unmatched codes are ignored.
     */
    @Override
    public void onNetChanged(int netWorkState) {
        // 1: WIFI, 0: mobile, -1: no network
        switch (netWorkState) {
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
        }
    }
}
