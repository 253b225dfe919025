/*
 * Shows a MyListView filled through EvolveGrivAdapter with four fixed entries built in init. No
 * data is requested. Network changes from the base class are only logged.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraren.yiwu.Adapter.EvolveGrivAdapter;
import com.elraren.yiwu.Custom.MyListView;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度
 */
public class ScheduleFragment extends com.elraren.yiwu.base.BaseFragment {
    private View view;
    private MyListView evolve_lv;
    private EvolveGrivAdapter mEvolveAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_schedule, container, false);
        init();
        return view;
    }

    private void init() {
        evolve_lv = view.findViewById(R.id.evolve_lv);
        List<String> stringList = new ArrayList<String>();
        stringList.add("jsda");
        stringList.add("jsda");
        stringList.add("jsda");
        stringList.add("jsda");

        // The adapter gets the same list instance built above, so its row count is the four
        // entries added here.
        mEvolveAdapter = new EvolveGrivAdapter(stringList, getActivity());
        evolve_lv.setAdapter(mEvolveAdapter);
    }


    @Override
    public void onNetChanged(int netWorkType) {
        // 0 is mobile, 1 is Wi-Fi, -1 is no network, matching the log messages. Unknown codes fall
        // through to default and are ignored.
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
