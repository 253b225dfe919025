/*
 * Lists one status tab of the user's managed products in a vertical list with pull-to-refresh and
 * load-more. The tab index comes from the "state" argument, and every request sends it as the type
 * segment plus one. issueManageList does all loading: "refresh" replaces the list, any other mode
 * appends and advances page, and a hint layout shows when nothing is listed. onCreateView must run
 * init before the first visible load, because that load reads the preferences set there.
 */
package com.elraren.yiwu.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.IssueManageAdapter;
import com.elraren.yiwu.Bean.IssueManageBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.LoadHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToAuditFragment extends com.elraren.yiwu.base.BaseFragment {
    private String type;
    private View view;
    private XRefreshView xRefreshView;
    private RecyclerView commodity_management_lv;
    private List<IssueManageBean.ListBean> listBeans;
    private IssueManageAdapter issueManageAdapter;
    private int type_d = 0;
    private int state;
    private XRefreshView xrf_refresh;
    /**
     * Next page to request on load-more; the first request has no page segment and pull-to-refresh
     * asks for page 1, so paging continues from 2.
     */
    private int page = 2;
    private SharedPreferences preferences;
    private LinearLayout hint_ll;


    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        Log.e("获取到的时间",preferences.getString("timestamp",""));
        // The type segment is the tab index plus one: state 0 requests /type/1.
        issueManageList(Const.productManageUrl+"/timestamp/"+preferences.getString("timestamp","")+"/type/"+(state+1),"refresh");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_to_audit, container, false);
        init();
        initRefresh();
        return view;
    }

    private void init() {
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        Log.e("时间戳",preferences.getString("timestamp",""));
        // The "state" argument is required; getArguments() must be set before the view is created.
        state = getArguments().getInt("state");
        hint_ll = view.findViewById(R.id.hint_ll);
        xRefreshView = view.findViewById(R.id.xrf_refresh);
        commodity_management_lv = view.findViewById(R.id.commodity_management_lv);
        xrf_refresh = view.findViewById(R.id.xrf_refresh);
        xrf_refresh.setPullRefreshEnable(true);
        xrf_refresh.setPullLoadEnable(true);
        CustomGifHeader header1 = new CustomGifHeader(getActivity());
        xrf_refresh.setCustomHeaderView(header1);
        LoadHeader header2 = new LoadHeader(getActivity());
        xrf_refresh.setCustomFooterView(header2);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        commodity_management_lv.setLayoutManager(linearLayoutManager);
        listBeans = new ArrayList<>();
        // The adapter also receives state, so each tab can show its items its own way.
        issueManageAdapter = new IssueManageAdapter(listBeans,getActivity(),state);
        commodity_management_lv.setAdapter(issueManageAdapter);

    }
    /**
     * Fetches one page. "refresh" clears listBeans and resets page to 2; any other type, not only
     * "load", increments page. On an "error" status during refresh the list is emptied as well,
     * and other failures show the server message if the fragment is still attached.
     */
    public void issueManageList(String url,String type){

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("商品管理",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    String count = jsonObject.getString("count");
                    // The hint is decided from the list as it stands before this response is
                    // applied, and count is compared as a string: an empty list with count "0"
                    // shows the hint, anything else hides it.
                    if (listBeans.size()==0&&count.equals("0")){
                        hint_ll.setVisibility(View.VISIBLE);
                    }else{
                        hint_ll.setVisibility(View.GONE);
                    }
                    if (status.equals("ok")){
                        if (type.equals("refresh")){
                            page=2;
                            listBeans.clear();
                        }else{
                            // page only advances on an ok response, so a failed load-more asks for
                            // the same page again.
                            page++;
                        }
                        IssueManageBean issueManageBean = new Gson().fromJson(response, IssueManageBean.class);
                        listBeans.addAll(issueManageBean.getList());
                        issueManageAdapter.notifyDataSetChanged();
                    }else if(status.equals("error")&&type.equals("refresh")){
                        page=2;
                        listBeans.clear();
                        issueManageAdapter.notifyDataSetChanged();
                    } else{
                        if (getContext() != null) {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initRefresh() {
        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新", "下拉刷新");
                        issueManageList(Const.productManageUrl+"/timestamp/"+preferences.getString("timestamp","")+"/type/"+
                                (state+1)+"/page/1","refresh");
                        // The refresh indicator stops right after the request is sent, 2000 ms
                        // after the pull, not when the response arrives.
                        xrf_refresh.stopRefresh();//停止刷新动作
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("上拉加载刷新", "上拉加载刷新");
                        issueManageList(Const.productManageUrl+"/timestamp/"+preferences.getString("timestamp","")+"/type/"+(state+1)+"/page/"+page,"load");
                        xrf_refresh.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }
        });
    }

    @Override
    public void onNetChanged(int netWorkState) {
        // Logs a label for the network code: -1 means no network, 1 Wi-Fi and 0 mobile. Any other
        // code is ignored.
        switch (netWorkState) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
        }
    }

}
