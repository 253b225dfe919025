/*
 * Shows either the accounts the user follows or the user's followers in a ListView, chosen by the
 * intent's type extra, and lets a row be unfollowed. onCreate runs init, which sets up the loading
 * dialog, Gson, the backing list and the adapter, then calls getData with myAttentionUrl. getData
 * posts timestamp and type, parses the reply and appends the returned entries to list. The
 * adapter's click callback calls cancel, which posts the row id and drops that row when the server
 * answers ok. list is shared by the adapter, getData and cancel.
 */
package com.elraren.yiwu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.AttentionAdapter;
import com.elraren.yiwu.Bean.AttentionListBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Interface.MyOnItemClickListener;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.Utils.LogUtil;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注/粉丝
 *
 */

public class AttentionActivity extends BaseActivity {
    private ListView attention_lv;
    private TextView title_tv;
    private String type;//判断是关注还是粉丝   1:关注  其他:粉丝
    private AttentionAdapter mAttentionAdapter;
    private List<AttentionListBean.DataBean>list;
    private Gson gson;
    private ZLoadingDialog loadingDialog;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        init();
        getData(Const.myAttentionUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends a sticky "1" event on close; because it is sticky, EventBus also delivers it to
        // subscribers that register afterwards.
        EventBus.getDefault().postSticky("1");
    }

    private void init() {
        // getData reads the timestamp from this "YiWu" preference file, defaulting to an empty
        // string when none is stored.
        preferences = getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        //初始化加载数据弹出框
        loadingDialog = new ZLoadingDialog(this);
        loadingDialog.setLoadingBuilder( Z_TYPE.ROTATE_CIRCLE).setLoadingColor(Color.BLACK).setHintText("Loading...");
        gson = new Gson();

        list = new ArrayList<>();
        // The type extra must be present, because equals is called on it directly; any value other
        // than "1" takes the else branch.
        type = getIntent().getStringExtra( "type" );
        title_tv = findViewById(R.id.title_tv);
        if (type.equals( "1")){
            title_tv.setText("关注" );
        }else {
            title_tv.setText("粉丝");
        }

        attention_lv = findViewById(R.id.attention_lv);

        mAttentionAdapter = new AttentionAdapter(list,this,type);
        attention_lv.setAdapter(mAttentionAdapter);
        mAttentionAdapter.setMyOnClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view) {
                // pos indexes list; cancel removes that same entry once the server answers.
                cancel(list.get(pos).getId(),pos);
            }
        });
    }

    /**
     * 点击事件
     * @param view
     */
    public void setlClick(View view){
        // Only rollback_iv closes the screen; other ids are ignored.
        switch (view.getId()){
            case R.id.rollback_iv:
                this.finish();
                break;
        }
    }

    /**
     * 列表数据请求
     */
    public void getData(String url){
        Log.e( "关注列表请求接口", url );
        //显示弹出框
        loadingDialog.show();
        // The dialog opened just before is closed in both callbacks, including after a
        // JSONException, since the dismiss call sits after the try block.
        OkHttpClientManager.postAsyn( url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                //隐藏弹出框
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("关注",response );
                //解析json
                try {
                    JSONObject object = new JSONObject( response );
                    String status = object.getString( "status" );
                    String message = object.getString( "message" );
                    // Only status "ok" fills the list; otherwise the server's message is shown as
                    // a toast and the list stays as it was.
                    if (status.equals( "ok" )){
                        AttentionListBean mAttentionListBean = gson.fromJson( response,AttentionListBean.class );
                        // Entries are appended, not replaced, so calling getData again adds the
                        // same rows a second time.
                        list.addAll( mAttentionListBean.getData() );
                        mAttentionAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText( AttentionActivity.this, message, Toast.LENGTH_SHORT ).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //隐藏弹出框
                loadingDialog.dismiss();
            }
        },
                new OkHttpClientManager.Param( "timestamp", preferences.getString("timestamp", "") ),
                new OkHttpClientManager.Param( "type", type )
        );
        // Logs right after the request is queued, before any reply arrives.
        Log.e( "类型", type );
    }
    @Override
    public void onNetChanged(int netMobile) {
        // Logs a label for 1, 0 and -1; other values are ignored.
        switch (netMobile) {
            case 1:
                Log.e("全局监听网络状态","WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态","移动网络");
                break;
            case -1:
                Log.e("全局监听网络状态","没有网络");
                break;
        }
    }


    /**
     * 取消关注
     * @param id
     * @param position
     */
    public void cancel(final String id, final int position){
        final AttentionListBean.DataBean item = list.get( position );
        // Network errors are ignored: onError does nothing, so the row stays and no message is
        // shown. The timestamp sent here comes from LogInStatus.getLoginTime, not from the
        // preference read in getData.
        OkHttpClientManager.postAsyn( Const.cancelAttentionUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject( response );
                    String status = object.getString( "status" );
                    String message = object.getString( "message" );
                    // Both branches toast the server's message; only "ok" changes the list.
                    if (status.equals( "ok" )){
                        // Removes the entry captured at tap time, so shifts in the list between
                        // the tap and this reply do not affect which row is removed.
                        list.remove( item );
                        mAttentionAdapter.notifyDataSetChanged();

                        Toast.makeText( AttentionActivity.this, message, Toast.LENGTH_SHORT ).show();
                    }else {
                        Toast.makeText( AttentionActivity.this, message, Toast.LENGTH_SHORT ).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        },
                new OkHttpClientManager.Param( "id", id ),
                new OkHttpClientManager.Param( "timestamp", new LogInStatus( this ).getLoginTime())
                );


    }
}
