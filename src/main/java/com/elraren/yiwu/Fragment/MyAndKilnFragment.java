/*
 * Fills a ListView through ProceedAdapter with four copies of one fixed string; onCreateView
 * inflates the layout and then calls init, and onNetChanged only logs the network state.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.ProceedAdapter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的押窑
 */
public class MyAndKilnFragment extends BaseFragment {
    private View view;
    private ListView my_kiln_lv;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_and_kiln, container, false);
        init();
        return view;
    }

    private void init() {
        my_kiln_lv = view.findViewById(R.id.my_kiln_lv);
        // Each string becomes one row, so the list always shows four rows with the same text.
        List<String> list = new ArrayList<>();
        list.add("阿拉斯加杜拉拉");
        list.add("阿拉斯加杜拉拉");
        list.add("阿拉斯加杜拉拉");
        list.add("阿拉斯加杜拉拉");
        ProceedAdapter adapter = new ProceedAdapter(list, getActivity());
        my_kiln_lv.setAdapter(adapter);
    }

    //此处参数单位  未联网-1  移动网络0  wifi网络1
    //监听网络状态变化
    @Override
    public void onNetChanged(int netState) {
        // Uses the same -1, 0 and 1 codes as noted above; any other value is ignored.
        switch (netState) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
        }
    }
}
