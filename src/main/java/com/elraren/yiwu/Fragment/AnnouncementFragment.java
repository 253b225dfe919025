/*
 * Shows the announcement list as a vertical RecyclerView whose FraeshSystemAdapter gets a fixed
 * list built in init, with no network request.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraren.yiwu.Adapter.FraeshSystemAdapter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告
 */
public class AnnouncementFragment extends BaseFragment {

    private View view;
    private RecyclerView announcement_rv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_announcement, container, false);

        init();

        return view;
    }

    private void init() {

        announcement_rv = view.findViewById(R.id.announcement_rv);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        announcement_rv.setLayoutManager(manager);

        // Five empty strings give the adapter five rows; what each row shows is decided by the
        // adapter.
        List<String> list = new ArrayList<>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");

        FraeshSystemAdapter adapter = new FraeshSystemAdapter(list, getActivity());
        announcement_rv.setAdapter(adapter);

    }

    @Override
    public void onNetChanged(int status) {
        // Logs the network state only: -1 none, 0 mobile, 1 Wi-Fi; other values are ignored.
        switch (status) {
            case -1:
                Log.e("全局监听网络状态","没有网络");
                break;
            case 0:
                Log.e("全局监听网络状态","移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态","WIFI网络");
                break;
        }
    }
}
