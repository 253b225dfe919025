/*
 * Lets the user withdraw part of a balance, passed in by the launching intent, to an account that
 * is typed twice. init reads and shows the balance and wires the confirm button. The click handler
 * checks the amount and both account fields, and calls affirm only when every check passes. affirm
 * posts the request asynchronously, together with a timestamp stored in the "YiWu" preferences. A
 * success toast appears only when the reply's status field equals "ok", and onNetChanged just logs
 * connectivity changes reported by BaseActivity.
 */
package com.elraren.yiwu.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的余额的提现界面
 */
public class EmbodyActivity extends BaseActivity {

    /**
     * Amount field, then the account field and its confirmation copy; the two account fields must
     * match exactly before a request is sent.
     */
    private EditText minimum_price_et,alipay_et,alipay_a_et;
    private TextView affirm_tv,balance_tv;
    /**
     * Parsed once in init from the intent's "balance" extra; every withdrawal check compares
     * against this stored value, not a refreshed one.
     */
    private double balance;
    private SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embody);
        
        
        init();
    }

    /**
     * Finishes the screen when the view with id return_iv is clicked; clicks from any other view
     * do nothing.
     */
    public void redPacketClick(View view){
         if(view.getId()==R.id.return_iv)finish();
    }
    /**
     * 初始化控件
     */
    public void init(){
        // The launching intent must supply "balance" as a numeric string, because it is parsed
        // here before any view is looked up.
        balance = Double.parseDouble(getIntent().getStringExtra("balance"));
        preferences = getSharedPreferences("YiWu",MODE_PRIVATE);

        minimum_price_et=findViewById(R.id.minimum_price_et);
        alipay_et=findViewById(R.id.alipay_et);
        alipay_a_et=findViewById(R.id.alipay_a_et);
        balance_tv=findViewById(R.id.balance_tv);
        balance_tv.setText(balance+"");

        affirm_tv=findViewById(R.id.affirm_tv);


        affirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = minimum_price_et.getText().toString();
                if(amount!=null&&!amount.isEmpty()){
                    int money = Integer.parseInt(amount);
                    Log.e("money",money+"");
                    // A 0.5% fee is added on top of the amount: withdrawing 300 gives a fee of
                    // 1.5, so the balance must be at least 301.5.
                    double service_charge = money * 0.005;
                    String alipay = alipay_et.getText().toString();
                    String alipay2 = alipay_a_et.getText().toString();
                    // When this check fails, the else-if chain tests the rules in order (minimum
                    // 300, balance covers amount plus fee, accounts match), so only the first
                    // failed rule's message is shown.
                    if(money>=300&&(money+service_charge)<=balance&&alipay.equals(alipay2)){
                        affirm(money+"",service_charge+"",alipay);
                    }else if(money<300){
                        Toast.makeText(EmbodyActivity.this,"提现金额小于300",Toast.LENGTH_SHORT).show();
                    }else if((money+service_charge)>balance){
                        Toast.makeText(EmbodyActivity.this,"余额不足",Toast.LENGTH_SHORT).show();
                    }else if(!alipay.equals(alipay2)){
                        Toast.makeText(EmbodyActivity.this,"输入账号不一致",Toast.LENGTH_SHORT).show();
                    }
                }else if(amount==null||amount.isEmpty()){
                    Toast.makeText(EmbodyActivity.this,"请输入金额",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 点击确定按钮的提现操作
     */
    public void affirm(String money,String charge,String alipay){
        Log.e("提现",money+"============="+charge+"=========="+alipay);
        OkHttpClientManager.postAsyn(Const.arechargeUrl,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("提现返回数据",response);
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when status is missing, which is
                            // caught and only printed; any status other than "ok" shows nothing.
                            String result = jsonObject.getString("status");
                            if(result.equals("ok")){
                                Toast.makeText(EmbodyActivity.this,"提现成功，等待确认",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }
                },
                new OkHttpClientManager.Param("timestamp",preferences.getString("timestamp","")),
                new OkHttpClientManager.Param("money",money+""),
                new OkHttpClientManager.Param("service_charge",charge+""),
                new OkHttpClientManager.Param("alipay",alipay));
    }
    /**
     * 监听网络变化switch case判断
     */
    @Override
    public void onNetChanged(int netState) {
        // Maps -1 to no network, 0 to mobile and 1 to Wi-Fi, logging each; any other value is
        // ignored.
        switch(netState){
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
