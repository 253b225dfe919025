/*
 * Inflates a fixed layout with no data or listeners, and logs the network type it is told about.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraren.yiwu.R;
import com.elraren.yiwu.base.BaseFragment;

public class ReputationFragment extends BaseFragment {


    public ReputationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_reputation, container, false);
    }

    @Override
    public void onNetChanged(int type) {
        // Logs under a tag for global network-state listening: -1 means no network, 0 means mobile
        // network and 1 means Wi-Fi. Other codes are ignored.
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
