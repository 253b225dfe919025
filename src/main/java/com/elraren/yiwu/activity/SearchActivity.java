/*
 * Search page with three tabs (posts, users, goods), each a fragment in a ViewPager. Pressing the
 * keyboard search key hides the keyboard and sends a local broadcast with the typed text and the
 * current tab index, so the receivers run the search, not this activity. position is the state
 * shared between the tab listener, which sets it, and the search handler, which reads it. onStart
 * adjusts the tab indicator once the view can be laid out.
 */
package com.elraren.yiwu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.Fragment.InvitationSearchFragment;
import com.elraren.yiwu.Fragment.SeekSynthesizeFragment;
import com.elraren.yiwu.Fragment.UserFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Utils.Indicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页界面
 */
public class SearchActivity extends BaseActivity {

    //帖子、用户、商品标签栏
    private TabLayout store_deatails_tb;

    //横向滑块视图
    private ViewPager store_deatails_vp;

    //集合标题
    private List<String> titlelist;

    //Fragment集合
    private List<Fragment> fragment_list;

    //搜索框
    private EditText market_et;

    //Fragment位置
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();
    }

    private void init() {
        store_deatails_tb = findViewById(R.id.store_tb);
        store_deatails_vp = findViewById(R.id.store_vp);

        //搜索框
        market_et = findViewById(R.id.market_et);

        // Fetched once and captured by the editor listener below, which is why it is final.
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        //监听键盘搜索键，广播搜索内容
        market_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH, so only the search key sends a broadcast;
                // every other action just returns false.
                if (actionId == 3) {
                    Log.i("---", "搜索操作执行");
                    //切换键盘显示状态
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // The action string and the "content" and "position" extras form the contract
                    // with receivers registered through LocalBroadcastManager; renaming any of
                    // them stops the search reaching them.
                    Intent intent = new Intent("android.yiwu.search");
                    intent.putExtra("content", market_et.getText().toString());
                    intent.putExtra("position",position);
                    LocalBroadcastManager.getInstance(SearchActivity.this).sendBroadcast(intent);
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        // Titles and fragments are added in the same order, so indexes 0, 1 and 2 pair each title
        // with its fragment in the adapter.
        titlelist = new ArrayList<>();
        titlelist.add("帖子");
        titlelist.add("用户");
        titlelist.add("商品");

        fragment_list = new ArrayList<>();
        InvitationSearchFragment invitationSearchFragment = new InvitationSearchFragment();
        UserFragment userFragment = new UserFragment();
        SeekSynthesizeFragment seekSynthesizeFragment = new SeekSynthesizeFragment();
        fragment_list.add(invitationSearchFragment);
        fragment_list.add(userFragment);
        fragment_list.add(seekSynthesizeFragment);

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragment_list, this, titlelist);
        store_deatails_vp.setAdapter(adapter);
        store_deatails_tb.setupWithViewPager(store_deatails_vp);          //给Tabs设置适配器
        // Page 0 matches position's default of 0, so a search before any tab change is sent with
        // position 0, the posts tab.
        store_deatails_vp.setCurrentItem(0);  //选中默认的页面
        store_deatails_tb.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Swiping the pager also selects the matching tab through setupWithViewPager, so
                // position follows both tab clicks and swipes.
                position = tab.getPosition();
                store_deatails_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // post defers the indicator setup until after onStart returns, so the pending layout of
        // the tab strip can run first.
        store_deatails_tb.post(new Runnable() {
            @Override
            public void run() {
                new Indicator().setIndicator(store_deatails_tb, 43, 43);
            }
        });
    }

    //点击事件
    public void storeClick(View view) {
        // Only rollback_iv is handled; it finishes the screen.
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
        }
    }

    @Override
    public void onNetChanged(int status) {
        // Logs 0 as mobile, -1 as no network and 1 as Wi-Fi; other values are ignored.
        switch (status) {
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            default:
                break;
        }
    }
}
