/*
 * Lists the user's delivery addresses. data posts the timestamp saved in the "YiWu" preferences to
 * Const.MemberUrl, and on an ok status Gson parses the whole response into SiteBean, whose data
 * entries replace the contents of siteList, the list SiteAdapter was given in init. init must run
 * before data, since the callback uses gson, siteList and mSiteAdapter. The add button opens
 * AddSiteActivity, and onResume calls data again so the list reloads whenever the screen returns
 * to view.
 */
package com.elraren.yiwu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.SiteAdapter;
import com.elraren.yiwu.Bean.SiteBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 */

public class SiteActivity extends BaseActivity {

    private Gson gson;
    private ListView site_lv;
    private Button add_site;
    private SiteAdapter mSiteAdapter;
    private SiteBean siteBean;
    /**
     * Shared with mSiteAdapter; it is cleared and refilled in place, never reassigned, so the
     * adapter keeps seeing the updates.
     */
    private List<SiteBean.DataBean> siteList;
    private SharedPreferences preferences;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site);

        init();
        // onResume also runs right after onCreate, so the first display posts the request twice.
        data();
    }


    private void init() {
        gson = new Gson();
        preferences = getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        site_lv = findViewById(R.id.site_lv);
        siteList = new ArrayList<SiteBean.DataBean>();
        mSiteAdapter = new SiteAdapter(siteList, this);
        site_lv.setAdapter(mSiteAdapter);

        add_site = findViewById(R.id.add_site);

        add_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddSiteActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * @param view 控件
     */
    public void setlClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    public void data() {

        OkHttpClientManager.postAsyn(Const.MemberUrl, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("地址请求", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws when status or message is missing, so such a response only
                    // reaches the catch.
                    String status = object.getString("status");
                    String message = object.getString("message");
                    if (status.equals("ok")) {

                        siteBean = gson.fromJson(response, SiteBean.class);
                        // Clearing before addAll keeps repeated loads from duplicating rows.
                        siteList.clear();
                        siteList.addAll(siteBean.getData());
                        mSiteAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(SiteActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including back from AddSiteActivity, so newly added
        // addresses are fetched.
        data();
    }

    /**
     * 网络监听
     *
     * @param netCode -1：没有网络  0：移动网络  1：WIFI网络
     */
    @Override
    public void onNetChanged(int netCode) {
        switch (netCode) {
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
