/*
 * Shows a two-column staggered grid of commodities for one member: either that member's own goods
 * or their collection, chosen by the "type" extra. onCreate reads the extras in init and then
 * calls data with "refresh" to load the first batch. initRefresh wires the pull-down and pull-up
 * gestures, which call data again after a 2 s delay on mHandler. data and the adapter share the
 * datas list: a refresh clears it and resets page, a load-more advances page, and each ok response
 * is appended before the adapter redraws. init must run before any data call, because data uses
 * the dialog, list and adapter that init creates.
 */
package com.elraren.yiwu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.UserCommodityAdapter;
import com.elraren.yiwu.Bean.CommodityBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.LoadHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.Utils.LogUtil;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCommodityActivity extends BaseActivity {
    private XRefreshView xrf_refresh;
    private Gson gson;
    private String name;
    private String userid;
    private String pageType;
    /**
     * Backing list shared by reference with userCommodityAdapter. It is only cleared and appended
     * in place and is assigned only in init, so the adapter always sees the same list.
     */
    private List<CommodityBean.DataBean> datas;
    private RecyclerView user_commodity_rv;
    private UserCommodityAdapter userCommodityAdapter;
    private TextView title_tv;
    private ZLoadingDialog loadingDialog;
    private int page=2;//上拉加载时请求的页码
    /**
     * Main-thread handler that runs the delayed gesture callbacks; onDestroy clears it.
     */
    private Handler mHandler = new Handler();
    @Override      protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_commodity);
        init();
        // pageType comes from the "type" extra, so the caller must supply it because equals is
        // called on it directly. The user-centre label selects the member's own goods; any other
        // value selects the collection list.
        if(pageType.equals("用户中心")){
            title_tv.setText(name+"的商品");
            // The first load puts no page segment in the URL; the timestamp is the stored login
            // time.
            data(Const.userCommodityUrl+"/member/"+userid+"/timestamp/"+new LogInStatus(this).getLoginTime(),"refresh");
        }else {
            data(Const.commodityCollectUrl+"/member/"+userid+"/timestamp/"+new LogInStatus(this).getLoginTime(),"refresh");
            title_tv.setText(name+"的收藏");
        }
        initRefresh();
    }

    /**
     * Must run before data is called: it creates the dialog, list and adapter that data uses, and
     * reads the id, type and name extras.
     */
    public void init(){
        xrf_refresh = findViewById(R.id.xrf_refresh);
        xrf_refresh.setPullRefreshEnable(true);
        xrf_refresh.setPullLoadEnable(true);
        CustomGifHeader gifHeader=new CustomGifHeader(this);
        xrf_refresh.setCustomHeaderView(gifHeader);

        LoadHeader loadHeader=new LoadHeader(this);
        xrf_refresh.setCustomFooterView(loadHeader);

        gson=new Gson();
        userid=getIntent().getStringExtra("id");
        Log.e("userid",""+userid);
        pageType=getIntent().getStringExtra("type");
        name=getIntent().getStringExtra("name");

        loadingDialog = new ZLoadingDialog(this);
        loadingDialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                .setLoadingColor(Color.BLACK)
                .setHintText("Loading...");

        datas=new ArrayList<>();
        user_commodity_rv= findViewById(R.id.user_commodity_rv);
        title_tv= findViewById(R.id.title_tv);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        user_commodity_rv.setLayoutManager(manager);
        userCommodityAdapter = new UserCommodityAdapter(datas,this ,pageType);
        user_commodity_rv.setAdapter(userCommodityAdapter);
    }
    /**
     * The type argument picks the mode: "refresh" resets page and empties the list before the
     * request, "load" bumps page, and any other value changes neither. The request is
     * asynchronous, and results are appended only when onResponse runs.
     */
    private void data(String url, final String type){
        loadingDialog.show();
        if(type.equals("refresh")){
            // onLoadMore builds its URL from the current page before data increments it. After a
            // refresh, the first load-more therefore sends /page/2 and leaves page at 3.
            page=2;
            datas.clear();
            // Redraws at once so the old items disappear before the new ones arrive.
            userCommodityAdapter.notifyDataSetChanged();
        }else if(type.equals("load")){
           page++;
        }
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Only the dialog is closed on failure; the list keeps what it had, which is empty
                // after a refresh.
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("用户商品返回",response);
                try {
                    JSONObject object=new JSONObject(response);
                    String status=object.getString("status");
                    String message=object.getString("message");
                    // The body is parsed twice: org.json reads status and message, then Gson maps
                    // the whole body to CommodityBean for its data array.
                    if(status.equals("ok")){
                        CommodityBean bean=gson.fromJson(response,CommodityBean.class);
                        datas.addAll(bean.getData());
                        userCommodityAdapter.notifyDataSetChanged();
                    }
                    // The server's message is toasted whether or not the status is ok.
                    Toast.makeText(UserCommodityActivity.this,message,Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a JSONException, because the catch only logs it.
                loadingDialog.dismiss();
            }
        });
    }

    public void integralClick(View view){
        switch (view.getId()){
            case R.id.rollback_iv:
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A refresh or load-more still in its 2 s delay is dropped with the screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNetChanged(int netMobile) {
        switch (netMobile) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
        }
    }
    private void initRefresh() {
        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // stopRefresh runs right after the request starts, not when it returns, so the
                // header closes before the new data arrives.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新","下拉刷新");
                        if(pageType.equals("用户中心")){
                            title_tv.setText(name+"的商品");
                            data(Const.userCommodityUrl+"/member/"+userid+"/timestamp/"+new LogInStatus(UserCommodityActivity.this).getLoginTime(),"refresh");
                        }else {
                            data(Const.commodityCollectUrl+"/member/"+userid+"/timestamp/"+new LogInStatus(UserCommodityActivity.this).getLoginTime(),"refresh");
                            title_tv.setText(name+"的收藏");
                        }
                        xrf_refresh.stopRefresh();
                    }
                },2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("上拉加载刷新","上拉加载刷新");
                        if(pageType.equals("用户中心")){
                            title_tv.setText(name+"的商品");
                            // page is read here, before data increments it.
                            data(Const.userCommodityUrl + "/page/" + page + "/member/" + userid + "/timestamp/"+new LogInStatus(UserCommodityActivity.this).getLoginTime(),"load");
                        }else {
                            data(Const.commodityCollectUrl+ "/page/" + page + "/member/" + userid + "/timestamp/"+new LogInStatus(UserCommodityActivity.this).getLoginTime(),"load");
                            title_tv.setText(name+"的收藏");
                        }
                        xrf_refresh.stopLoadMore();
                    }
                },2000);
            }

            @Override
            public void onRefresh(boolean isPullDown) {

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
