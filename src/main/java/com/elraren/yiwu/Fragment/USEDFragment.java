/*
 * Shows a plain list filled with ten copies of one fixed string through USEDAdapter, built once
 * when the view is created. No request is made; network-state changes are only logged.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.USEDAdapter;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

public class USEDFragment extends com.elraren.yiwu.base.BaseFragment {
    private ListView used_lv;
    private View view;
    private USEDAdapter mUsedAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_used, container, false);
        init();
        return view;
    }

    private void init() {
        used_lv = view.findViewById(R.id.used_lv);
        // The list lives only inside init and is passed straight to the adapter; nothing else
        // keeps a reference to it.
        List<String> list = new ArrayList<>();
        list.add("sdad");
        list.add("sdad");
        list.add("sdad");
        list.add("sdad");
        list.add("sdad");
        list.add("sdad");
        list.add("sdad");
        list.add("sdad");
        list.add("sdad");
        list.add("sdad");
        mUsedAdapter = new USEDAdapter(list, getActivity());
        used_lv.setAdapter(mUsedAdapter);
    }
    @Override
    public void onNetChanged(int netWorkState) {
        // Only logs the state: -1 means no network, 1 Wi-Fi and 0 mobile. Other values are
        // ignored.
        switch (netWorkState) {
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
