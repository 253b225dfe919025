/*
 * Lists four identical entries through ProceedAdapter and opens AndKilnDetailsActivity when a row
 * is tapped. onCreateView keeps the inflated root in a field. init then finds the list in that
 * root and attaches the adapter and the click listener. Network changes are only logged.
 */
package com.elraren.yiwu.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.ProceedAdapter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.activity.AndKilnDetailsActivity;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ProceedFragment extends BaseFragment {


    public ProceedFragment() {
        // Required empty public constructor
    }

    private View view;
    private ListView proceed_lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_proceed, container, false);
        init();
        return view;
    }

    private void init() {
        proceed_lv = view.findViewById(R.id.proceed_lv);
        // Four copies of one name, so the adapter gets four rows with the same text.
        List<String> list = new ArrayList<>();
        list.add("阿拉斯加杜拉拉");
        list.add("阿拉斯加杜拉拉");
        list.add("阿拉斯加杜拉拉");
        list.add("阿拉斯加杜拉拉");
        ProceedAdapter adapter = new ProceedAdapter(list,getActivity());
        proceed_lv.setAdapter(adapter);
        proceed_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position and id arguments are not read, so every row opens the same details
            // screen, with no extras in the Intent.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(getActivity(), AndKilnDetailsActivity.class));
            }
        });
    }

    @Override
    public void onNetChanged(int type) {
        // Type -1 logs no network, 0 logs mobile network and 1 logs Wi-Fi. Any other code is
        // ignored.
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
