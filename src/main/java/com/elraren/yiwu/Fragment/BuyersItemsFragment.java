/*
 * Shows the buyer's items page by page in a RecyclerView with pull-to-refresh, and an empty-state
 * hint when no rows are held. onCreateView only wires the views and gestures; the first fetch
 * waits for onFragmentFirstVisible from the base class. Every fetch goes through issueManageList,
 * which sends a GET whose path ends with the stored timestamp. Only an "ok" response updates the
 * page counter, the list and the hint. Pulling down reloads page 1 and pulling up asks for the
 * page held in page.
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
import com.elraren.yiwu.Adapter.AuctionOrderAdapter;
import com.elraren.yiwu.Bean.BuyersItemsBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyersItemsFragment extends BaseFragment {
    private RecyclerView commodity_management_lv;
    private View view;
    /**
     * Read from the fragment arguments; in this class it is only written to the log.
     */
    private int state;
    private List<BuyersItemsBean.ListBean> listBeans;
    private XRefreshView xRefreshView;
    private XRefreshView xrf_refresh;
    private AuctionOrderAdapter auctionOrderAdapter;
    private SharedPreferences preferences;
    /**
     * Next page for load-more. It starts at 1, so the first fetch asks for page 1. Each "ok"
     * refresh sets it to 2 and each "ok" load-more adds one.
     */
    private int page=1;
    /**
     * Made visible when the list is empty after a successful fetch, and hidden otherwise.
     */
    private LinearLayout hint_ll;
    private int title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_buyers_order, container, false);
        init();
        initRefresh();
        return view;
    }

    private void init() {
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        Log.e("时间戳",preferences.getString("timestamp",""));
        // getArguments() must hold a bundle before the view is created, or this call throws.
        state = getArguments().getInt("state");
        hint_ll = view.findViewById(R.id.hint_ll);
        xRefreshView = view.findViewById(R.id.xrf_refresh);
        commodity_management_lv = view.findViewById(R.id.commodity_management_lv);
        xrf_refresh = view.findViewById(R.id.xrf_refresh);
        xrf_refresh.setPullRefreshEnable(true);
        xrf_refresh.setPullLoadEnable(true);
        CustomGifHeader header = new CustomGifHeader(getActivity());
        xrf_refresh.setCustomHeaderView(header);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        commodity_management_lv.setLayoutManager(manager);
        listBeans = new ArrayList<>();
        // listBeans goes to the adapter and is later cleared or appended in place before
        // notifyDataSetChanged.
        auctionOrderAdapter = new AuctionOrderAdapter(listBeans, getActivity());
        commodity_management_lv.setAdapter(auctionOrderAdapter);
    }

    /**
     * A statue of "refresh" replaces the list; any other value appends to it. Example URL: base +
     * "/page/2/timestamp/" + the stored timestamp.
     */
    public void issueManageList(String url, final String statue){
        Log.e("购买订单",url+"=========="+state);
        // An empty timestamp is used when none is stored, so the path then ends in "/timestamp/".
        OkHttpClientManager.getAsyn(url+"/timestamp/"+preferences.getString("timestamp",""),new OkHttpClientManager.ResultCallback<String>() {

            // Failures are ignored. page and the list stay as they were, so the next pull-up asks
            // for the same page again.
            @Override
            public void onError(Request request, Exception e) {


            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("买家商品订单管理",response);
                // Handling is skipped once the fragment is detached, because the toast and the
                // views need it.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String status=jsonObject.getString("status");
                    String msg=jsonObject.getString("message");

                        if (status.equals("ok")){
                            Log.e("数据", status);
                            Log.e("message",msg);
                            // The counter changes only here, after a good response. Example: a
                            // refresh succeeds and page becomes 2; a load-more of /page/2 then
                            // succeeds and page becomes 3.
                            if (statue.equals("refresh")){
                                page=2;
                                // Clearing waits until new data has arrived, so a failed refresh
                                // keeps the old rows.
                                listBeans.clear();
                            }else {
                                page=page+1;
                            }
                            BuyersItemsBean orderMangmentBean=new Gson().fromJson(response,BuyersItemsBean.class);
                            listBeans.addAll(orderMangmentBean.getList());
                            auctionOrderAdapter.notifyDataSetChanged();
                            // Checked after appending, so an empty refresh result or an empty
                            // first page shows the hint.
                            if (listBeans.size()==0){
                                hint_ll.setVisibility(View.VISIBLE);
                            }else {
                                hint_ll.setVisibility(View.GONE);
                            }
                        }else {
                            // Any other status only shows the server message; the rows, the hint
                            // and page stay unchanged.
                            Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                        }
                } catch (JSONException e) {
                    // A body without "status" or "message", or one that is not JSON, ends here
                    // with no visible change.
                    e.printStackTrace();
                }
            }
        });
    }

    private void initRefresh() {
        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                //刷新操作
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("下拉刷新","下拉刷新");
                        // Refresh always asks for page 1 directly rather than reading page.
                        issueManageList(Const.buyersItemsUrl+"/page/1","refresh");
                        // The header closes right after the request is sent, without waiting for
                        // the response.
                        xrf_refresh.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("上拉加载刷新","上拉加载刷新");
                        // Load-more uses the current page, which only advances if this call
                        // returns "ok".
                        issueManageList(Const.buyersItemsUrl+"/page/"+page,"load");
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
        });
    }
    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        Log.e("懒加载","issueManageList");
            // page is still 1 on first show unless a load-more has already succeeded. So this
            // normally asks for page 1 and, on success, sets page to 2.
            issueManageList(Const.buyersItemsUrl+"/page/"+page,"refresh");

    }
}
