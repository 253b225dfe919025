/*
 * On-sale goods screen: onCreateView inflates fragment_for_sale, then init binds the
 * commodity_management_lv list view to an OnSaleAdapter built over a six-entry list; network-state
 * changes are only logged.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.OnSaleAdapter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 在售
 */
public class ForSaleFragment extends BaseFragment {

    private View view;
    private ListView commodity_management_lv;
    private OnSaleAdapter mOnSaleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_for_sale, container, false);
        init();
        return view;
    }

    private void init() {

        commodity_management_lv = view.findViewById(R.id.commodity_management_lv);
        // Six entries, each an empty string, built fresh each time the view is created.
        List<String> mList = new ArrayList<>();
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        // getActivity is called during onCreateView, while the fragment is attached to its
        // activity.
        mOnSaleAdapter = new OnSaleAdapter(mList, getActivity());
        commodity_management_lv.setAdapter(mOnSaleAdapter);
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
