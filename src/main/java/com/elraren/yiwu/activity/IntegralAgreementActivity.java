/*
 * Shows a rule or explanation text whose title comes from the "name" intent extra. onCreate binds
 * the views, then gzData posts an id chosen from that title to the rule URL and renders the
 * returned HTML content into agreement_tv. When the status is not "ok", the server message is
 * shown as a toast instead.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralAgreementActivity extends BaseActivity {

    private ImageView return_iv;
    private TextView name_tv;
    private TextView agreement_tv;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_agreement);
        init();
        gzData();
    }

    private void init() {
        name_tv = findViewById(R.id.name_tv);
        // name drives both the title and the id choice in gzData, so it has to be set before
        // gzData runs.
        name = getIntent().getStringExtra("name");
        name_tv.setText(name);
        agreement_tv = findViewById(R.id.agreement_tv);
        return_iv = findViewById(R.id.return_iv);
        return_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void gzData(){
        // The title "积分规则" maps to id "2" and "干货说明" to "524"; any other title sends an empty id.
        String id = "";
        if (name.equals("积分规则")) {
            id = "2";
        }else if(name.equals("干货说明")){
            id = "524";
        }
        LogUtil.e("用户协议", Const.ruleUrl);
        OkHttpClientManager.postAsyn(Const.ruleUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("使用协议", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string for a missing key instead of throwing, so
                    // the catch below only covers a body that is not valid JSON.
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    if (status.equals("ok")) {
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        String content = dataJson.optString("content");
                        // content is treated as HTML and converted to styled text before display.
                        agreement_tv.setText(Html.fromHtml(content));
                    } else {
                        Toast.makeText(IntegralAgreementActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new OkHttpClientManager.Param("id", id));
    }

    @Override
    public void onNetChanged(int netMobile) {
    }
}
