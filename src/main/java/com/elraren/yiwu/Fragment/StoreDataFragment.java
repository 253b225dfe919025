/*
 * Inflates the store data layout and reacts to network changes only by logging which connection
 * type was reported.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraren.yiwu.R;

public class StoreDataFragment extends com.elraren.yiwu.base.BaseFragment {


    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_store_data, container, false);
        return view;
    }

    @Override
    public void onNetChanged(int netType) {
        // netType -1, 0 and 1 log no network, mobile network and WiFi; any other value falls
        // through without effect.
        switch (netType) {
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
