/*
 * Displays a list through FansAdapter and closes when the back image is clicked. init builds the
 * adapter from a fixed list and attaches it to the ListView, while onNetChanged only logs
 * connectivity states.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.FansAdapter;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

public class FansActivity extends BaseActivity {

    private ListView attention_lv;
    private FansAdapter fansAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        init();
    }
    private void init(){
        attention_lv=findViewById(R.id.attention_lv);
        // Four empty strings give the list exactly four rows; the adapter receives no other data.
        List<String> list = new ArrayList<>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        fansAdapter = new FansAdapter(list,this);
        attention_lv.setAdapter(fansAdapter);
    }
    public void fensClick(View view){
        // Only the view with id rollback_iv closes the screen; other views passed in are ignored.
        if(view.getId()==R.id.rollback_iv)finish();
    }


    /**
     * 监听网络变化switch case判断
     */
    @Override
    public void onNetChanged(int netState) {
        // Same mapping as the other screens: -1 no network, 0 mobile, 1 Wi-Fi; anything else is
        // not logged.
        switch(netState){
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
