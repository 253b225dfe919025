/*
 * Runs a keyword search triggered by local broadcasts and shows the results in a RecyclerView. A
 * receiver for the action android.yiwu.search reads the content extra. If the fragment's
 * user-visible hint is set, it calls data with the search URL for that keyword. The response
 * callback parses results into seekSynthesizeList and posts to mHandler. Message 0 builds the
 * layout manager and adapter over that list; message 1 only notifies the existing adapter. Every
 * registered receiver is kept in receivers so onDestroy can unregister it.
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

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.SeekSynthesizeAdapter;
import com.elraren.yiwu.Bean.CommodityBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合模糊控件
 */
public class SeekSynthesizeFragment extends com.elraren.yiwu.base.BaseFragment {
    private View view;
    private SeekSynthesizeAdapter mSeekSynthesizeAdapter;
    private RecyclerView commodity_rv;
    private String details;
    private Handler mHandler;
    private List<CommodityBean.DataBean> seekSynthesizeList;
    /**
     * Each registerReceiver call adds one receiver here; onDestroy unregisters all of them and
     * empties the list.
     */
    private List<BroadcastReceiver> receivers = new ArrayList<>();

    @Override
    public void onStart() {
        super.onStart();
        registerReceiver();

    }

    @Override
    public void onDestroy() {
        // Unregistering happens before super.onDestroy, while getActivity can still supply the
        // manager.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        for (BroadcastReceiver receiver : receivers) {
            broadcastManager.unregisterReceiver(receiver);
        }
        receivers.clear();
        super.onDestroy();
    }

    @Override
    public void onNetChanged(int netWorkType) {
        switch (netWorkType) {
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_seek_synthesize, container, false);
        init();
        registerReceiver();
        return view;
    }

    @SuppressLint("HandlerLeak")
    private void init() {
        commodity_rv = view.findViewById(R.id.commodity_rv);
        // Handler() binds to the looper of the thread running onCreateView, so handleMessage
        // touches the RecyclerView on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Case 0 makes a new adapter over whatever list seekSynthesizeList holds now.
                    // Case 1 notifies the adapter made by an earlier case 0.
                    case 0:
                        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        commodity_rv.setLayoutManager(manager);
                        mSeekSynthesizeAdapter = new SeekSynthesizeAdapter(seekSynthesizeList, getActivity());
                        commodity_rv.setAdapter(mSeekSynthesizeAdapter);
                        break;
                    case 1:
                        mSeekSynthesizeAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }

    /**
     * types "刷新" ends in message 0 and "加载" in message 1. Any other value leaves what at its
     * default 0, so it also rebuilds the adapter.
     */
    public void data(String url, final String types) {
        Log.e("url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("商品返回", response);
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string for a missing key, so only a body that is
                    // not JSON reaches the catch.
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    // A new list is made for every response, so each response's results replace
                    // the previous ones rather than adding to them.
                    seekSynthesizeList = new ArrayList<>();
                    if (status.equals("ok")) {
                        if (types.equals("刷新")) {
                            seekSynthesizeList.clear();
                        }
                        Gson gson = new Gson();
                        CommodityBean commodityBean = gson.fromJson(response, CommodityBean.class);
                        seekSynthesizeList.addAll(commodityBean.getData());
                        Message message1 = new Message();
                        if (types.equals("刷新")) {
                            message1.what = 0;
                        } else if (types.equals("加载")) {
                            message1.what = 1;
                        }
                        // The adapter is never touched directly from this callback; all list-view
                        // updates go through mHandler.
                        mHandler.sendMessage(message1);
                    } else {
                        // Unlike the ok path, this toast shows even when message is empty.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 注册广播接受条目
     */

    private void registerReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Only this one action is matched; the search text must come in the content extra.
        intentFilter.addAction("android.yiwu.search");
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                details = intent.getStringExtra("content");
                Log.e("接受广播数据", details);
                // A fragment whose user-visible hint is false only stores details and sends no
                // request.
                if (getUserVisibleHint()) {
                    // The keyword is appended to the path as received, and the request is always
                    // tagged 刷新, so results are rebuilt, not appended.
                    data( Const.searchUserUrl + "/key_name/" + details, "刷新");
                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        receivers.add(broadcastReceiver);
    }

}
