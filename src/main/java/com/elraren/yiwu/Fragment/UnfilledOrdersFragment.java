/*
 * Inflates the unfilled-orders layout and looks up its ListView. It also builds a local list of
 * eight identical strings during setup, and it logs network-state changes.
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

public class UnfilledOrdersFragment extends BaseFragment{
    private View view;
    private ListView unfilled_orders_lv;
    private AllAdapter mAllAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_unfilled_orders, container, false);
        init();
        return view;
    }

    /**
     * Reads from view, so it must run after onCreateView has inflated and stored the layout.
     */
    private void init() {
        unfilled_orders_lv = view.findViewById(R.id.unfilled_orders_lv);
        List<String> list=new ArrayList<String>();
        list.add("sadsa");
        list.add("sadsa");
        list.add("sadsa");
        list.add("sadsa");
        list.add("sadsa");
        list.add("sadsa");
        list.add("sadsa");
        list.add("sadsa");
    }

    /**
     * Logging only; codes outside 1, 0 and -1 produce no output.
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
