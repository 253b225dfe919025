/*
 * Shows a ListView filled through OutPrintAdapter from a list built in code, and logs changes in
 * network type. onCreateView inflates the layout and keeps the root in a field before calling
 * init, because init looks up the list view inside that root.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.OutPrintAdapter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OutPrintFragment extends BaseFragment {

    private View view;
    private ListView commodity_management_lv;
    private OutPrintAdapter mOutPrintAdapter;

    public OutPrintFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_out_print, container, false);
        init();
        return view;
    }

    private void init() {
        commodity_management_lv = view.findViewById(R.id.commodity_management_lv);
        // Six empty strings, so the adapter is handed six entries, none of them with text.
        List<String> list = new ArrayList<>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        // The adapter takes the data list and the hosting activity as its context, and is kept in
        // a field.
        mOutPrintAdapter = new OutPrintAdapter(list,getActivity());
        commodity_management_lv.setAdapter(mOutPrintAdapter);

    }

    @Override
    public void onNetChanged(int type) {
        // Maps the type code to a log line: -1 is no network, 0 is mobile network and 1 is Wi-Fi.
        // Any other value logs nothing.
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
