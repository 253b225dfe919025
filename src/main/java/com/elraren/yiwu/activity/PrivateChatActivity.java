/*
 * Shows a private chat screen. On creation it inflates the layout and fills the pc_list ListView
 * through a PriverChatAdapter built from a fixed list of five identical name strings. A click
 * handler closes the screen from the back icon, and the network-change callback inherited from
 * BaseActivity only logs the new state.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.PriverChatAdapter;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatActivity extends BaseActivity {
    private ListView pc_list;
    private PriverChatAdapter priverChatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat);
        init();

    }

    /**
     * Must run after setContentView, since findViewById looks up pc_list in the inflated layout.
     */
    private void init() {
        pc_list = findViewById(R.id.pc_list);
        List<String>list=new ArrayList<>();
        list.add("张三");
        list.add("张三");
        list.add("张三");
        list.add("张三");
        list.add("张三");
        priverChatAdapter = new PriverChatAdapter(list, PrivateChatActivity.this);
        pc_list.setAdapter(priverChatAdapter);

    }

    /**
     * Only the rollback_iv id is handled; clicks from any other view do nothing.
     */
    public void pcClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(int netMobile) {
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
