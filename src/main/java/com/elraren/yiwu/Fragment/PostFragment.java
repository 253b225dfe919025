/*
 * Shows a ListView of posts through USerPostAdapter, fed by five identical strings built in code,
 * and logs network-type changes. onCreateView stores the inflated root in a field before calling
 * init, which looks up the list inside it.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.USerPostAdapter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PostFragment extends BaseFragment {

    private View view;


    public PostFragment() {
        // Required empty public constructor
    }

    private ListView psot_lv;
    private USerPostAdapter mUSerPostAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_post, container, false);
        init();
        return view;
    }

    private void init() {
        psot_lv = view.findViewById(R.id.psot_lv);
        List<String> list = new ArrayList<>();
        // Each entry reads as a day (27号) and a month (8月), split onto two lines by the newline.
        // The adapter decides how that text is laid out in a row.
        list.add("27号\n8月");
        list.add("27号\n8月");
        list.add("27号\n8月");
        list.add("27号\n8月");
        list.add("27号\n8月");
        mUSerPostAdapter = new USerPostAdapter(list,getActivity());
        psot_lv.setAdapter(mUSerPostAdapter);
    }

    @Override
    public void onNetChanged(int type) {
        // -1 logs no network, 0 logs mobile network and 1 logs Wi-Fi. Other values fall through
        // without logging.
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
