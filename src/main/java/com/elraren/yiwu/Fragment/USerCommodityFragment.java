/*
 * Shows a two-column grid of twelve locally built MarketRCBean items through BarterListAdapter,
 * filled once when the view is created. Network-state changes are only logged.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraren.yiwu.Adapter.BarterListAdapter;
import com.elraren.yiwu.Bean.MarketRCBean;
import com.elraren.yiwu.R;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class USerCommodityFragment extends BaseFragment{
    private View view;
    private RecyclerView fine_rv;
    private List<MarketRCBean> data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_commodity, container, false);
        init();
        return view;
    }

    private void init() {
        // The list must exist before initData fills it and before the adapter receives it.
        data=new ArrayList<MarketRCBean>();
        fine_rv = view.findViewById(R.id.fine_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        fine_rv.setLayoutManager(gridLayoutManager);
        // Filling happens before setAdapter, so the adapter starts with all items. Each of the 6
        // loop passes adds two beans, one per image resource, so the grid holds 12 entries
        // alternating between the two images.
        initData();
        fine_rv.setAdapter(new BarterListAdapter(data, getActivity()));
    }


    private void initData() {
        for (int i = 0; i <6 ; i++) {
            MarketRCBean marketRCBean= new MarketRCBean("张三"+i, R.mipmap.market_img_1_03);
            data.add(marketRCBean);
            MarketRCBean marketRCBean2= new MarketRCBean("王五"+i, R.mipmap.market_img1_03);
            data.add(marketRCBean2);
        }
    }


    /**
     * Only logs the state; any code other than 1, 0 or -1 matches no case and logs nothing.
     */
    @Override
    public void onNetChanged(int netWorkState) {
        // 1: WIFI, 0: mobile, -1: no network
        switch (netWorkState) {
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
        }
    }
}
