/*
 * Shows a ListView backed by SynthesizeAdapter over a fixed local list of eight identical 直营店
 * entries, and logs network changes by connection type.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.SynthesizeAdapter;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.List;

public class SynthesizeFragment extends com.elraren.yiwu.base.BaseFragment {

    private View view;
    private SynthesizeAdapter mSynthesizeAdapter;
    private ListView synthesize_list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_synthesize, container, false);
        init();
        return view;
    }
    /**
     * Must run after the layout is inflated, because it looks up synthesize_list inside view.
     */
    private void init(){
        synthesize_list=view.findViewById(R.id.synthesize_list);
        // Rows come from this list, rebuilt on each init call rather than fetched, so the adapter
        // always starts with exactly eight entries.
        List<String> list=new ArrayList<>();
        list.add("直营店");
        list.add("直营店");
        list.add("直营店");
        list.add("直营店");
        list.add("直营店");
        list.add("直营店");
        list.add("直营店");
        list.add("直营店");
        mSynthesizeAdapter=new SynthesizeAdapter(list,getActivity());
        synthesize_list.setAdapter(mSynthesizeAdapter);
    }

    @Override
    public void onNetChanged(int netType) {
        // Values -1, 0 and 1 log no network, mobile network and WiFi; other values do nothing.
        switch (netType) {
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
