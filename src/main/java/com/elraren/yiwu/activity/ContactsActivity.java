/*
 * Shows a vertical list of the users the account follows, fetched from Const.myAttentionUrl, and
 * lets the user search for people with the keyboard's search action and send the adapter's chosen
 * entries back to the calling screen. Both the first fetch and every search fill the same beans
 * list that the adapter wraps, so init must build the adapter before any request starts. Search
 * results are rebuilt as DataBean objects that wrap a FollowedBean, so they display like the
 * fetched entries. The confirm button returns contactsAdapter.getlist() under the "data" extra
 * with RESULT_OK.
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.ContactsAdapter;
import com.elraren.yiwu.Bean.AttentionListBean;
import com.elraren.yiwu.Bean.ContactsBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.Utils.LogUtil;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsActivity extends BaseActivity {

    private RecyclerView contacts_rc;

    private List<ContactsBean> contactsBeans;
    private ContactsAdapter contactsAdapter;
    /**
     * Owned by the activity and handed to the adapter by reference, so requests change it in place
     * and then call notifyDataSetChanged to redraw.
     */
    private List<AttentionListBean.DataBean> beans;

    private Gson gson;
    private SharedPreferences preferences;
    private String id;
    private ZLoadingDialog loadingDialog;
    private TextView confirm_tv;
    private EditText market_seek_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        // init has to run before getData, which uses loadingDialog, preferences, beans and the
        // adapter that init creates.
        init();
        getData(Const.myAttentionUrl);
    }

    public void init(){
        loadingDialog = new ZLoadingDialog(this);
        loadingDialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)//设置类型
                .setLoadingColor(Color.BLACK)//颜色
                .setHintText("Loading...");

        gson = new Gson();
        id = getIntent().getStringExtra("id");
        preferences = getSharedPreferences("YiWu",MODE_PRIVATE);
        getIntent().getStringArrayListExtra("call");
        market_seek_tv = findViewById(R.id.market_seek_tv);
        contacts_rc = findViewById(R.id.contacts_rc);

        LinearLayoutManager manager = new LinearLayoutManager(ContactsActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contacts_rc.setLayoutManager(manager);
        beans = new ArrayList<>();
        contactsAdapter = new ContactsAdapter(beans,ContactsActivity.this);
        contacts_rc.setAdapter(contactsAdapter);

        market_seek_tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (true). Any other editor action returns false
                // so the default handling still happens.
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    String keywor = market_seek_tv.getText().toString();
                    // The "刷新" type makes data clear the list first, so search results replace
                    // what is shown instead of adding to it.
                    data(Const.searchUrl,"刷新",keywor);
                    return true;
                }
                return false;
            }
        });
    }

    public void personalClick(View view){
        switch (view.getId()){
            case R.id.rollback_iv:
                finish();
                break;
            case R.id.confirm_tv:
                ArrayList<AttentionListBean.DataBean.FollowedBean> list1 = contactsAdapter.getlist();
                Intent intent = new Intent();
                // An ArrayList goes through the Serializable overload of putExtra, so the caller
                // reads it back with getSerializableExtra.
                intent.putExtra("data",list1);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    public void getData(String url){
        // The dialog is dismissed in onError and at the end of onResponse. The JSONException catch
        // falls through to that dismiss too.
        loadingDialog.show();
        Log.e("关注列表请求接口",url);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("关注列表返回",response);
                try {
                    JSONObject json = new JSONObject(response);
                    // getString throws if a key is missing. That skips both branches but still
                    // reaches the dismiss below.
                    String status = json.getString("status");
                    String message = json.getString("message");
                    if (status.equals("ok")){
                        AttentionListBean attention = gson.fromJson(response,AttentionListBean.class);
                        // Appends without clearing, because this is only called once, from
                        // onCreate, when the list is empty.
                        beans.addAll(attention.getData());
                        contactsAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(ContactsActivity.this,message,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDialog.dismiss();
            }
        },new OkHttpClientManager.Param("timestamp",preferences.getString("timestamp","")),new OkHttpClientManager.Param("type","1"));
    }

    @Override
    public void onNetChanged(int netMobile) {
        // Logs -1 as no network, 0 as mobile and 1 as Wi-Fi. Other values are ignored.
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

    /**
     * Any type other than "刷新" appends to the current rows.
     */
    public void data(String url, String type, String keyword){
        if (type.equals("刷新")){
            beans.clear();
            contactsAdapter.notifyDataSetChanged();
        }
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }
            @Override
            public void onResponse(String response) {
                LogUtil.e("搜索人返回",response);
                try {
                    JSONObject json = new JSONObject(response);
                    // optString gives an empty string for a missing key, so a reply with no status
                    // goes to the toast branch.
                    String status = json.optString("status");
                    String message = json.optString("message");

                    if (status.equals("ok")){
                        JSONArray array = json.optJSONArray("list");
                        List<AttentionListBean.DataBean> list = new ArrayList<>();
                        for (int i=0;i<array.length();i++){
                            AttentionListBean.DataBean bean = new AttentionListBean.DataBean();
                            AttentionListBean.DataBean.FollowedBean followed = new AttentionListBean.DataBean.FollowedBean();
                            // Each field is read with getString, so one element without id, name
                            // or avatar throws and abandons the whole batch. This local id hides
                            // the field of the same name.
                            String id = array.optJSONObject(i).getString("id");
                            String name = array.optJSONObject(i).getString("name");
                            String avatar = array.optJSONObject(i).getString("avatar");

                            followed.setId(id);
                            followed.setName(name);
                            followed.setAvatar(avatar);
                            bean.setFollowed(followed);
                            list.add(bean);
                        }
                        // Rows are added only after the loop finishes, so a parse failure partway
                        // through adds none of them.
                        beans.addAll(list);
                        contactsAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(ContactsActivity.this,""+message,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new OkHttpClientManager.Param("key_name",(keyword)),new OkHttpClientManager.Param("timestamp",new LogInStatus(ContactsActivity.this).getLoginTime()));
    }
}
