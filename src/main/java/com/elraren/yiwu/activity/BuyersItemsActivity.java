/*
 * Shows the buyer's auction items as a paged RecyclerView inside a pull-to-refresh container.
 * onCreate loads page 1 as a "refresh"; pulling down reloads page 1 and pulling up requests the
 * page held in page, each after a two-second delay. issueManageList adds the stored timestamp to
 * the URL, parses the response and either replaces the list (refresh) or appends to it (load),
 * advancing page only on an "ok" status. An empty-state hint is toggled from the server's count.
 */
package com.elraren.yiwu.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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

public class BuyersItemsActivity extends BaseActivity {

    /**
     * xRefreshView and xrf_refresh are looked up from the same view id, so both refer to the same
     * refresh container.
     */
    private XRefreshView xRefreshView;
    private List<BuyersItemsBean.ListBean> listBeans;
    private AuctionOrderAdapter auctionOrderAdapter;
    private SharedPreferences preferences;
    private LinearLayout hint_ll;
    private RecyclerView commodity_management_lv;
    private XRefreshView xrf_refresh;

    /**
     * Next page for load-more. It starts at 2 because onCreate already requests page 1, and it
     * resets to 2 on every successful refresh.
     */
    private int page = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyers_items);
        init();
        // The request is asynchronous, so the list stays empty until the response arrives.
        issueManageList(Const.buyersItemsUrl + "/page/" + 1, "refresh");
        initRefresh();
    }

    private void init() {
        preferences = getSharedPreferences("YiWu", MODE_PRIVATE);
        Log.e("时间戳", preferences.getString("timestamp", ""));
        hint_ll = findViewById(R.id.hint_ll);
        xRefreshView = findViewById(R.id.xrf_refresh);
        commodity_management_lv = findViewById(R.id.commodity_management_lv);
        xrf_refresh = findViewById(R.id.xrf_refresh);
        //设置是否可以下拉刷新
        xrf_refresh.setPullRefreshEnable(true);
        //设置是否可以上拉加载
        xrf_refresh.setPullLoadEnable(true);
        CustomGifHeader header = new CustomGifHeader(BuyersItemsActivity.this);
        xrf_refresh.setCustomHeaderView(header);
        //创建一个VERTICAL线性布局管理器
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        commodity_management_lv.setLayoutManager(mLinearLayoutManager);

        listBeans = new ArrayList<>();
        // listBeans is given to the adapter and later cleared and refilled in place, followed by
        // notifyDataSetChanged.
        auctionOrderAdapter = new AuctionOrderAdapter(listBeans, BuyersItemsActivity.this);
        commodity_management_lv.setAdapter(auctionOrderAdapter);
    }

    /**
     * 买家商品订单管理
     */
    public void issueManageList(String url, final String type) {
        // The final URL is url + "/timestamp/" + stored value, e.g. buyersItemsUrl +
        // "/page/3/timestamp/" + timestamp; a missing timestamp leaves that last segment empty.
        OkHttpClientManager.getAsyn(url + "/timestamp/" + preferences.getString("timestamp", ""), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("买家商品订单管理", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    // count is read before status is checked, so if any of the three keys is
                    // missing, getString throws and the whole response is dropped in the catch
                    // below.
                    String count = object.getString("count");
                    // The hint appears only when no items are held yet and the server reports
                    // count "0". This check runs before a refresh clears listBeans, so it looks at
                    // the items held before this response.
                    if (listBeans.size() == 0 && count.equals("0")) {
                        hint_ll.setVisibility(View.VISIBLE);
                    } else {
                        hint_ll.setVisibility(View.GONE);
                    }
                    if (status.equals("ok")) {
                        Log.e("数据", status);
                        Log.e("message", message);
                        // Example: after the first load page is 2; a load-more requests page 2
                        // and, if it succeeds, page becomes 3. A failed status leaves page
                        // unchanged, so the next load-more asks for the same page again.
                        if (type.equals("refresh")) {
                            page = 2;
                            listBeans.clear();
                        } else {
                            page = page + 1;
                        }
                        BuyersItemsBean buyersItemsBean = new Gson().fromJson(response, BuyersItemsBean.class);
                        listBeans.addAll(buyersItemsBean.getList());
                        auctionOrderAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(BuyersItemsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initRefresh() {
        //下拉与上拉的监听事件
        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // new Handler() posts to the looper of the thread that creates it, and the reload
                // request is sent after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新", "下拉刷新");
                        issueManageList(Const.buyersItemsUrl + "/page/" + 1, "refresh");
                        // The indicator is stopped right after the asynchronous request is sent,
                        // not when its response arrives.
                        xrf_refresh.stopRefresh();//停止刷新
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("上拉加载刷新", "上拉加载刷新");
                        // Uses page as it stands when the delayed task runs, not when the gesture
                        // started.
                        issueManageList(Const.buyersItemsUrl + "/page/" + page, "load");
                        xrf_refresh.stopLoadMore();//停止加载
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

    public void personalClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:  //返回
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(int netMobile) {

    }
}
