/*
 * Fills a ListView with a NotPassAdapter over six empty strings and logs the network type passed
 * to onNetChanged.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.NotPassAdapter;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核未通过列表
 */

    public class NotPassFragment extends com.elraren.yiwu.base.BaseFragment {
    private View view;
    private NotPassAdapter mNotPassAdapter;
    private ListView commodity_management_lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_not_pass,container,false);
        init();
        return view;
    }
    private void init(){
        commodity_management_lv = view.findViewById(R.id.commodity_management_lv);
        // The adapter gets six entries, so the list shows six rows; the strings are empty, so what
        // each row shows comes from NotPassAdapter alone.
        List<String> d1 = new ArrayList<>();
        d1.add("");
        d1.add("");
        d1.add("");
        d1.add("");
        d1.add("");
        d1.add("");
        mNotPassAdapter = new NotPassAdapter(d1,getActivity());
        commodity_management_lv.setAdapter(mNotPassAdapter);
    }

    @Override
    public void onNetChanged(int netMobile) {
        // -1 logs no network, 0 mobile network and 1 Wi-Fi; any other value logs nothing.
        switch (netMobile){
            case -1:
                Log.e("全局监听网络状态","没有网络");
                break;
            case 0:
                Log.e("全局监听网络状态","移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态","WIFI网络");
                break;
        }
    }
}
