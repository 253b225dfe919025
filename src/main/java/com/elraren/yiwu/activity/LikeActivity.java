/*
 * Shows a list of followed entries through LikeAdapter, fed from a list built in init. A back
 * control finishes the screen, and network-state changes are only logged.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.LikeAdapter;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

public class LikeActivity extends BaseActivity {

    private ListView like_list;//关注列表
    private LikeAdapter mLikeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        init();
    }

    private void init() {
        like_list = findViewById(R.id.like_list);

        // Nothing is fetched; the adapter receives this fixed list of five identical strings.
        List<String> mlist = new ArrayList<>();
        mlist.add("张三");
        mlist.add("张三");
        mlist.add("张三");
        mlist.add("张三");
        mlist.add("张三");
        mLikeAdapter = new LikeAdapter(mlist, this);
        like_list.setAdapter(mLikeAdapter);
    }

    /**
     * Only rollback_iv reacts; other views passed in are ignored.
     */
    public void linkClick(View view) {
        if (view.getId() == R.id.rollback_iv) finish();
    }

    @Override
    public void onNetChanged(int isnet) {
        // Codes other than -1, 0 and 1 are ignored.
        switch (isnet){

            case -1://没有网络
                Log.e("全局监听网络状态","没有网络");
                break;
            case 0://移动网络
                Log.e("全局监听网络状态","移动网络");
                break;
            case 1://WIFI网络
                Log.e("全局监听网络状态","WIFI网络");
                break;
        }
    }
}
