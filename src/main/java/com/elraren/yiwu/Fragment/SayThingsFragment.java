/*
 * Shows a ListView filled through SayThingsAdapter with a fixed list of strings built in init.
 * Nothing is fetched, and the list does not change after the view is created. Network changes
 * reported by the base class are only logged.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.SayThingsAdapter;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

public class SayThingsFragment extends com.elraren.yiwu.base.BaseFragment {
    private View view;
    private SayThingsAdapter mySayThingsAdapter;
    private ListView things_say_lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_say_things, container, false);
        init();
        return view;
    }

    private void init() {
        things_say_lv = view.findViewById(R.id.things_say_lv);
        // Six identical fixed strings. The list is handed straight to the adapter, so it shows one
        // row per entry here.
        List<String> stringList = new ArrayList<String>();
        stringList.add("sijdaiaskdlka");
        stringList.add("sijdaiaskdlka");
        stringList.add("sijdaiaskdlka");
        stringList.add("sijdaiaskdlka");
        stringList.add("sijdaiaskdlka");
        stringList.add("sijdaiaskdlka");

        mySayThingsAdapter = new SayThingsAdapter(stringList, getContext());
        things_say_lv.setAdapter(mySayThingsAdapter);
    }

    @Override
    public void onNetChanged(int netWorkType) {
        // 0 is logged as mobile, 1 as Wi-Fi and -1 as no network. Other codes do nothing.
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
