/*
 * Shows a ListView of other users through AttentionOthersAdapter. init fills it with five copies
 * of one fixed name, with no request to a server. aoClick closes the screen, and onNetChanged only
 * logs.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.AttentionOthersAdapter;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

public class AttentionOthersIntentActivity extends BaseActivity {
    private AttentionOthersAdapter mAttentionOthersAdapter;

    private ListView aoa_lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_others_intent);
        init();
    }

    private void init() {
        aoa_lv = findViewById(R.id.aoa_lv);
        // Five equal entries give the ListView five identical rows.
        List<String> list = new ArrayList<>();
        list.add("张三");
        list.add("张三");
        list.add("张三");
        list.add("张三");
        list.add("张三");
        mAttentionOthersAdapter = new AttentionOthersAdapter(list,this);
        aoa_lv.setAdapter(mAttentionOthersAdapter);

    }
    /**
     * 点击事件
     * @param view
     */
    public void aoClick(View view){
        // Only rollback_iv is handled; other ids do nothing.
        switch (view.getId()){
            case R.id.rollback_iv:
                this.finish();
                break;
        }
    }
    @Override
    public void onNetChanged(int netMobile) {
        // 1, 0 and -1 each log a label; other values are ignored.
        switch (netMobile) {
            case 1:
                Log.e("全局监听网络状态","WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态","移动网络");
                break;
            case -1:
                Log.e("全局监听网络状态","没有网络");
                break;
        }
    }

}
