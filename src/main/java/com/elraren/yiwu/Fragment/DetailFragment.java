/*
 * Lists wallet income records. onCreateView inflates the layout and calls init, which creates an
 * empty list and binds it to the list view through a RecordAdapter tagged "income". It then calls
 * data with the wallet URL, built from the login time given by LogInStatus and type 99. The
 * response is read twice: once as a JSONObject for status and message, then through Gson into
 * WalletBean, whose items are appended to the list the adapter reads. A status of "ok" hides the
 * hint layout; any other status shows it and toasts the server message.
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
import com.elraren.yiwu.Utils.LogInStatus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:钱包收入明细的fragment
 */

public class DetailFragment extends com.elraren.yiwu.base.BaseFragment {
    private View view;
    private MyListView record_mlv;
    private LinearLayout hint_ll;
    private SharedPreferences preferences;
    private RecordAdapter mRecordAdapter;
    //收入
    private ArrayList<WalletBean.DataBean> dataBeans;
    private Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_detail, container, false);
        init();
        // Must follow init, because the response callback writes into dataBeans and
        // mRecordAdapter, which init creates. The URL has the form walletUrl + "/timestamp/" +
        // loginTime + "/type/99".
        data(Const.walletUrl + "/timestamp/" + new LogInStatus(getActivity()).getLoginTime() + "/type/99");
        return view;
    }

    private void init() {
        gson = new Gson();
        hint_ll = view.findViewById(R.id.hint_ll);
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        record_mlv = view.findViewById(R.id.record_mlv);
        dataBeans = new ArrayList<>();
        mRecordAdapter = new RecordAdapter(dataBeans, getContext(), "income");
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
     * 钱包的接口
     *
     * @param url
     */
    public void data(String url) {
        Log.e("钱包接口", url);
        // The request is asynchronous, so this method returns at once and the list fills later,
        // when onResponse runs.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("钱包返回", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // getString throws JSONException if "status" or "message" is missing; the
                    // catch only prints the trace, leaving the list and hint unchanged.
                    String status = json.getString("status");
                    String message = json.getString("message");
                    if (status.equals("ok")) {
                        WalletBean walletBean = gson.fromJson(response, WalletBean.class);
                        // Appends rather than replaces, so each further call to data adds its
                        // records after any already shown.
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
