/*
 * Shows a pull-to-refresh, load-more list of "dry goods" posts fetched page by page from the
 * server. getData sends a GET that carries the page number and the stored login timestamp. On an
 * "ok" reply it either replaces the list (refresh) or appends to it (load) and moves the paging
 * counter. The XRefreshView listener calls getData after a delay, and an EventBus RefreshBean
 * event reloads page 1 and scrolls back to the top. The adapter and the fragment share the same
 * data list, so every change is followed by notifyDataSetChanged.
 */
package com.elraren.yiwu.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.BoutiqueAdapter;
import com.elraren.yiwu.Bean.CircleAllBean;
import com.elraren.yiwu.Bean.RefreshBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.LoadHeader;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.activity.LoginActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

// 精品
public class BoutiqueFragment extends Fragment {

    private View view;
    private RecyclerView boutique_rv;
    private LinearLayoutManager layoutManager;
    private XRefreshView xrf_refresh;
    private BoutiqueAdapter multipleItemAdapter;
    private List<CircleAllBean.ListBean> data;
    /**
     * Next page to request on load-more; it starts at 2 because page 1 is fetched on creation.
     */
    private int paging = 2;
    private SharedPreferences preferences;
    // 本地登录状态管理
    private static LogInStatus logInStatus;
    private SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_boutique, container, false);
        init();
        // The first fetch uses refresh mode, so it also sets paging back to 2.
        getData(1, "refresh");
        initRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in init, which runs on each onCreateView, so a view is
        // never registered twice.
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        EventBus.getDefault().register(this);
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        editor = preferences.edit();
        logInStatus = new LogInStatus(getContext());
        boutique_rv = view.findViewById(R.id.boutique_rv);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 spare views of view type 0 for reuse.
        recycledViewPool.setMaxRecycledViews(0, 10);
        boutique_rv.setRecycledViewPool(recycledViewPool);
        xrf_refresh = view.findViewById(R.id.xrf_refresh);
        CustomGifHeader header = new CustomGifHeader(getActivity());
        xrf_refresh.setCustomHeaderView(header);
        LoadHeader footerView = new LoadHeader(getActivity());
        xrf_refresh.setCustomFooterView(footerView);
        xrf_refresh.setPullRefreshEnable(true);
        xrf_refresh.setPullLoadEnable(true);

        data = new ArrayList<>();
        multipleItemAdapter = new BoutiqueAdapter(getContext(), data);
        layoutManager = new LinearLayoutManager(getContext());
        boutique_rv.setLayoutManager(layoutManager);
        boutique_rv.setAdapter(multipleItemAdapter);

        // The list is still empty here, so this only draws the empty state until the first reply
        // arrives.
        multipleItemAdapter.notifyDataSetChanged();
    }

    public void getData(final int page, final String string) {
        Log.e("加载数据", page + "==========" + string);
        Log.e("干货数据", Const.FindUrl + "/page/" + page + "/timestamp/" +
            logInStatus.getLoginTime()+"/dry_goods/1");

        // Builds a URL like FindUrl/page/3/timestamp/<login time>/dry_goods/1; a failed request is
        // only logged and the list is left as it was.
        OkHttpUtils.get().url(Const.FindUrl + "/page/" + page + "/timestamp/" +
            logInStatus.getLoginTime()+"/dry_goods/1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("发干货数据请求错误：", e.toString());
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("发干货数据：", s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.getString("status");
                            // The list and the paging counter change only when status is "ok".
                            if (status.equals("ok")) {
                                // Refresh empties the list before page 1 is added; load leaves the
                                // list as it is and advances paging only after a successful reply,
                                // so a failed load asks for the same page next time.
                                if (string.equals("refresh")) {
                                    paging = 2;
                                    data.clear();
                                } else if (string.equals("load")) {
                                    paging++;
                                }
                                Gson gson = new Gson();
                                CircleAllBean dryGoodsBean
                                        = gson.fromJson(s, CircleAllBean.class);
                                // New items are appended after the existing ones, in the order the
                                // server returned them.
                                data.addAll(dryGoodsBean.getList());
                                multipleItemAdapter.notifyDataSetChanged();
                            }else if ("error_001".equals(status)) {
                                // The login redirect happens only when the mode is "default".
                                if (string.equals("default")) {
                                    Toast.makeText(getActivity(),"请重新登录",Toast.LENGTH_SHORT).show();
                                    // 清除本地登录时间戳
                                    editor.putString("timestamp",null);
                                    // commit writes the cleared timestamp synchronously before
                                    // LoginActivity starts.
                                    editor.commit();
                                    // 跳转登录
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.putExtra("type","干货");
                                    startActivityForResult(intent, 1);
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
                // Waits 2000 ms, then sends the request and calls stopRefresh right away, so the
                // header hides before the reply has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新", "下拉刷新");
                        getData(1, "refresh");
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
                        Log.e("上拉加载刷新", "上拉加载刷新");
                        // Uses the current paging value, e.g. 2 after a refresh; if it succeeds,
                        // paging becomes 3.
                        getData(paging, "load");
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLotters(RefreshBean refreshBean) {
        Log.e("eventBus", refreshBean.isRefresh()+"");
        // Events whose flag is false are ignored; otherwise the list reloads from page 1 and
        // scrolls to the first item.
        if (refreshBean.isRefresh()) {
            getData(1, "refresh");
            Math.random();
            LinearSmoothScroller smoothScroller = new TopSmoothScroller(getActivity());
            smoothScroller.setTargetPosition(0);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }


    /**
     * Snaps the target item to the start of the list instead of stopping once it is just visible,
     * so item 0 lines up with the top edge.
     */
    public class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }
    }

}
