/*
 * Lists comment and reply reminders with pull-to-refresh and load-more. remind() posts to
 * remindUrl with a page suffix, the stored timestamp and type "0", and the page field tracks the
 * next page to fetch. Both gestures wait two seconds, send the request and stop their indicator at
 * once, without waiting for the response. An "error_login" status hands over to LogInStatus, whose
 * login result comes back in onActivityResult.
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.WordCommentAdapter;
import com.elraren.yiwu.Bean.RemindBean;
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

/**
 * 评论与回复提醒（交易提醒见DealActivity）
 */
public class CommentActivity extends BaseActivity {

    private Gson gson;
    private SharedPreferences preferences;
    private RecyclerView comment_rv;
    private WordCommentAdapter commentAdapter;
    private LinearLayout log_hint_ll;
    private LinearLayout hint_ll;
    private ArrayList<RemindBean.DataBean> beans;
    private XRefreshView word_xfv;
    /**
     * The next page for load-more. It starts at 2 because onCreate loads page 1. After the first
     * load, load-more requests /page/2 and on success sets page to 3; a refresh sets it back to 2.
     */
    private int page = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        init();
        // The first load runs with type "refresh", so it clears the list and resets page.
        remind(Const.remindUrl + "/page/1", "refresh");
        initRefresh();
    }

    private void init() {
        gson = new Gson();
        preferences = getSharedPreferences("YiWu", MODE_PRIVATE);
        comment_rv = findViewById(R.id.comment_rv);
        log_hint_ll = findViewById(R.id.log_hint_ll);
        hint_ll = findViewById(R.id.hint_ll);
        word_xfv = findViewById(R.id.word_xfv);
        word_xfv.setPullRefreshEnable(true);
        word_xfv.setPullLoadEnable(true);
        word_xfv.setCustomHeaderView(new CustomGifHeader(this));
        word_xfv.setCustomFooterView(new LoadHeader(this));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        comment_rv.setLayoutManager(manager);
        beans = new ArrayList<>();
        commentAdapter = new WordCommentAdapter(beans, this);
        comment_rv.setAdapter(commentAdapter);
    }

    public void commentClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    public void remind(String url, final String type) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtil.e("提醒请求失败", String.valueOf(e));
                Toast.makeText(CommentActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
                // The empty hint appears only when nothing is listed, so a failed load-more keeps
                // the existing items on screen.
                if (beans.size()==0){
                    hint_ll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("评论提醒返回数据", response);
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    if (status.equals("ok")) {
                        if (type.equals("refresh")) {
                            // The reset and clear happen only after an "ok" status, so a failed
                            // refresh leaves the old list in place.
                            page = 2;
                            beans.clear();
                        } else {
                            // page advances only on success. An error or a parse failure leaves it
                            // unchanged, so the next load-more asks for the same page again.
                            page++;
                        }
                        RemindBean remindBean = gson.fromJson(response, RemindBean.class);
                        beans.addAll(remindBean.getData());
                        commentAdapter.notifyDataSetChanged();
                        hint_ll.setVisibility(View.GONE);
                    } else if (status.equals("error")) {
                        // An error while items are already listed is silent, and the current list
                        // stays as it is.
                        if (beans.size() == 0) {
                            Toast.makeText(CommentActivity.this, message, Toast.LENGTH_SHORT).show();
                            hint_ll.setVisibility(View.VISIBLE);
                        }
                    } else if (status.equals("error_login")) {
                        // Passes this activity so the login flow can return its result here.
                        new LogInStatus(CommentActivity.this).getLoginStatus(CommentActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")), new OkHttpClientManager.Param("type", "0"));
    }

    private void initRefresh() {
        word_xfv.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            // This overload is left empty; only the no-argument onRefresh below does any work.
            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The Handler is created on the UI thread, so the delayed request starts there.
                // The two-second delay only postpones the request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        remind(Const.remindUrl + "/page/" + page, "load");
                        // The indicator stops as soon as the request is sent, not when the
                        // response arrives.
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
                    @Override
                    public void run() {
                        // A refresh always requests page 1; the response handler then resets page
                        // and clears the list.
                        remind(Const.remindUrl + "/page/1", "refresh");
                        word_xfv.stopRefresh();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录页返回（LogInStatus以请求码1打开，LoginActivity以结果码2返回）
        if (requestCode == 1 && resultCode == 2 && data != null) {
            if ("成功".equals(data.getStringExtra("type"))) {
                log_hint_ll.setVisibility(View.GONE);
                comment_rv.setVisibility(View.VISIBLE);
                // startRefresh fires the refresh listener, which reloads page 1 now that the user
                // is logged in.
                word_xfv.startRefresh();
            } else {
                log_hint_ll.setVisibility(View.VISIBLE);
                comment_rv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNetChanged(int netMobile) {

    }
}
