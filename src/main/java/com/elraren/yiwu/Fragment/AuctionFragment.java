/*
 * A fragment that only inflates fragment_auction with no data or listeners, and logs network-state
 * changes reported through BaseFragment.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraren.yiwu.R;
import com.elraren.yiwu.base.BaseFragment;

public class AuctionFragment extends BaseFragment {

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.fragment_auction, container, false);

        return view;
    }

    @Override
    public void onNetChanged(int netMobile) {
        // -1, 1 and 0 are only logged; other values do nothing.
        switch (netMobile) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
        }
    }
}
