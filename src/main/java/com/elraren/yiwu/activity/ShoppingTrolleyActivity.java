/*
 * Shows a shopping-trolley screen: on creation it fills a single-column vertical RecyclerView
 * through ShoppingAdapter with a fixed list of five identical strings, and its click handler
 * closes the screen when the back icon is tapped.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import com.elraren.yiwu.Adapter.ShoppingAdapter;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingTrolleyActivity extends BaseActivity {

    private RecyclerView shopping_rc;
    private ShoppingAdapter mShoppingAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_trolley);

        init();
    }

    private void init() {
        shopping_rc = findViewById(R.id.shopping_rc);

        // The list is built here and handed straight to the adapter; nothing loads entries from
        // elsewhere, so the screen always shows these five rows.
        List<String> list = new ArrayList<>();
        list.add("一物 ");
        list.add("一物 ");
        list.add("一物 ");
        list.add("一物 ");
        list.add("一物 ");

        mShoppingAdapter = new ShoppingAdapter(list, this);
        //禁止滑动
        shopping_rc.setNestedScrollingEnabled(false);

        // One span in VERTICAL orientation gives a plain single-column list; nested scrolling was
        // turned off above, so this RecyclerView does not take part in nested scrolling with its
        // parent.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        shopping_rc.setLayoutManager(staggeredGridLayoutManager);

        shopping_rc.setAdapter(mShoppingAdapter);


    }


    /**
     * @param view 控件
     */
    public void signClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;

        }
    }

    /**
     * 网络监听
     *
     * @param netCode -1：没有网络  0：移动网络  1：WIFI网络
     */
    @Override
    public void onNetChanged(int netCode) {
        // Only logs the three known codes; any other value falls through the switch with no
        // effect.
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
