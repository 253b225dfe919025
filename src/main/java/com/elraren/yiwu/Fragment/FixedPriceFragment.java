/*
 * Pricing screen that only inflates fragment_fixed_price and logs the network-state changes
 * BaseFragment reports through onNetChanged.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraren.yiwu.R;
import com.elraren.yiwu.base.BaseFragment;

/**
 * 定价界面
 */
public class FixedPriceFragment extends BaseFragment {

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fixed_price, container, false);


        return view;
    }

    @Override
    public void onNetChanged(int netState) {
        // Codes as logged: -1 no network, 1 Wi-Fi, 0 mobile data; any other value is ignored.
        switch (netState) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            default:
                break;
        }
    }
}
