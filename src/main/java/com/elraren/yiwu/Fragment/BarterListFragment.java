/*
 * Shows a user's goods as a two-column staggered grid filled with twelve locally built sample
 * entries. init wires the RecyclerView and adapter after initData has populated the shared list,
 * and onNetChanged only logs the network type.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraren.yiwu.Adapter.MarketRCAdapter;
import com.elraren.yiwu.Bean.MarketRCBean;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 用户商品列表
 */
public class BarterListFragment extends com.elraren.yiwu.base.BaseFragment {
    private View view;
    private RecyclerView barter_rc;
    private List<MarketRCBean> data = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_barter_list, container, false);
        init();
        return view;
    }

    private void init() {
        barter_rc = view.findViewById(R.id.barter_rc);
        // Turns off nested scrolling for the list, so a scrolling parent takes over the scroll.
        barter_rc.setNestedScrollingEnabled(false);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        barter_rc.setLayoutManager(layoutManager);
        // The list is filled before the adapter is built, so the first layout already has all
        // entries.
        initData();
        MarketRCAdapter adapter = new MarketRCAdapter(data, getActivity());
        barter_rc.setAdapter(adapter);


    }

    private void initData() {
        // Six passes that add two beans each give 12 items, alternating the two names and images,
        // e.g. "张三0", "王五0", "张三1".
        for (int i = 0; i < 6; i++) {
            MarketRCBean bean = new MarketRCBean("张三" + i, R.mipmap.market_img_1_03);
            data.add(bean);
            MarketRCBean bean2 = new MarketRCBean("王五" + i, R.mipmap.market_img1_03);
            data.add(bean2);
        }
    }

    @Override
    public void onNetChanged(int netMobile) {
        // Same mapping as elsewhere: 1 Wi-Fi, 0 mobile, -1 no network, other values ignored.
        switch (netMobile) {
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");

                break;
            case -1:
                Log.e("全局监听网络状态", "没有网络");

                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
        }
    }
}
