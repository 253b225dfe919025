/*
 * Inflates the sales-volume layout with no further setup. It answers the base class's
 * network-change callback by logging which kind of network was reported.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraren.yiwu.R;

/**
 * 销售量
 */
public class SalesVolumeFragment extends com.elraren.yiwu.base.BaseFragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sales_volume, container, false);
        return view;
    }

    @Override
    public void onNetChanged(int netWorkType) {
        // Codes: 0 is mobile, 1 is Wi-Fi, -1 is no network. Any other value is ignored.
        switch (netWorkType) {
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            default:
                break;
        }
    }
}
