/*
 * Inflates the commodity details layout with no further setup, and logs the connection state
 * passed to onNetChanged: 0 is mobile, 1 is Wi-Fi and -1 is no network.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraren.yiwu.R;

public class CommodityDetailsFragment extends com.elraren.yiwu.base.BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commodity_details, container, false);

        return view;
    }

    @Override
    public void onNetChanged(int netState) {
        // A netState outside 0, 1 and -1 matches no case and is silently ignored.
        switch (netState) {
            case 0://移动网络
                Log.e("全局监听网络状态", "移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
        }
    }
}
