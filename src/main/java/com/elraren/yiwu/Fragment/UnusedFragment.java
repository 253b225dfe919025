/*
 * Inflates the fragment_unused layout with no further setup and logs network-state changes.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraren.yiwu.R;
import com.elraren.yiwu.base.BaseFragment;

public class UnusedFragment extends BaseFragment{
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would give the view a parent twice.
        view = inflater.inflate(R.layout.fragment_unused, container, false);
        return view;
    }

    /**
     * Codes other than 1, 0 and -1 fall through the switch silently.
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
