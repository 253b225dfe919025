/*
 * Shows one order's details, picked by the "id" and "type" intent extras, and offers only the
 * actions that the order's state allows. onCreate calls init, which reads the extras, binds the
 * views and builds the dispatch dialog, and then data, which posts the id and stored timestamp and
 * fills the screen from the reply. Later clicks read the shared ordersDetailsBean. Paying posts to
 * the signature URL, feeds the reply to the Alipay SDK on a worker thread, and gets the result
 * back through myHandler. For type "5" the pay button opens the dialog instead, which submits
 * courier and tracking number through dispatchBill. Background threads reach the UI only through
 * the two handlers.
 */
package com.elraren.yiwu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Bean.OrdersDetailsBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Pay.AuthResult;
import com.elraren.yiwu.Pay.PayResult;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.DateUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends BaseActivity {
    /**
     * what codes that myHandler switches on; the pay thread in alipay sends SDK_PAY_FLAG with the
     * SDK's result map as obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private ImageView head_tv;
    private TextView state_tv, price_tv, describe_tv, number_tv, contact_seller_bt, payment_bt, date1_tv,
            address_tv, affirm_bt, delete_tv, total_tv, phone_tv, name_tv;
    private CountdownView time_cv;
    /**
     * Glide options shared by the cover image load, showing the default head image while loading
     * and on failure.
     */
    private RequestOptions options;
    private Gson gson;
    private SharedPreferences preferences;
    /**
     * type is the order state code, which selects a branch in data() and is also sent with the
     * payment request; id is the order id posted to the details and dispatch endpoints.
     */
    private String type, id;
    /**
     * Stays null until data() gets an "ok" reply, so every click handler that reads it depends on
     * that reply having arrived.
     */
    private OrdersDetailsBean ordersDetailsBean;
    /**
     * Receives the countdown outcome from the worker thread started in data(): what 1 means time
     * ran out, what 2 carries the remaining milliseconds.
     */
    private Handler mHandler;
    private LinearLayout type_ll;
    /**
     * Views of the courier dispatch dialog; they are inflated once in init and reused each time
     * the dialog is shown.
     */
    private View indentView;
    private Dialog dialog;
    private EditText company_et, bill_et;
    private Button affirmBt, cancelBt;
    private ImageView close_tv;
    private TextView company1_tv, company2_tv, company3_tv, company4_tv, company5_tv, company6_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before data, because data reads preferences, id, type, gson and the views
        // that init sets up.
        setContentView(R.layout.activity_details);
        init();
        data();
    }

    @SuppressLint("HandlerLeak")
    private void init() {
        options = new RequestOptions()
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head);
        gson = new Gson();
        // The stored "timestamp" is sent with every request in this class; if it is absent, an
        // empty string is sent.
        preferences = getSharedPreferences("YiWu", MODE_PRIVATE);
        type = getIntent().getStringExtra("type");
        // Concatenating with "" lets a missing extra log as "null" rather than failing.
        Log.e("接受的type值", type + "");
        id = getIntent().getStringExtra("id");
        state_tv = findViewById(R.id.state_tv);
        phone_tv = findViewById(R.id.phone_tv);
        time_cv = findViewById(R.id.time_cv);
        describe_tv = findViewById(R.id.describe_tv);
        price_tv = findViewById(R.id.price_tv);
        number_tv = findViewById(R.id.number_tv);
        delete_tv = findViewById(R.id.delete_tv);
        date1_tv = findViewById(R.id.date1_tv);
        name_tv = findViewById(R.id.name_tv);
        head_tv = findViewById(R.id.head_tv);
        total_tv = findViewById(R.id.total_tv);
        payment_bt = findViewById(R.id.payment_bt);
        address_tv = findViewById(R.id.address_tv);
        type_ll = findViewById(R.id.type_ll);
        affirm_bt = findViewById(R.id.affirm_bt);
        affirm_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DetailsActivity.this, "确认收货点击", Toast.LENGTH_SHORT).show();
            }
        });
        contact_seller_bt = findViewById(R.id.contact_seller_bt);
        contact_seller_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer service screen addressed to the merchant's id and name from
                // the loaded order.
                startActivity(new Intent(DetailsActivity.this, CustomerServiceActivity.class)
                        .putExtra("key", "联系卖家")
                        .putExtra("userId", ordersDetailsBean.getData().getMerchant_id().getId())
                        .putExtra("userName", ordersDetailsBean.getData().getMerchant_id().getName()));
            }
        });
        payment_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments are order number, sale price, state code and product name, in the
                // order signature expects them.
                signature(ordersDetailsBean.getData().getOrder_number(),
                        ordersDetailsBean.getData().getSale_price(),
                        type, ordersDetailsBean.getData().getProduct().getName());
            }
        });
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        state_tv.setText("支付超时");
                        payment_bt.setVisibility(View.GONE);
                        break;
                    case 2:
                        // The cast works because the long sent from the countdown thread is
                        // autoboxed to Long when assigned to obj.
                        Long time = (Long) msg.obj;
                        time_cv.start(time);
                        break;
                }
            }
        };
        // Inflated with no parent, because the view is attached only as the dialog's content.
        indentView = LayoutInflater.from(this).inflate(R.layout.dispatchlayout, null);
        affirmBt = indentView.findViewById(R.id.affirm_bt);
        cancelBt = indentView.findViewById(R.id.cancel_bt);
        close_tv = indentView.findViewById(R.id.close_tv);
        company1_tv = indentView.findViewById(R.id.company1_tv);
        company2_tv = indentView.findViewById(R.id.company2_tv);
        company3_tv = indentView.findViewById(R.id.company3_tv);
        company4_tv = indentView.findViewById(R.id.company4_tv);
        company5_tv = indentView.findViewById(R.id.company5_tv);
        company6_tv = indentView.findViewById(R.id.company6_tv);
        company_et = indentView.findViewById(R.id.company_et);
        bill_et = indentView.findViewById(R.id.bill_et);
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(indentView);
        affirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty to submit. Otherwise a toast names the first empty
                // one, checking the company before the number.
                if (!company_et.getText().toString().equals("") && !bill_et.getText().toString().equals("")) {
                    dispatchBill(id, company_et.getText().toString(), bill_et.getText().toString());
                } else {
                    if (company_et.getText().toString().equals("")) {
                        Toast.makeText(DetailsActivity.this, "请选择快递公司", Toast.LENGTH_SHORT).show();
                    } else if (bill_et.getText().toString().equals("")) {
                        Toast.makeText(DetailsActivity.this, "请输入单号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each of the six preset courier labels copies its trimmed text into company_et, which the
        // user may also type into.
        company1_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_et.setText(company1_tv.getText().toString().trim());
            }
        });
        company2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_et.setText(company2_tv.getText().toString().trim());
            }
        });
        company3_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_et.setText(company3_tv.getText().toString().trim());
            }
        });
        company4_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_et.setText(company4_tv.getText().toString().trim());
            }
        });
        company5_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_et.setText(company5_tv.getText().toString().trim());
            }
        });
        company6_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_et.setText(company6_tv.getText().toString().trim());
            }
        });

    }

    /**
     * Only the back arrow id is handled, and it closes the screen; any other id does nothing.
     */
    public void integralClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv://返回按钮
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(int islink) {
        // Only logs the state; values other than -1, 0 and 1 are ignored.
        switch (islink) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
        }
    }

    /**
     * 请求网络，获取订单详情
     */
    public void data() {
        // The reply arrives through the callback, and views are set directly in it, so it must run
        // where UI updates are allowed.
        OkHttpClientManager.postAsyn(Const.ordersDetailsUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(final String response) {
                Log.e("订单详情", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // The result is unused, but getString throws JSONException when "message" is
                    // missing, so such a reply skips all UI updates even when status is "ok".
                    jsonObject.getString("message");
                    if (status.equals("ok")) {
                        // The whole reply is parsed again into the bean; the JSONObject above only
                        // checks the status.
                        ordersDetailsBean = gson.fromJson(response, OrdersDetailsBean.class);
                        name_tv.setText(ordersDetailsBean.getData().getConsignee());
                        phone_tv.setText(ordersDetailsBean.getData().getPhone());
                        address_tv.setText(ordersDetailsBean.getData().getAddress());
                        describe_tv.setText(ordersDetailsBean.getData().getProduct().getName());
                        price_tv.setText(ordersDetailsBean.getData().getSale_price());
                        number_tv.setText(ordersDetailsBean.getData().getOrder_number());
                        date1_tv.setText(ordersDetailsBean.getData().getDate1());
                        total_tv.setText("合计：" + ordersDetailsBean.getData().getSale_price());
                        // The null check appears only on this first test; the later equals calls
                        // run on type directly.
                        if (type != null && type.equals("0")) {//待支付，显示剩余支付时间
                            state_tv.setTextColor(ContextCompat.getColor(DetailsActivity.this, R.color.white));
                            type_ll.setBackgroundResource(R.color.YiWu_color2);
                            state_tv.setText("待支付");
                            contact_seller_bt.setVisibility(View.VISIBLE);
                            payment_bt.setVisibility(View.VISIBLE);
                            // DateUtils.getWebsiteDatetime is called with a web address to get the
                            // reference time, so this runs on its own thread and posts results
                            // back through mHandler.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    String time = ordersDetailsBean.getData().getDate1();
                                    long divND = DateUtils.getTimeDifference1(time, DateUtils.getWebsiteDatetime("http://www.baidu.com"));
                                    Log.e("时间差", divND + " =======" + time);
                                    // 下单后30分钟内可支付
                                    if (divND < 1800000) {
                                        Message message = new Message();
                                        message.what = 2;
                                        message.obj = 1800000 - divND;
                                        mHandler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = 1;
                                        mHandler.sendMessage(message);
                                    }
                                }
                            }.start();
                        } else if (type.equals("1")) {//已付款
                            contact_seller_bt.setVisibility(View.VISIBLE);
                            state_tv.setTextColor(ContextCompat.getColor(DetailsActivity.this, R.color.white));
                            type_ll.setBackgroundResource(R.color.YiWu_color2);
                            state_tv.setText("已付款");
                            time_cv.setVisibility(View.GONE);
                            payment_bt.setVisibility(View.GONE);
                        } else if (type.equals("2")) {//待收货
                            contact_seller_bt.setVisibility(View.VISIBLE);
                            state_tv.setTextColor(ContextCompat.getColor(DetailsActivity.this, R.color.white));
                            type_ll.setBackgroundResource(R.color.YiWu_color2);
                            state_tv.setText("待收货");
                            time_cv.setVisibility(View.GONE);
                            payment_bt.setVisibility(View.GONE);
                            contact_seller_bt.setVisibility(View.GONE);
                            affirm_bt.setVisibility(View.VISIBLE);
                        } else if (type.equals("3")) {//已收货
                            state_tv.setText("已收货");
                            time_cv.setVisibility(View.GONE);
                            payment_bt.setVisibility(View.GONE);
                            contact_seller_bt.setVisibility(View.GONE);
                        } else if (type.equals("4")) {//待付款
                            state_tv.setText("待支付");
                            payment_bt.setVisibility(View.GONE);
                            time_cv.setVisibility(View.GONE);
                            affirm_bt.setVisibility(View.GONE);
                            contact_seller_bt.setVisibility(View.GONE);
                        } else if (type.equals("5")) {//已付款
                            state_tv.setText("已付款");
                            time_cv.setVisibility(View.GONE);
                            affirm_bt.setVisibility(View.GONE);
                            contact_seller_bt.setVisibility(View.GONE);
                            // payment_bt is left visible here, and its pay listener from init is
                            // replaced, so a click opens the dispatch dialog instead of paying.
                            payment_bt.setText("去发货");
                            payment_bt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Width is set to MATCH_PARENT before each show so that the
                                    // dialog spans the screen, centred.
                                    Window dialogWindow = dialog.getWindow();
                                    dialogWindow.setGravity(Gravity.CENTER);
                                    WindowManager.LayoutParams params = dialogWindow.getAttributes(); //获取dialog当前属性
                                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    dialogWindow.setAttributes(params);
                                    dialog.show();//显示对话框
                                }
                            });
                        } else if (type.equals("6")) {//待收货
                            state_tv.setText("待收货");
                            payment_bt.setVisibility(View.GONE);
                            time_cv.setVisibility(View.GONE);
                            affirm_bt.setVisibility(View.GONE);
                            contact_seller_bt.setVisibility(View.GONE);
                        } else if (type.equals("7")) {//已收货
                            state_tv.setText("已收货");
                            payment_bt.setVisibility(View.GONE);
                            time_cv.setVisibility(View.GONE);
                            affirm_bt.setVisibility(View.GONE);
                            contact_seller_bt.setVisibility(View.GONE);
                        } else if (type.equals("99") || type.equals("103")) {//取消
                            state_tv.setText("取消");
                            payment_bt.setVisibility(View.GONE);
                            time_cv.setVisibility(View.GONE);
                            contact_seller_bt.setVisibility(View.GONE);
                        }
                        // The application context is used for Glide, and the image URL is
                        // Const.imgUrl joined with the product's cover path.
                        Glide.with(getApplicationContext())
                                .load(Const.imgUrl + ordersDetailsBean.getData().getProduct().getCover_picture())
                                .apply(options)
                                .into(head_tv);
                        delete_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")),
                new OkHttpClientManager.Param("id", id));
    }

    /**
     * 确认发货
     */
    public void dispatchBill(String id, String company, String bill){
        // Posts the order id with courier company and tracking number; the reply's message is
        // toasted whatever the status.
        OkHttpClientManager.postAsyn(Const.dispatchBillUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(final String response) {
                Log.e("确认发货",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // On success, the dialog is dismissed before finish so that it is not left
                    // attached to a closing activity.
                    if (status.equals("ok")){
                        dialog.dismiss();
                        finish();
                    }
                    Toast.makeText(DetailsActivity.this, message, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")),
                new OkHttpClientManager.Param("id", id),
                new OkHttpClientManager.Param("courier_company", company),
                new OkHttpClientManager.Param("express_number", bill));
    }


    /**
     * 支付宝支付时获取签名
     */
    public void signature(String out_trade_no, String subject, String type, String body) {
        Log.e("签名", "out_trade_no" + out_trade_no + "======body==========subject" + subject + "0.01" + "==========type" + type);
        // The money parameter gets the sale price passed in as subject, and both body and subject
        // get the product name passed in as body.
        OkHttpClientManager.postAsyn(Const.alipayUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(final String response) {
                Log.e("返回订单信息", response);
                // The whole reply body is passed unchanged as the order info string for the SDK.
                alipay(response);
            }
        }, new OkHttpClientManager.Param("out_trade_no", out_trade_no),
                new OkHttpClientManager.Param("body", body),
                new OkHttpClientManager.Param("subject", body),
                new OkHttpClientManager.Param("money", subject),
                new OkHttpClientManager.Param("type", type),
                new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")));
    }

    /**
     * 在后台线程调起支付宝支付
     */
    public void alipay(final String orderinfo) {
        // payV2 blocks until the payment flow returns, so it runs on a new thread, and only the
        // result map is handed to the main thread.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(DetailsActivity.this);
                Map<String, String> result = alipay.payV2(orderinfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // myHandler was created when the activity was constructed, so handleMessage runs
                // on that thread rather than on the pay thread.
                myHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(DetailsActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                }
                // Only this handler reads SDK_AUTH_FLAG; when the condition matches, nothing is
                // done.
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且result_code 为“200”表示授权成功，此处未作处理
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
