/*
 * Lists wallet spending records, following the same flow as the income list. init binds an empty
 * list to a RecordAdapter tagged "expend". onCreateView then requests the wallet URL with type 100
 * and a timestamp read from the "YiWu" shared preferences under "timestamp". The JSON status
 * decides the outcome: "ok" appends the Gson-parsed WalletBean data and hides the hint, and any
 * other status shows the hint and toasts the message.
 */
package com.elraren.yiwu.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.RecordAdapter;
import com.elraren.yiwu.Bean.WalletBean;
import com.elraren.yiwu.Custom.MyListView;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:钱包的支出
 */

public class ExpendDetailFragment extends com.elraren.yiwu.base.BaseFragment {
    private View view;
    private LinearLayout hint_ll;
    private SharedPreferences preferences;
    private MyListView record_mlv;
    private RecordAdapter mRecordAdapter;
    //支出
    private ArrayList<WalletBean.DataBean> dataBeans;
    private Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_expend_detail, container, false);
        init();
        // preferences is assigned inside init, so init must run before this line or the lookup
        // hits a null field. The URL has the form walletUrl + "/timestamp/" + stored value +
        // "/type/100".
        data(Const.walletUrl + "/timestamp/" + preferences.getString("timestamp", "") + "/type/100");

        return view;
    }

    private void init() {
        gson = new Gson();
        hint_ll = view.findViewById(R.id.hint_ll);
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        record_mlv = view.findViewById(R.id.record_mlv);
        dataBeans = new ArrayList<>();
        mRecordAdapter = new RecordAdapter(dataBeans, getContext(), "expend");
        record_mlv.setAdapter(mRecordAdapter);
    }

    @Override
    public void onNetChanged(int netState) {
        switch (netState) {
            case 0://移动网络
                Log.e("全局监听网络状态", "移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
        }
    }
    /**
     * 钱包的接口,支出
     *
     * @param url
     */
    public void data(String url) {
        // The request is asynchronous, so this method returns at once and the list is filled
        // later, in onResponse.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("钱包支出返回", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing "status" or "message" throws JSONException; the catch only prints
                    // it, so the hint and list stay as they were.
                    String status = json.getString("status");
                    String message = json.getString("message");
                    if (status.equals("ok")) {
                        WalletBean walletBean = gson.fromJson(response, WalletBean.class);
                        // Appends rather than replaces, so repeated calls add their records after
                        // the existing rows.
                        dataBeans.addAll(walletBean.getData());
                        mRecordAdapter.notifyDataSetChanged();
                        hint_ll.setVisibility(View.GONE);
                    } else {
                        hint_ll.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
