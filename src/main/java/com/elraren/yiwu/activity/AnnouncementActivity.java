/*
 * Lists announcements: init finds the title and list views and binds a SystemAdapter to five
 * identical fixed strings, with no network request made. signClick closes the screen, and
 * onNetChanged only logs connectivity changes.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.SystemAdapter;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementActivity extends BaseActivity {


    private ListView system_lv;
    private TextView msg_name;
    private SystemAdapter systemAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        init();
    }

    private void init() {
        msg_name = findViewById(R.id.msg_name);
        system_lv = findViewById(R.id.system_lv);
        // Five entries are added, so the ListView is given five rows.
        List<String> list = new ArrayList<>();
        list.add("daa");
        list.add("daa");
        list.add("daa");
        list.add("daa");
        list.add("daa");
        systemAdapter = new SystemAdapter(list,this);
        system_lv.setAdapter(systemAdapter);


    }

    public void signClick(View view){
        // Only rollback_iv is acted on; other ids do nothing.
        switch (view.getId()){
            case R.id.rollback_iv:
                this.finish();
                break;
        }
    }
    @Override
    public void onNetChanged(int netMobile) {
        // Values 1, 0 and -1 each log a label; any other value is ignored.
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
