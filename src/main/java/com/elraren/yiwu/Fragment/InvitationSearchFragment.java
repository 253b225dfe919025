/*
 * Shows search results for a keyword that arrives by local broadcast. registerReceiver stores the
 * keyword and, for position 0, calls data with "default". data fetches JSON asynchronously, fills
 * the shared circleList, and posts a message that mHandler turns into adapter updates on
 * circle_XRV. initRefresh wires pull-to-refresh and load-more to data with "refresh" and "load",
 * and load-more uses the paging counter for the page segment. onCreateView calls init first
 * because it creates the list, the handler and the refresh view that the other steps use, and
 * onDestroyView unregisters the receiver.
 */
package com.elraren.yiwu.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.FindAdapter;
import com.elraren.yiwu.Bean.CircleAllBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.activity.LoginActivity;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationSearchFragment extends com.elraren.yiwu.base.BaseFragment {

    private View view;

    private XRefreshView xrfRefresh;
    private XRecyclerView circle_XRV;
    private ImageView ivGif;
    private FindAdapter mFindAdapter;
    private boolean refresh_b = false;    //是否到底
    private Handler mHandler;
    /**
     * Starts at 2 because a search or refresh fetches the first page without a page segment. Each
     * successful load moves it on by one, and a refresh or new search resets it to 2.
     */
    private int paging = 2;//页数
    private List<CircleAllBean.ListBean> circleList;
    private List<String> pathList;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String timestamp;
    private ArrayList<Integer> imagePath;
    private ArrayList<String> imageTitle;
    private Banner mBanner;
    private View headView;
    private View mHeaderView;
    private String name;
    /**
     * This holds the index taken from the last search broadcast, with 0 as the default when the
     * extra is absent.
     */
    private int position;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver mReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_circle, container, false);
        init();
        initRefresh();
        registerReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the registration in onCreateView, so each new view registers
        // its own receiver and a destroyed view stops receiving searches.
        broadcastManager.unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    /**
     * 搜索广播
     */
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.yiwu.search");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The keyword is kept in a field so later refresh and load-more requests reuse the
                // last searched term.
                name = intent.getStringExtra("content");
                position = intent.getIntExtra("position", 0);
                Log.e("查询的内容", position + "");
                // Only position 0 starts a request here; any other position just records name and
                // position.
                if (position == 0) {
                    // For example, the keyword abc gives Const.FindUrl + "/key_content/abc", which
                    // has no page segment and so fetches the first page.
                    data(Const.FindUrl + "/key_content/" + name, "default");
                }
            }
        };
        broadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private void data(final String url, String type) {
        Log.e("发现url", url);
        // The callback runs later. onError is empty, so a failed request leaves the list, the
        // paging counter and the adapter as they were.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("搜索", response);
                // The response can arrive after the fragment has detached, and the toasts and
                // intents below all need the activity.
                if (getActivity() == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    // "ok" fills the list, "error_001" sends the user to login, and "error_003"
                    // shows a not-found toast. "error_002" and any other status change nothing.
                    if (status.equals("ok")) {
                        // The list is cleared when an "ok" response arrives, just before it is refilled.
                        if (type.equals("refresh") | type.equals("default")) {
                            circleList.clear();
                        }
                        JSONArray list = jsonObject.optJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            // Each item is copied field by field. optString gives an empty string
                            // and optInt gives 0 when a key is absent.
                            JSONObject optJSONObject = list.optJSONObject(i);
                            CircleAllBean.ListBean listBean = new CircleAllBean.ListBean();
                            listBean.setId(optJSONObject.optString("id"));
                            listBean.setContent(optJSONObject.optString("content"));
                            listBean.setDate(optJSONObject.optString("date"));
                            listBean.setImage_url(optJSONObject.optString("image_url"));
                            listBean.setTime(optJSONObject.optString("time"));
                            listBean.setVideo(optJSONObject.optString("video"));
                            listBean.setReward(optJSONObject.optString("reward"));
                            listBean.setCheck(optJSONObject.optString("check"));
                            listBean.setBrowse(optJSONObject.optString("browse"));
                            listBean.setPraise(optJSONObject.optString("praise"));
                            listBean.setPraise_add(optJSONObject.optInt("praise_add"));
                            listBean.setCollect(optJSONObject.optString("collect"));
                            listBean.setComment(optJSONObject.optString("comment"));
                            listBean.setDelete(optJSONObject.optString("delete"));
                            listBean.setOffer_a_reward(optJSONObject.optString("offer_a_reward"));
                            listBean.setOffer_a_reward_status(optJSONObject.optString("offer_a_reward_status"));
                            listBean.setA_member(optJSONObject.optString("a_member"));
                            listBean.setNumber_of_votes(optJSONObject.optString("number_of_votes"));

                            // The nested "member" object is mapped into its own MemberBean and
                            // attached to the item.
                            JSONObject jsonObject1 = optJSONObject.optJSONObject("member");
                            CircleAllBean.ListBean.MemberBean memberBean = new CircleAllBean.ListBean.MemberBean();
                            memberBean.setId(jsonObject1.optString("id"));
                            memberBean.setAvatar(jsonObject1.optString("avatar"));
                            memberBean.setName(jsonObject1.optString("name"));
                            memberBean.setSex(jsonObject1.optString("sex"));
                            memberBean.setTotal_integral(jsonObject1.optString("total_integral"));
                            memberBean.setAdmin(jsonObject1.optString("admin"));
                            memberBean.setIntegral_find(jsonObject1.optString("integral_find"));
                            memberBean.setLevel(jsonObject1.optInt("level"));
                            listBean.setMember(memberBean);

                            List<String> imagepath_list = new ArrayList<String>();
                            // Image URLs are copied from "image_json" in array order.
                            JSONArray image = optJSONObject.optJSONArray("image_json");
                            for (int j = 0; j < image.length(); j++) {
                                imagepath_list.add(image.optString(j));
                            }
                            listBean.setImage_json(imagepath_list);
                            circleList.add(listBean);
                        }
                        /**
                         * 判断刷新
                         */
                        if (type.equals("refresh")) {
                            // Message 1 rebuilds the adapter. paging goes back to 2 because the
                            // list now holds only the first page again.
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                            paging = 2;
                        } else if (type.equals("default")) {
                            // Message 3 also installs the layout manager, which a new search needs
                            // before the adapter can show rows.
                            Message msg = new Message();
                            msg.what = 3;
                            mHandler.sendMessage(msg);
                            paging = 2;
                        }
                        /**
                         * 上拉加载
                         */
                        else if (type.equals("load")) {
                            Toast.makeText(getActivity(), "加载", Toast.LENGTH_LONG).show();
                            // paging advances only after a successful load. For example, after a
                            // search paging is 2, load-more requests /page/2, and an "ok" answer
                            // makes it 3.
                            paging++;
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        }
                    } else if ("error_001".equals(status)) {
                        Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
                        // 跳转到登录界面
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        // The host activity is finished after starting the login screen, so Back
                        // does not return to this search.
                        getActivity().finish();
                    } else if ("error_002".equals(status)) {

                    } else if ("error_003".equals(status)) {
                        Toast.makeText(getActivity(), "没有搜索到", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only printed, and the UI keeps what it showed before.
                    e.printStackTrace();
                }

            }

        });
    }

    private void init() {
        circle_XRV = view.findViewById(R.id.circle_XRV);
        xrfRefresh = view.findViewById(R.id.xrf_refresh);
        xrfRefresh.setPullRefreshEnable(true);
        xrfRefresh.setPullLoadEnable(true);
        //自定义GifHeader
        CustomGifHeader header = new CustomGifHeader(getActivity());
        xrfRefresh.setCustomHeaderView(header);
        //Sharedpreferences存储
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        // The stored timestamp is read as an empty string when the "YiWu" preferences have none.
        timestamp = preferences.getString("timestamp", "");

        circleList = new ArrayList<>();
        pathList = new ArrayList<>();

        // A Handler built with no arguments binds to the Looper of the thread running init, here
        // the main thread from onCreateView, so the UI changes below run there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        Log.e("zhixing", "zhixing111111");
                        // Case 1 attaches a new adapter over the same circleList and ends the
                        // list's refresh indicator.
                        mFindAdapter = new FindAdapter(circleList, getActivity());
                        circle_XRV.setAdapter(mFindAdapter);
                        //刷新完成
                        circle_XRV.refreshComplete();
                        break;
                    case 2:
                        // The threshold counts every item loaded so far, not just the new page.
                        // Loading more is switched off only when refresh_b is set, but the toast
                        // shows either way.
                        if (circleList.size() < 30) {
                            if (refresh_b) {
                                circle_XRV.setLoadingMoreEnabled(false);         //上拉加载禁止
                            }
                            Toast.makeText(getContext(), "已经到底喽", Toast.LENGTH_SHORT).show();
                        }
                        // The adapter exists by this point, because load-more only sends a request
                        // once mFindAdapter is non-null.
                        mFindAdapter.notifyDataSetChanged();
                        circle_XRV.refreshComplete();
                        break;
                    case 3:
                        mFindAdapter = new FindAdapter(circleList, getActivity());
                        // Case 3 sets a vertical LinearLayoutManager before attaching the adapter.
                        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        ((LinearLayoutManager) linearLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                        circle_XRV.setLayoutManager(linearLayoutManager);
                        circle_XRV.setAdapter(mFindAdapter);
                        break;
                }
            }

        };
    }

    private void initRefresh() {
        xrfRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // The request is sent after a 2000 ms delay. stopRefresh is called right after
                // data returns, before the response arrives, because data is asynchronous.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新", "下拉刷新");
                        // If no search broadcast has arrived yet, name is null and string
                        // concatenation puts the text "null" in the path.
                        data(Const.FindUrl + "/key_content/" + name, "refresh");
                        xrfRefresh.stopRefresh();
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
                        // Load-more needs both a keyword and an adapter from an earlier search.
                        // For example, the keyword abc with paging 3 requests
                        // .../key_content/abc/page/3.
                        if (name != null && mFindAdapter != null) {
                            data(Const.FindUrl + "/key_content/" + name + "/page/" + paging, "load");
                        }
                        // The load-more indicator is stopped whether or not a request was sent.
                        xrfRefresh.stopLoadMore(); //停止加载刷新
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

    /**
     * 重写base方法，监听网络变化下
     */
    @Override
    public void onNetChanged(int type) {
        // Network changes are only logged here; the search state does not change.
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
