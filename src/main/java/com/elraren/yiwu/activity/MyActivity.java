/*
 * Lists ten copies of one string in a ListView through MyAdapter, with a back icon that closes the
 * screen and network-change logging.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.MyAdapter;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends BaseActivity {

    private ListView my_list;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        init();
    }

    private void init() {
        my_list= findViewById(R.id.my_list);
        // The list is filled here, so the adapter gets all ten entries before it is attached and
        // no change notice is needed.
        List<String> list=new ArrayList<>();
        list.add("王五");
        list.add("王五");
        list.add("王五");
        list.add("王五");
        list.add("王五");
        list.add("王五");
        list.add("王五");
        list.add("王五");
        list.add("王五");
        list.add("王五");

        myAdapter=new MyAdapter(list,MyActivity.this);
        my_list.setAdapter(myAdapter);
    }

    /**
     * Only rollback_iv is handled; it closes the screen.
     */
    public void myClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    /**
     * 监听网络
     * @param networkType
     */
    @Override
    public void onNetChanged(int networkType) {
        // 监听网络
        switch (networkType)
        {
            // Other network type values fall through the switch without a log.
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
