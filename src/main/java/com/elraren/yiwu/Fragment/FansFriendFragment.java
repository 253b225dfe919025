/*
 * Shows a vertical RecyclerView of fans and friends, filled from six fixed name strings through
 * FansFriendAdapter. It also logs network changes passed to onNetChanged: 0 is mobile, 1 is Wi-Fi
 * and -1 is no network.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraren.yiwu.Adapter.FansFriendAdapter;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:粉丝和好友的fragment
 */
public class FansFriendFragment extends com.elraren.yiwu.base.BaseFragment {

    private View view;
    private RecyclerView fans_rc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fans_friend, container, false);
        init();
        return view;
    }

    private void init() {
        fans_rc = view.findViewById(R.id.fans_rc);
        // Without a layout manager a RecyclerView lays out no rows, so it is set before the
        // adapter.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fans_rc.setLayoutManager(mLayoutManager);
        // The list is local and only the adapter keeps it, so any later change to the rows has to
        // go through the adapter.
        List<String> list = new ArrayList<>();
        list.add("张三");
        list.add("张三3124");
        list.add("张三21412");
        list.add("张三32");
        list.add("张三123");
        list.add("张三312");
        FansFriendAdapter mFansFriendAdapter = new FansFriendAdapter(list, getActivity());
        fans_rc.setAdapter(mFansFriendAdapter);

    }

    @Override
    public void onNetChanged(int netState) {
        // Values other than 0, 1 and -1 match no case and are ignored.
        switch (netState) {
            case 0://移动网络
                Log.e("全局监听网络状态", "移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
        }
    }
}
