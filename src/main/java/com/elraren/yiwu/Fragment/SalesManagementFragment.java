/*
 * Shows one tab of the auction-item list in a RecyclerView and pages it in from the server. The
 * state argument picks the list type, which is sent as state + 1, and every request path carries
 * the timestamp stored in preferences. The first fetch runs from onFragmentFirstVisible. Pull-down
 * refresh and pull-up load both go through issueManageList after a two-second delay. Its response
 * handler clears or appends to listBeans, which the adapter shares, and advances page. hint_ll is
 * shown whenever the list ends up empty.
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
import com.elraren.yiwu.Adapter.SalesManagementAdapter;
import com.elraren.yiwu.Bean.SalesManagementBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍品管理
 */
public class SalesManagementFragment extends BaseFragment {
    private View view;
    /**
     * Tab index read from the arguments. Request paths send state + 1, so index 0 asks for type 1.
     */
    private int state;
    private String type;
    private LinearLayout hint_ll;
    private XRefreshView xrf_refresh;
    private int type_d = 0;
    /**
     * The last page loaded. Loads send the page after it. A successful refresh resets it to 1 and a
     * successful load adds 1, so the next load asks for the following page.
     */
    private int page = 1;
    /**
     * Opened in init. Its timestamp entry goes into every request path and reads as an empty
     * string if absent.
     */
    private SharedPreferences preferences;
    /**
     * The one list the adapter was built over. It is cleared and refilled in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<SalesManagementBean.DataBean> listBeans;
    private RecyclerView commodity_management_lv;
    /**
     * Bound to the same view as xrf_refresh in init.
     */
    private XRefreshView xRefreshView;
    private SalesManagementAdapter salesManagementAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sales_management, container, false);
        // init must come first because initRefresh attaches its listener to the xrf_refresh that
        // init looks up.
        init();
        initRefresh();
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        Log.e("获取到的时间", preferences.getString("timestamp", ""));
        // This first request has no page segment and is tagged refresh, so an ok response resets
        // page to 1 and replaces the list.
        issueManageList(Const.auctionManageUrl + "/timestamp/" + preferences.getString("timestamp", "") + "/type/" + (state + 1), "refresh");
    }

    private void init() {
        // Same preferences file name and private mode as used for reading the timestamp below and
        // in every request.
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        Log.e("时间戳", preferences.getString("timestamp", ""));
        // Arguments must be set before the view is created; a Bundle without the state key reads
        // as 0.
        state = getArguments().getInt("state");
        hint_ll = view.findViewById(R.id.hint_ll);
        xRefreshView = view.findViewById(R.id.xrf_refresh);
        commodity_management_lv = view.findViewById(R.id.commodity_management_lv);
        xrf_refresh = view.findViewById(R.id.xrf_refresh);
        xrf_refresh.setPullRefreshEnable(true);
        xrf_refresh.setPullLoadEnable(true);
        CustomGifHeader customGifHeader = new CustomGifHeader(getActivity());
        xrf_refresh.setCustomHeaderView(customGifHeader);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        commodity_management_lv.setLayoutManager(linearLayoutManager);
        listBeans = new ArrayList<>();
        salesManagementAdapter = new SalesManagementAdapter(listBeans, getActivity(), state);
        commodity_management_lv.setAdapter(salesManagementAdapter);
    }

    /**
     * 拍品管理
     *
     * @param url
     */
    public void issueManageList(String url, String types) {
        // types "refresh" replaces the list and resets page; any other value appends and advances
        // page by one.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("拍品管理", response);
                // The response can arrive after the fragment has left its activity; returning here
                // keeps the views and context from being used then.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when status or message is missing; the catch
                    // only logs, so the list and page stay as they were.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // This check sees the list from before this response; the check after the
                    // merge sets the visibility that remains.
                    if (listBeans.size() == 0) {
                        hint_ll.setVisibility(View.VISIBLE);
                    } else {
                        hint_ll.setVisibility(View.GONE);
                    }
                    if (status.equals("ok")) {
                        if (types.equals("refresh")) {
                            page = 1;
                            listBeans.clear();
                        } else {
                            // Example: with pages 1 and 2 loaded, page is 2, the load asked for
                            // page 3, and this makes page 3.
                            page = page + 1;
                        }
                        Gson gson = new Gson();
                        SalesManagementBean salesManagementBean = gson.fromJson(response, SalesManagementBean.class);
                        Log.e("拍品管理", "" + listBeans.size());
                        listBeans.addAll(salesManagementBean.getData());
                        Log.e("拍品管理", "" + listBeans.size());
                        salesManagementAdapter.notifyDataSetChanged();
                        if (listBeans.size() == 0) {
                            hint_ll.setVisibility(View.VISIBLE);
                        } else {
                            hint_ll.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-ok response leaves page and the list untouched; a toast appears
                        // only when the message is non-empty.
                        if (!message.equals("")) {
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
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onRefresh() {
                // Handler() binds to the looper of the thread running this callback, and the
                // request is queued 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新", "下拉刷新");
                        // The first page is sent here, and a successful refresh then resets page
                        // to 1.
                        issueManageList(Const.auctionManageUrl + "/timestamp/" + preferences.getString("timestamp", "") + "/type/" + (state + 1) + "/page/" + 1, "refresh");
                        // The header is stopped as soon as the request is queued, not when its
                        // response arrives.
                        xrf_refresh.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("上拉加载刷新", "上拉加载刷新");
                        // The page sent is the one after page. A successful response advances page to it.
                        issueManageList(Const.auctionManageUrl + "/timestamp/" + preferences.getString("timestamp", "") + "/type/" + (state + 1) + "/page/" + (page + 1), "load");
                        // As with refresh, the footer stops before the response is handled. If the
                        // response is not ok, page stays the same and the next load asks for that
                        // same page again.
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

}
