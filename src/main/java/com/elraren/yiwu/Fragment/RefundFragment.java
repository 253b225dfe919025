/*
 * Inflates the refund layout, finds its ListView in init and builds a local list of eight
 * identical strings, and logs network-type changes. The root is stored in a field first, because
 * init needs it for the lookup.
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

public class RefundFragment extends BaseFragment {

    public RefundFragment() {
        // Required empty public constructor
    }

    private ListView refund_lv;
    private View view;
    private AllAdapter mAllAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_refund, container, false);
        init();
        return view;
    }

    private void init() {
        // This lookup depends on the view field set in onCreateView, which is why init is called
        // only after the inflate.
        refund_lv = view.findViewById(R.id.refund_lv);
        List<String> list = new ArrayList<>();
        list.add("sadsa");
        list.add("sadsa");
        list.add("sadsa");
        list.add("sadsa");
        list.add("sadsa");
        list.add("sadsa");
        list.add("sadsa");
        list.add("sadsa");


    }

    @Override
    public void onNetChanged(int type) {
        // Network type -1 logs no network, 0 logs mobile network and 1 logs Wi-Fi. Any other value
        // is ignored.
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
