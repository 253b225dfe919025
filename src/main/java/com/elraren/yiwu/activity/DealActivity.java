/*
 * Shows a paged list of reminders from Const.remindUrl inside an XRefreshView that supports
 * pull-down refresh and pull-up loading. remind() posts to the URL with "/page/N" appended. A
 * "refresh" call reloads page 1 and replaces the rows, and any other type appends and advances the
 * page counter. hint_ll appears only when an error leaves the list empty, and an "error_login"
 * status is passed to LogInStatus. onActivityResult reacts to a login result by showing either the
 * login hint or the list, refreshing the list when login succeeds.
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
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
import com.elraren.yiwu.Adapter.DealAdapter;
import com.elraren.yiwu.Bean.DealBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.LoadHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.Utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DealActivity extends BaseActivity {

    private Gson gson;
    private SharedPreferences preferences;
    private RecyclerView comment_rv;
    private DealAdapter dealAdapter;
    private LinearLayout log_hint_ll;
    private LinearLayout hint_ll;
    private ArrayList<DealBean.DataBean> beans;
    private XRefreshView word_xfv;
    /**
     * The next page to load. onCreate loads page 1, so this starts at 2. For example, a refresh
     * sets 2, load-more requests /page/2, and success makes it 3.
     */
    private int page = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal);
        init();
        // The first load runs before the refresh listener is attached, so it does not go through
        // the delayed handlers.
        remind(Const.remindUrl+"/page/1","refresh");
        initRefresh();
    }

    private void init(){
        gson = new Gson();
        preferences = getSharedPreferences("YiWu",MODE_PRIVATE);
        comment_rv = findViewById(R.id.comment_rv);
        log_hint_ll = findViewById(R.id.log_hint_ll);
        hint_ll = findViewById(R.id.hint_ll);
        beans = new ArrayList<>();
        word_xfv = findViewById(R.id.word_xfv);
        word_xfv.setPullRefreshEnable(true);
        word_xfv.setPullLoadEnable(true);
        CustomGifHeader header = new CustomGifHeader(DealActivity.this);
        word_xfv.setCustomHeaderView(header);
        LoadHeader header1 = new LoadHeader(DealActivity.this);
        word_xfv.setCustomFooterView(header1);

        LinearLayoutManager manager = new LinearLayoutManager(DealActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        comment_rv.setLayoutManager(manager);
        beans = new ArrayList<>();
        // The adapter keeps this list, so clear and addAll in remind show up after
        // notifyDataSetChanged.
        dealAdapter = new DealAdapter(beans,this);
        comment_rv.setAdapter(dealAdapter);
    }

    public void dealClick(View view){
        switch (view.getId()){
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    public void remind(String url, final String type){
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtil.e("提醒请求失败", String.valueOf(e));
                Toast.makeText(DealActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
                // The hint is shown only when nothing is on screen, so a failed load-more keeps
                // the existing rows visible.
                if (beans.size()==0){
                    hint_ll.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onResponse(String response) {
                LogUtil.e("提醒返回数据",response);
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    String message = json.getString("message");

                    if (status.equals("ok")){
                        // Refresh resets the counter and clears the rows before addAll, so page 1
                        // replaces the list.
                        if (type.equals("refresh")){
                            page = 2;
                            beans.clear();
                        }else {
                            // page only advances on an "ok" reply, so a page that fails is
                            // requested again on the next pull.
                            page++;
                        }

                        DealBean dealBean = gson.fromJson(response,DealBean.class);
                        beans.addAll(dealBean.getData());
                        dealAdapter.notifyDataSetChanged();
                        hint_ll.setVisibility(View.GONE);

                    }else if (status.equals("error")){
                        // An error while rows are already shown gives no toast and leaves the list
                        // as it is.
                        if (beans.size()==0){
                            Toast.makeText(DealActivity.this,message,Toast.LENGTH_SHORT).show();
                            hint_ll.setVisibility(View.VISIBLE);
                        }

                    }else if (status.equals("error_login")){
                        new LogInStatus(DealActivity.this).getLoginStatus(DealActivity.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new OkHttpClientManager.Param("timestamp",preferences.getString("timestamp","")),new OkHttpClientManager.Param("type","1"));
    }

    private void initRefresh(){
        word_xfv.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Waits 2000 ms before requesting. stopLoadMore runs as soon as the request is
                // queued, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        Log.e("上拉加载刷新","上拉加载刷新");
                        remind(Const.remindUrl+"/page/"+page,"load");
                        word_xfv.stopLoadMore();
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
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        Log.e("下拉刷新","下拉刷新");
                        // Refresh always asks for page 1, and remind resets page to 2 when the
                        // reply is "ok".
                        remind(Const.remindUrl+"/page/1","refresh");
                        word_xfv.stopRefresh();
                    }
                }, 2000);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("=========",requestCode+" ======"+resultCode);
        // Only resultCode 2 with requestCode 1 is handled. The "type" extra then picks between
        // showing the list and showing the login hint.
        if (resultCode == 2){
            if (requestCode == 1){
                Log.e("=========",data.getStringExtra("type")+" ======"+data.getStringExtra("type"));
                if ((data.getStringExtra("type")).equals("成功")){

                    Log.e("=========",data.getStringExtra("type"));
                    log_hint_ll.setVisibility(View.GONE);
                    comment_rv.setVisibility(View.VISIBLE);
                    // After a successful result the list becomes visible and the view starts a
                    // refresh to reload its contents.
                    word_xfv.startRefresh();
                }else if ((data.getStringExtra("type")).equals("失败")){
                    log_hint_ll.setVisibility(View.VISIBLE);
                    comment_rv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onNetChanged(int netMobile) {
        // Same mapping as elsewhere: -1 is no network, 0 mobile and 1 Wi-Fi. Each is only logged.
        switch (netMobile){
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
}
