/*
 * Lists followed accounts for one category, selected by the int argument "title", and loads them
 * by POST to Const.myAttentionUrl with the stored timestamp and title + 1 as the type. The first
 * time the fragment becomes visible, getData runs as "refresh", which clears beans and sets page
 * to 2; "load" responses append and advance page. beans is the list given to
 * AttentionFriendAdapter, and its click callback removes entries by position.
 */
package com.elraren.yiwu.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.AttentionFriendAdapter;
import com.elraren.yiwu.Bean.AttentionListBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注列表
 */

public class AttentionFriendFragment extends BaseFragment {
    private View view;
    private RecyclerView attention_rc;
    private AttentionFriendAdapter attentionFriendAdapter;
    private SharedPreferences preferences;
    private List<AttentionListBean.DataBean> beans;
    //分页
    private int page = 2;
    private Gson gson;
    //类型
    private int title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.fragment_attention_friend, container, false);
        init();
        return view;
    }

    private void init() {
        gson = new Gson();
        // The arguments must hold an int under "title"; a missing key fails on the unboxing cast.
        title = (int) getArguments().get("title");
        preferences = getContext().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        attention_rc = view.findViewById(R.id.attention_rc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        attention_rc.setLayoutManager(layoutManager);
        AttentionFriendAdapter.ClickListener clickListener = new AttentionFriendAdapter.ClickListener() {
            @Override
            public void onClick(Object... objects) {
                // objects[1] must be an Integer position inside beans; that entry is removed from
                // the list shared with the adapter.
                int position = (int) objects[1];
                beans.remove(position);
            }
        };
        beans = new ArrayList<>();
        attentionFriendAdapter = new AttentionFriendAdapter(beans, getActivity(), clickListener, title);
        attention_rc.setAdapter(attentionFriendAdapter);
    }

    //获取关注列表
    public void getData(String url, final String type) {
        Log.e("关注列表请求接口", url);
        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("关注", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when status or message is missing;
                            // that is caught below, so the list stays unchanged.
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            if (status.equals("ok")) {
                                // Any type other than "refresh" or "load" appends without touching
                                // page.
                                if (type.equals("refresh")) {
                                    page = 2;
                                    beans.clear();
                                } else if (type.equals("load")) {
                                    page += 1;
                                }
                                AttentionListBean attentionListBean = gson.fromJson(response, AttentionListBean.class);
                                beans.addAll(attentionListBean.getData());
                                attentionFriendAdapter.notifyDataSetChanged();
                            } else if (getContext() != null) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")),
                new OkHttpClientManager.Param("type", title + 1 + ""));
        Log.e("请求数据类型", (title + 1) + "");

    }

    // 首次可见时加载数据
    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Sent as "refresh", so the first load starts from an empty list.
        getData(Const.myAttentionUrl, "refresh");
    }

    @Override
    public void onNetChanged(int netMobile) {
        switch (netMobile) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
        }
    }
}
