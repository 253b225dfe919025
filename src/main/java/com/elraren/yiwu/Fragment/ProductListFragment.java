/*
 * Fills a product ListView through ProductAdapter with six identical strings built in code, and
 * logs network-type changes. The inflated root is stored before init runs, since init looks up the
 * list view inside it.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.ProductAdapter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends BaseFragment {


    public ProductListFragment() {
        // Required empty public constructor
    }

    private View view;
    private ListView product_lv;
    private ProductAdapter mProductAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product_list, container, false);
        init();
        return view;
    }

    private void init() {
        product_lv = view.findViewById(R.id.product_lv);
        // Six equal entries, so the adapter is handed six rows of the same text.
        List<String> list = new ArrayList<>();
        list.add("ajdalsdjalksj");
        list.add("ajdalsdjalksj");
        list.add("ajdalsdjalksj");
        list.add("ajdalsdjalksj");
        list.add("ajdalsdjalksj");
        list.add("ajdalsdjalksj");
        // The adapter is kept in a field, with the hosting activity passed as its context.
        mProductAdapter = new ProductAdapter(list,getActivity());
        product_lv.setAdapter(mProductAdapter);
    }

    @Override
    public void onNetChanged(int type) {
        // Maps -1 to no network, 0 to mobile and 1 to Wi-Fi in the log. Other codes do nothing.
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
