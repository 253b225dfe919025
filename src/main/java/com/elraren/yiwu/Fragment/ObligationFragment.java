/*
 * Inflates fragment_obligation, looks up obligation_lv and builds a local list of eight identical
 * strings in init; onNetChanged logs the network type it is given.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.AllAdapter;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

public class ObligationFragment extends com.elraren.yiwu.base.BaseFragment {
    private View view;
    private AllAdapter mAllAdapter;
    private ListView obligation_lv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_obligation,container,false);
        init();
        return view;
    }
    private void init(){
        obligation_lv = view.findViewById(R.id.obligation_lv);
        List<String> data = new ArrayList<>();
        data.add("sadsa");
        data.add("sadsa");
        data.add("sadsa");
        data.add("sadsa");
        data.add("sadsa");
        data.add("sadsa");
        data.add("sadsa");
        data.add("sadsa");
    }




    @Override
    public void onNetChanged(int netMobile) {
        // Codes -1, 0 and 1 log no network, mobile and Wi-Fi; other codes fall through without
        // logging.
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
