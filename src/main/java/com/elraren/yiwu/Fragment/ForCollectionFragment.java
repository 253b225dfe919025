/*
 * Pending-receipt screen: onCreateView inflates fragment_for_collection and calls init, which
 * finds the list view and builds a list of eight identical strings; network-state changes are only
 * logged.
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
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 待收货
 */
public class ForCollectionFragment extends BaseFragment {

    private View view;
    /**
     * Looked up in init, which must run after the layout is inflated.
     */
    private ListView for_collection_lv;
    private AllAdapter mAllAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_for_collection, container, false);
        init();
        return view;
    }

    private void init() {
        for_collection_lv = view.findViewById(R.id.for_collection_lv);
        // A local list of eight equal strings, built fresh on each init call.
        List<String> mList = new ArrayList<>();
        mList.add("sadsa");
        mList.add("sadsa");
        mList.add("sadsa");
        mList.add("sadsa");
        mList.add("sadsa");
        mList.add("sadsa");
        mList.add("sadsa");
        mList.add("sadsa");
    }

    @Override
    public void onNetChanged(int netState) {
        // Codes as logged: -1 no network, 1 Wi-Fi, 0 mobile data; any other value is ignored.
        switch (netState) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            default:
                break;
        }
    }
}
