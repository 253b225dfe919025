/*
 * Shows the user's wallet balance and lets them recharge it through Alipay, with income and
 * expense records on two swipeable tabs. data() fetches the balance into the shared balance field,
 * which the withdrawal button and the payment handler both read. Recharging runs in a chain: the
 * dialog's confirm button calls signature(), the server's response goes to alipay(), a worker
 * thread runs the payment, and myHandler handles the result on the main thread. init() must run
 * before data(), because data() reads preferences and its callback writes to views that init()
 * looks up.
 */
package com.elraren.yiwu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.Adapter.RecordAdapter;
import com.elraren.yiwu.Bean.MyBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Fragment.DetailFragment;
import com.elraren.yiwu.Fragment.ExpendDetailFragment;
import com.elraren.yiwu.Pay.AuthResult;
import com.elraren.yiwu.Pay.PayResult;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 钱包页面
public class WalletActivity extends BaseActivity{

    /**
     * Opened on the "YiWu" file; its "timestamp" entry goes into the balance URL, the order number
     * and the signature request, with an empty string used when it is missing.
     */
    private SharedPreferences preferences;
    private TextView request_withdrawal_tv,recharge_tv,balance_tv,rule_tv;
    private Dialog dialog;
    private TextView affirm_tv,cancel_tv;
    private LinearLayout money_ll_1,money_ll_2,money_ll_3;
    private TextView money_tv_1,money_tv_2,money_tv_3;
    /**
     * Taken from the launching Intent's "id" extra and placed in the balance request path.
     */
    private String id;
    /**
     * The chosen recharge amount, as a string. "0" means nothing is chosen yet, and the confirm
     * click refuses that value. Only the three option listeners change it, so a choice stays in
     * place after the dialog is closed and reopened.
     */
    private String money = "0";
    /**
     * Stays null until a data() request succeeds, and both the withdrawal click and the payment
     * handler check for that.
     */
    private String balance;
    /**
     * The recharge dialog's content, inflated once, so the dialog's widgets are looked up on this
     * view rather than on the activity.
     */
    private View view;
    private RecordAdapter mRecordAdapter;
    private TabLayout store_deatails_tb;
    private ViewPager store_deatails_vp;
    private List<String> titlelist;
    private List<android.support.v4.app.Fragment> fragment_list;
    /**
     * Reassigned for each tab and on each tab event; it only wraps a tab's text view for the
     * moment.
     */
    private ViewHolder holder;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wwallet);
        init();
        data();
    }

    private void init(){
        gson = new Gson();
        id = getIntent().getStringExtra("id");
        preferences = getSharedPreferences("YiWu",MODE_PRIVATE);
        request_withdrawal_tv = findViewById(R.id.request_withdrawal_tv);
        recharge_tv = findViewById(R.id.recharge_tv);
        balance_tv = findViewById(R.id.balance_tv);
        // Inflated with no parent; the dialog adopts it later through setContentView.
        view = LayoutInflater.from(this).inflate(R.layout.recharge_layout,null);
        rule_tv = view.findViewById(R.id.rule_tv);
        money_ll_1 = view.findViewById(R.id.money_ll_1);
        money_tv_1 = view.findViewById(R.id.money_tv_1);
        money_tv_2 = view.findViewById(R.id.money_tv_2);
        money_tv_3 = view.findViewById(R.id.money_tv_3);
        money_ll_2 = view.findViewById(R.id.money_ll_2);
        money_ll_3 = view.findViewById(R.id.money_ll_3);
        // All three options follow the same pattern: store the amount, give the chosen label the
        // moner_et_of background, and reset the other two labels.
        money_ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "50";
                money_tv_1.setBackgroundResource(R.drawable.moner_et_of);
                money_tv_2.setBackgroundResource(R.drawable.moner_et);
                money_tv_3.setBackgroundResource(R.drawable.moner_et);
            }
        });
        money_ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "100";
                money_tv_2.setBackgroundResource(R.drawable.moner_et_of);
                money_tv_1.setBackgroundResource(R.drawable.moner_et);
                money_tv_3.setBackgroundResource(R.drawable.moner_et);
            }
        });
        money_ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "200";
                money_tv_3.setBackgroundResource(R.drawable.moner_et_of);
                money_tv_2.setBackgroundResource(R.drawable.moner_et);
                money_tv_1.setBackgroundResource(R.drawable.moner_et);
            }
        });
        rule_tv.setText("1.钱包余额可用于结缘集市内的所有宝贝" + "\n" + "2.目前暂时仅支持支付宝充值" + "\n" + "3.如有充值增额活动另行通知");
        //创建充值对话框
        dialog = new Dialog(this,R.style.ActionSheetDialogStyle);
        affirm_tv = view.findViewById(R.id.affirm_tv);
        affirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Math.random() lies in [0,1), so the value lies in [1,10) before multiplying and
                // in 100000..999999 after. For example, 0.5 gives 5.5, which gives 550000.
                int random = (int) ((Math.random() * 9 + 1) * 100000); // 获取六位随机数
                // The order number is the six digits followed by the stored timestamp, such as
                // "550000" plus the timestamp.
                String outTradeNo = random + preferences.getString("timestamp","");
                if (!money.equals("0")){
                    // The type argument is sent to the server as "3" for a balance recharge.
                    signature(outTradeNo,money,"3");

                }else{
                    Toast.makeText(WalletActivity.this, "请选择充值金额", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel_tv = view.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Tapping outside closes the dialog but keeps the selected amount.
        dialog.setCanceledOnTouchOutside(true);
        recharge_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The width is recomputed on every show. For example, a display 1080 px wide gives
                // a dialog 864 px wide.
                WindowManager windowsManager = getWindowManager();
                Window window = dialog.getWindow();
                Display d = windowsManager.getDefaultDisplay();
                //获取对话框当前的参数值
                WindowManager.LayoutParams p = window.getAttributes();
                p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
                window.setGravity(Gravity.CENTER);
                //将属性设置给窗体
                window.setAttributes(p);
                dialog.show();
            }
        });
        request_withdrawal_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the last balance fetched by data(). Until that request succeeds, the tap
                // asks for the balance again.
                if (balance == null) {
                    data();
                    return;
                }
                Intent embody = new Intent(getApplicationContext(), EmbodyActivity.class);
                embody.putExtra("balance",balance);
                startActivity(embody);
            }
        });
        store_deatails_tb = findViewById(R.id.store_deatails_tb);
        store_deatails_vp = findViewById(R.id.store_deatails_vp);
        titlelist = new ArrayList<>();
        titlelist.add("收入");
        titlelist.add("支出");
        fragment_list = new ArrayList<android.support.v4.app.Fragment>();
        DetailFragment marketDetailFragment = new DetailFragment();
        ExpendDetailFragment otcDetailFragment = new ExpendDetailFragment();
        fragment_list.add(marketDetailFragment);
        fragment_list.add(otcDetailFragment);
        // The adapter receives the pages and titles in matching order: index 0 is the income
        // DetailFragment and index 1 is the expense ExpendDetailFragment.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(),fragment_list,this,titlelist);
        store_deatails_vp.setAdapter(adapter);
        //将TabLayout和ViewPager绑定在一起
        store_deatails_tb.setupWithViewPager(store_deatails_vp);
        //填充标题
        setTabView();
    }

    //设置标题方法
    private void setTabView() {
        holder=null;
        for (int i = 0; i < titlelist.size(); i++) {
            // This relies on the TabLayout already holding a tab for every title index, which is
            // why setTabView runs after setupWithViewPager.
            TabLayout.Tab tab = store_deatails_tb.getTabAt(i);
            tab.setCustomView(R.layout.store_details_tab_layout);
            holder=new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));
            // The selection listener is registered only after this loop, so the first tab gets its
            // selected look here.
            if (i==0){
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(this,R.color.YiWu_color8));
            }
        }
        //添加Tab的监听方法
        store_deatails_tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中Tab
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(WalletActivity.this,R.color.YiWu_color8));
                // Keeps the pager on the page of the tab that was tapped.
                store_deatails_vp.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //没有选中Tab
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                // Both states use 14dp, so only the selected flag and the colour (YiWu_color8 or
                // YiWu_color1) tell the tabs apart.
                holder.tvTabName.setTextColor(ContextCompat.getColor(WalletActivity.this,R.color.YiWu_color1));
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Only return_iv is handled, and it closes the activity; any other id is ignored.
     */
    public void walletClick(View view){
        switch (view.getId()){
            case R.id.return_iv:
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(int netMobile) {
        // -1, 0 and 1 are logged as no network, mobile and Wi-Fi; other values are ignored.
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

    //  请求数据接口
    public void data() {
        // Builds a GET URL of the form userCenterUrl + "/id/<id>/timestamp/<timestamp>".
        OkHttpClientManager.getAsyn(Const.userCenterUrl+"/id/"+id+"/timestamp/"+preferences.getString("timestamp",""), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    Log.e("总积分",response);
                    // The response is read twice: as a JSONObject for status and message, then
                    // through Gson as a MyBean for the balance. A missing status or message throws
                    // a JSONException, which is printed, and balance stays as it was.
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    if (status.equals("ok")) {
                        MyBean bean = gson.fromJson(response,MyBean.class);
                        // Kept as the server's string; the payment handler parses it as a float
                        // only when it adds a recharge.
                        balance = bean.getData().getBalance();
                        balance_tv.setText("余额 "+balance);
                    }else{
                        Toast.makeText(WalletActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Message codes that tell myHandler's cases apart; within this class, only SDK_PAY_FLAG is
     * sent.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    // 生成签名
    public void signature(String out_trade_no,String money,String type){
        Log.e("签名","out_trade_no"+out_trade_no+"======body=========="+"subject"+money+"0.01"+"==========type"+type);
        // Posts the order fields as form parameters and passes the response body unchanged as the
        // order string for alipay().
        OkHttpClientManager.postAsyn(Const.alipayUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("返回订单信息",response);
                // 调用支付
                alipay(response);
            }
        },new OkHttpClientManager.Param("out_trade_no",out_trade_no),
                new OkHttpClientManager.Param("body","余额充值"),
                new OkHttpClientManager.Param("subject","余额充值"),
                new OkHttpClientManager.Param("money",money),
                new OkHttpClientManager.Param("type",type),
                new OkHttpClientManager.Param("timestamp",preferences.getString("timestamp","")));
    }

    /**
     * Wraps a tab's custom view so its store_deatails_tv can be styled.
     */
    class ViewHolder{
        TextView tvTabName;
        public ViewHolder(View view){
            tvTabName = view.findViewById(R.id.store_deatails_tv);
        }
    }

    // 支付
    public void alipay(final String orderInfo){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on this thread;
                // true asks the SDK to show its loading indicator.
                PayTask alipay = new PayTask(WalletActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result map goes back through myHandler so that the toasts and views are
                // touched only on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                myHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(WalletActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                        Log.e("zzzzz",""+balance);
                        // With no known balance there is nothing to add to, so the balance is
                        // fetched again from the server instead.
                        if (balance == null) {
                            data();
                            dialog.dismiss();
                            break;
                        }
                        // Only the label shows the sum, while the balance field keeps its previous
                        // value. For example, "120.5" plus "50" displays 170.5.
                        balance_tv.setText("余额 "+(Float.parseFloat(balance)+Float.parseFloat(money)));
                        dialog.dismiss();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
}
