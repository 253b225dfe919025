/*
 * Shows the collected goods of the member whose id arrives in the intent, in a two-column
 * staggered grid. The first load, pull-to-refresh and load-more all go through data, which resets
 * or advances the shared page counter and then fetches a URL built from Const.commodityCollectUrl,
 * the member id and the login timestamp. A response with status "ok" is parsed by Gson and
 * appended to the list the adapter holds, which is why a refresh has to clear that list first. An
 * "error" status on an empty list shows the hint layout. The refresh and load-more handlers each
 * wait 2000 ms before they request.
 */
package com.elraren.yiwu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.MyCollectAdapter;
import com.elraren.yiwu.Bean.MyBean;
import com.elraren.yiwu.Bean.MyCollectBean;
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

public class MyCollectActivity extends BaseActivity {

    private RecyclerView user_commodity_rv;
    private MyCollectAdapter myCollectAdapter;
    private XRefreshView xrf_refresh;
    private List<MyCollectBean.DataBean> data;
    private Gson gson;
    private TextView title_tv;
    private String type; //判断几个用户主页
    private String id; //个人信息ID
    private String name; //个人名字
    private LinearLayout hint_ll;
    private ZLoadingDialog loadingDialog;//加载
    private MyBean.DataBean dataBean;  //个人资料

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_commodity);
        init();
        // Set after init because title_tv is only looked up there.
        title_tv.setText("收藏");
        // The first request carries no page segment; paged requests come only from onLoadMore.
        data(Const.commodityCollectUrl+"/member/"+id+"/timestamp/"+new LogInStatus(MyCollectActivity.this).getLoginTime(),"refresh");
        initRefresh();
    }

    /**
     * Next page for load-more; it starts at 2, the page the first load-more asks for after the
     * unpaged first request.
     */
    private int page=2;
    public void init()
    {
        xrf_refresh= findViewById(R.id.xrf_refresh);
        xrf_refresh.setPullRefreshEnable(true);
        xrf_refresh.setPullLoadEnable(true);
        CustomGifHeader header2 = new CustomGifHeader(this);
        xrf_refresh.setCustomHeaderView(header2);
        LoadHeader loadHeader=new LoadHeader(this);
        xrf_refresh.setCustomFooterView(loadHeader);
        gson=new Gson();
        id=getIntent().getStringExtra("id");
        name=getIntent().getStringExtra("name");
        // The "myBean" extra is cast to MyBean.DataBean and passed on to the adapter.
        dataBean= (MyBean.DataBean) getIntent().getSerializableExtra("myBean");

        loadingDialog = new ZLoadingDialog(this);
        loadingDialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)//设置类型
                .setLoadingColor(Color.BLACK)//颜色
                .setHintText("Loading...");

        data=new ArrayList<>();

        user_commodity_rv= findViewById(R.id.user_commodity_rv);
        title_tv= findViewById(R.id.title_tv);

        hint_ll= findViewById(R.id.hint_ll);

        // Two columns, each item taking its own height.
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        user_commodity_rv.setLayoutManager(staggeredGridLayoutManager);

        // The adapter keeps this same list object, so data changes it in place and calls
        // notifyDataSetChanged instead of building a new adapter.
        myCollectAdapter=new MyCollectAdapter(data,MyCollectActivity.this,type,dataBean);
        user_commodity_rv.setAdapter(myCollectAdapter);

    }

    private void data(String url,final String text)
    {
        // Any text other than "refresh" or "load" leaves the page and the list as they are.
        if (text.equals("refresh"))
        {
            page=2;
            // The list is cleared before the request, so the grid stays empty until the response
            // arrives.
            data.clear();
            myCollectAdapter.notifyDataSetChanged();
        }
        else if (text.equals("load"))
        {
            // The URL already holds the old page number when this runs, so the increment readies
            // the next one. After a refresh, load-more asks for page 2 and leaves page at 3, and
            // the next load-more asks for page 3.
            page++;
        }

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network error only dismisses the loading dialog; the list and the hint stay
                // unchanged.
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("收藏商品返回",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // getString throws JSONException when "status" or "message" is missing, and
                    // the catch below only prints it.
                    String status=jsonObject.getString("status");
                    String message=jsonObject.getString("message");

                    if (status.equals("ok"))
                    {
                        MyCollectBean hpBean=gson.fromJson(response,MyCollectBean.class);
                        // New items are appended, so a load-more adds to what a refresh has
                        // already shown.
                        data.addAll(hpBean.getData());
                        myCollectAdapter.notifyDataSetChanged();
                        hint_ll.setVisibility(View.GONE);
                    }
                    else if (status.equals("error"))  {
                        // An error status shows the hint and the server message only when nothing
                        // is listed yet; a failed load-more with items on screen shows nothing.
                        if (data.size()==0)
                        {
                            hint_ll.setVisibility(View.VISIBLE);
                            Toast.makeText(MyCollectActivity.this,message,Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void integralClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }
    /**
     * 监听网络
     * @param networkType
     */
    @Override
    public void onNetChanged(int networkType) {
        // 监听网络
        switch (networkType)
        {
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

    /**
     * 刷新
     */
    private void initRefresh()
    {
        xrf_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // The request starts only after a 2000 ms delay, and stopRefresh runs right after
                // it starts, not when the response comes back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新","下拉刷新");
                        data(Const.commodityCollectUrl+"/member/"+id+"/timestamp/"+new LogInStatus(MyCollectActivity.this).getLoginTime(),"refresh");
                        xrf_refresh.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("上拉加载刷新","上拉加载刷新");
                        // Unlike a refresh, this URL carries the page segment before the member
                        // id.
                        data(Const.commodityCollectUrl+"/page/"+page+"/member/"+id+"/timestamp/"+new LogInStatus(MyCollectActivity.this).getLoginTime(),"load");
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the dialog so it goes away with the activity.
        loadingDialog.cancel();
    }
}
