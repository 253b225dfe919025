/*
 * Inflates a fixed layout, keeps its root in a field, and logs the network type it is told about.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraren.yiwu.R;
import com.elraren.yiwu.base.BaseFragment;

public class SaleAllFragment extends BaseFragment {



    public SaleAllFragment() {
        // Required empty public constructor
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sale_all, container, false);
        return view;
    }

    @Override
    public void onNetChanged(int type) {
        // Type -1 logs no network, 0 logs mobile network and 1 logs Wi-Fi. Any other value
        // produces no log line.
        switch (type) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            default:
                break;
        }
    }
}
