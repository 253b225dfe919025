/*
 * Shows the user's blacklist. onCreate wires a ListView to an adapter over an in-memory list.
 * data() then posts the stored timestamp to the block-list endpoint and, on an "ok" status,
 * appends the parsed entries and refreshes the view; any other status shows the server's message
 * as a toast.
 */
package com.elraren.yiwu.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.BlockAdapter;
import com.elraren.yiwu.Bean.BlockBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单
 */
public class BlockActivity extends BaseActivity {

    private ListView block_lv;
    private BlockAdapter mBlockAdapter;
    private List<BlockBean.DataBean> list;
    private Gson gson;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block);
        init();
        data();
    }

    private void init() {
        gson = new Gson();
        // Reads the "YiWu" preferences file, whose timestamp entry is sent with the request; an
        // absent entry becomes an empty string.
        preferences = getSharedPreferences("YiWu", MODE_PRIVATE);
        block_lv = findViewById(R.id.block_lv);
        list = new ArrayList<>();
        // The list is handed to the adapter and later filled in place, followed by
        // notifyDataSetChanged, rather than being replaced.
        mBlockAdapter = new BlockAdapter(list, this);
        block_lv.setAdapter(mBlockAdapter);
    }

    /**
     * 点击监听
     */
    public void setlClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    public void data() {
        OkHttpClientManager.postAsyn(Const.shieldUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("黑名单列表返回", response);
                try {
                    // The response is parsed twice: as a JSONObject to read status and message,
                    // then with Gson into BlockBean for the entries. A missing status or message
                    // key throws JSONException, which is only printed, so nothing is shown.
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    if (status.equals("ok")) {
                        BlockBean blockBean = gson.fromJson(response, BlockBean.class);
                        // Entries are appended rather than replacing what the list holds; in this
                        // class data() is called once, from onCreate.
                        list.addAll(blockBean.getData());
                        mBlockAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(BlockActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")));
    }

    @Override
    public void onNetChanged(int netMobile) {
        // A value other than 1, 0 or -1 matches no case and logs nothing.
        switch (netMobile) {
            case 1:  //wifi
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0:  //移动网络
                Log.e("全局监听网络状态", "移动网络");
                break;
            case -1:  //没有网络
                Log.e("全局监听网络状态", "没有网络");
                break;
        }
    }
}
