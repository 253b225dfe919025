/*
 * Shows a single item for ordering, with the receiver's address, and runs one of two checkout
 * paths depending on the "key" extra. For "积分" the item costs points: the pay button opens a
 * confirm dialog, and confirming posts the exchange straight to the server. For "商品" and "拍品" the
 * chain is reserve(), which creates the order, then signature(), which fetches the signed order
 * string, then alipay(). alipay() runs the Alipay SDK on a worker thread, and its result comes
 * back through mHandler on the main thread. data() fills the address views and siteBean on create
 * and on every resume. The shared fields order_id and body carry values from the order step to the
 * signing and result steps.
 */
package com.elraren.yiwu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Bean.CommodityBean;
import com.elraren.yiwu.Bean.CommodityDetailsBean;
import com.elraren.yiwu.Bean.SiteBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Pay.AuthResult;
import com.elraren.yiwu.Pay.PayResult;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单页面
 */
public class OrdersActivity extends BaseActivity {
    private TextView total_price_tv;//合计价格
    private TextView name_tv;//收货人
    private TextView phone_tv;//收货人电话
    private TextView site_tv;//收货地址
    /**
     * presenter_rl is hidden for the points item and shown for goods and auction items.
     */
    private RelativeLayout content_rl,presenter_rl;
    private TextView price_tv;//单价
    private TextView payment_tv;//立即支付
    private TextView describe_tv;//商品描述
    private ImageView head_tv;//商品图片
    private TextView site_hint_tv;//收货人信息为空时间的提示
    /**
     * A single confirm dialog is built in init() and reused. Only the points path shows it, and
     * its buttons are wired only in that branch.
     */
    private Dialog dialog;
    private TextView title_tv,message_tv,cancel_tv,affirm_tv;
    private View view;
    private RelativeLayout personal_information_ll;//个人信息列表
    private Intent CommoditlyIntent;
    private CommodityDetailsBean commodityDetailsBean;//积分商品详情
    private Gson gson;
    /**
     * siteBean stays null until the address request answers "ok". While it is null, the info row
     * opens AddSiteActivity instead of SiteActivity.
     */
    private SiteBean siteBean;
    private SharedPreferences preferences;
    /**
     * order_id is set from the order-creation response and read again when the payment result
     * arrives, so it must outlive the async chain.
     */
    private String order_id;//订单 id
    /**
     * body holds the goods name, set in the pay click just before reserve(), and forwarded as the
     * payment description.
     */
    private String body;//商品名称
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * The Handler is created with the activity on the main thread, so handleMessage runs on the UI
     * thread and can show toasts and finish the screen. It receives the payment result map from
     * the worker thread in alipay().
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2, wrapped so the status and memo
                    // can be read by name.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                        Toast.makeText(OrdersActivity.this,"购买成功",Toast.LENGTH_SHORT).show();
                        finish();
                    } else {//支付失败
                        // Any status other than 9000 is logged. Only 6001 is handled further;
                        // every other failure leaves the user on this screen.
                        Log.e("支付异常",""+payResult);
                        String memo = payResult.getMemo();
                        // On status 6001 the screen closes and DetailsActivity opens with type "0"
                        // and the order id stored by reserve(), so the already created order can
                        // be reached again.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Intent intent = new Intent(OrdersActivity.this,DetailsActivity.class);
                            intent.putExtra("type","0");
                            intent.putExtra("id",order_id);
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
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
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        // init() must run before data(), because data() reads preferences and its callback writes
        // into views that init() looks up.
        init();
        data();
    }
    private void init() {
        gson = new Gson();
        // The stored "timestamp" value goes with every request on this screen. If it is missing,
        // an empty string is sent.
        preferences = getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        total_price_tv = findViewById(R.id.total_price_tv);
        name_tv = findViewById(R.id.name_tv);
        phone_tv = findViewById(R.id.phone_tv);
        site_tv = findViewById(R.id.site_tv);
        content_rl = findViewById(R.id.content_rl);
        presenter_rl = findViewById(R.id.presenter_rl);
        price_tv = findViewById(R.id.price_tv);
        payment_tv = findViewById(R.id.payment_tv);
        describe_tv = findViewById(R.id.describe_tv);
        site_hint_tv = findViewById(R.id.site_hint_tv);
        head_tv = findViewById(R.id.head_tv);

        // The dialog layout is inflated without a parent and held in the view field so its four
        // text views can be filled and wired later.
        view = LayoutInflater.from(this).inflate(R.layout.conversion_layout, null);
        title_tv = view.findViewById(R.id.title_tv);
        message_tv = view.findViewById(R.id.message_tv);
        cancel_tv = view.findViewById(R.id.cancel_tv);
        affirm_tv = view.findViewById(R.id.affirm_tv);
        dialog = new Dialog(this,R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        final String commodlyKey = getIntent().getStringExtra("key");//商品、拍品或积分
        // The extra to check depends on the key: "itemInfo" for points, "commodity" otherwise. If
        // it is absent the activity finishes before any view is bound or listener set.
        if (getIntent().getSerializableExtra(commodlyKey.equals("积分") ? "itemInfo" : "commodity") == null) { finish(); return; }
        if (commodlyKey.equals("积分")){
            commodityDetailsBean = (CommodityDetailsBean) getIntent().getSerializableExtra("itemInfo");
            presenter_rl.setVisibility(View.GONE);
            // The displayed points are the sale price times ten, for example "25" gives 250.
            // sale_price must be a whole-number string, since Integer.parseInt rejects values like
            // "25.5".
            final int price = Integer.parseInt(commodityDetailsBean.getData().getSale_price())*10;
            price_tv.setText(""+price);
            // The total line is built as HTML so the count and amount can be enlarged and
            // coloured. The item count is always 1.
            total_price_tv.setText(Html.fromHtml("共<big>1</big>件商品  合计积分：<font color='#f1371a'><big>"+price+"</big>"));
            Log.e("传递过来的参数",commodityDetailsBean.getStatus());
            CommoditlyIntent = new Intent(OrdersActivity.this,CommoditlyDetailsActivity.class);
            CommoditlyIntent.putExtra("id",commodityDetailsBean.getData().getId());
            CommoditlyIntent.putExtra("type","积分");
            // On the points path the pay button only opens the confirm dialog; the exchange
            // request is sent from affirm_tv.
            payment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    title_tv.setText("确认购买商品");
                    message_tv.setText("确认购买:"+commodityDetailsBean.getData().getName());
                    Window dialogWindow = dialog.getWindow();
                    dialogWindow.setGravity(Gravity.CENTER);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(lp);
                    dialog.show();
                }
            });
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //确定
            affirm_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The receiver fields are taken from whatever the address views show at the
                    // moment of confirming, and the points total is sent as integral.
                    payment(commodityDetailsBean.getData().getId(),name_tv.getText().toString(),phone_tv.getText().toString(),
                            site_tv.getText().toString(),"",""+price);
                }
            });
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_head)
                    .placeholder(R.mipmap.default_head);
            Glide.with(getApplicationContext()).load(Const.major+"/Public/img/"+commodityDetailsBean.getData().getCover_picture()).into(head_tv);
            describe_tv.setText(commodityDetailsBean.getData().getName());
        }else if (commodlyKey.equals("商品")){
            // A goods item arrives as CommodityBean.DataBean under "commodity". Its price is shown
            // as money, not multiplied.
            final CommodityBean.DataBean dataBean = (CommodityBean.DataBean) getIntent().getSerializableExtra("commodity");
            presenter_rl.setVisibility(View.VISIBLE);
            price_tv.setText("￥"+dataBean.getSale_price());
            total_price_tv.setText(Html.fromHtml("共<big>1</big>件商品  合计金额：<font color='#f1371a'><big>"+dataBean.getSale_price()+"</big>"));
            payment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    body = dataBean.getName();
                    // Type "1" and key "product" select the goods order URL in reserve() and name
                    // the id parameter "product".
                    reserve(dataBean.getId(),dataBean.getSale_price(),dataBean.getMember().getId(),"1","product");

                }
            });
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_head)
                    .placeholder(R.mipmap.default_head);
            Glide.with(getApplicationContext()).load(Const.major+"/Public/img/"+dataBean.getCover_picture()).apply(options).into(head_tv);
            describe_tv.setText(dataBean.getName());
        }else if (commodlyKey.equals("拍品")){
            // Auction items use the same bean and layout as goods and differ only in the arguments
            // passed to reserve().
            final CommodityBean.DataBean dataBean = (CommodityBean.DataBean) getIntent().getSerializableExtra("commodity");
            presenter_rl.setVisibility(View.VISIBLE);
            price_tv.setText("￥"+dataBean.getSale_price());
            total_price_tv.setText(Html.fromHtml("共<big>1</big>件商品  合计金额：<font color='#f1371a'><big>"+dataBean.getSale_price()+"</big>"));
            payment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    body = dataBean.getName();
                    // Type "2" and key "auction" select the auction order URL and send the id
                    // under "auction".
                    reserve(dataBean.getId(),dataBean.getSale_price(),dataBean.getMember().getId(),"2","auction");
                }
            });
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_head)
                    .placeholder(R.mipmap.default_head);
            Glide.with(getApplicationContext()).load(Const.major+"/Public/img/"+dataBean.getCover_picture()).apply(options).into(head_tv);
            describe_tv.setText(dataBean.getName());
        }
        content_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    //点击事件
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rollback_iv://返回
                finish();
                break;
            case R.id.personal_information_ll://个人信息列表
                // A null siteBean means no address list has loaded, so the user is sent to add
                // one.
                if (siteBean == null){
                    Intent intent = new Intent(OrdersActivity.this,AddSiteActivity.class);
                    // The result code is not read. onResume reloads the addresses when this screen
                    // returns.
                    startActivityForResult(intent,1);
                }else {
                    Intent intent = new Intent(OrdersActivity.this,SiteActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
    //获取收货人信息
    public void data() {
        // Fetches the member's addresses and fills the receiver views. It runs from onCreate and
        // again from onResume.
        OkHttpClientManager.postAsyn(Const.MemberUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String reponse) {
                Log.e("地址请求",reponse);
                try {
                    JSONObject jsStatus = new JSONObject(reponse);
                    String status = jsStatus.getString("status");
                    String message = jsStatus.getString("message");
                    if (status.equals("ok")) {
                        siteBean = gson.fromJson(reponse, SiteBean.class);
                        // Shows the first entry whose default flag is "1". Until one is found,
                        // each pass shows entry 0. For flags ["0","1"], pass 0 shows entry 0 and
                        // pass 1 shows entry 1 and stops. If none is "1", entry 0 remains. An
                        // empty list leaves the views unchanged.
                        for (int i = 0; i < siteBean.getData().size(); i++) {
                            if (siteBean.getData().get(i).getDefaultX().equals("1")){
                                name_tv.setText(siteBean.getData().get(i).getName());
                                phone_tv.setText(siteBean.getData().get(i).getPhone());
                                site_tv.setText(siteBean.getData().get(i).getArea()+siteBean.getData().get(i).getAddress());
                                break;
                            }else {
                                name_tv.setText(siteBean.getData().get(0).getName());
                                phone_tv.setText(siteBean.getData().get(0).getPhone());
                                site_tv.setText(siteBean.getData().get(0).getArea()+siteBean.getData().get(0).getAddress());
                            }
                        }
                    }else {
                        // Any status other than "ok" reveals the empty-address hint; the name,
                        // phone and address views keep their current text.
                        site_hint_tv.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Request request, Exception e) {
            }
        },new OkHttpClientManager.Param("timestamp",preferences.getString("timestamp","")));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the addresses here picks up changes made in AddSiteActivity or SiteActivity.
        data();
    }
    //积分兑换商品
    public void payment(String product,String consignee,String phone,String address,String remarks,String integral){
        Log.e("兑换商品上传数据",product+"product======"+consignee+"consignee======"+phone+"phone======"
                +address+"address======"+remarks+"remarks======"+integral+"integral======");
        // Posts the points exchange. On "ok" the server message is shown and the screen closes. On
        // any other status the dialog closes and the user stays to retry.
        OkHttpClientManager.postAsyn(Const.purchaseMemberUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String reponse) {
                Log.e("积分兑换请求",reponse);
                try {
                    JSONObject object = new JSONObject(reponse);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    if (status.equals("ok")) {//兑换成功
                        dialog.dismiss();
                        Toast.makeText(OrdersActivity.this,message,Toast.LENGTH_SHORT).show();
                        finish();
                    }else {//失败
                        dialog.dismiss();
                        Toast.makeText(OrdersActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Request request, Exception e) {
            }
        },new OkHttpClientManager.Param("timestamp",preferences.getString("timestamp","")),new OkHttpClientManager.Param("consignee",consignee),
                new OkHttpClientManager.Param("phone",phone),new OkHttpClientManager.Param("product",product),
                new OkHttpClientManager.Param("address",address),new OkHttpClientManager.Param("remarks",remarks),
                new OkHttpClientManager.Param("integral",integral));
    }
    /**
     * 预定
     * @param productId id
     * @param discountAmount 价格
     * @param merchantId 商家id
     * @param key 拍品购买or商品
     */
    public void reserve(String productId,String discountAmount,String merchantId,String type,String key){
        // The receiver details are read from the views that data() filled, so an address must have
        // loaded first.
        String consignee = name_tv.getText().toString();
        String phone = phone_tv.getText().toString();
        String address = site_tv.getText().toString();
        double random = 0.01;
        double pay_the_price = random;
        Log.e("订单参数","product"+productId+"========phone"+random+"=====pay_the_price"+pay_the_price+"======integral0======consignee"
                +consignee+"======phone"+phone+"======address"+address+"======remarks======merchant_id"+
                merchantId+"======permissions_discount0");
        // If any of name, phone or address is empty, no request is sent and nothing is shown to
        // the user.
        if (!consignee.equals("")  && !phone.equals("")  && !address.equals("")){
            // The key string both picks the endpoint and serves as the parameter name that carries
            // the item id.
            OkHttpClientManager.postAsyn(key.equals("product") ? Const.order_addUrl : Const.auction_order_addUrl, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onResponse(String reponse) {
                    try {
                        JSONObject object = new JSONObject(reponse);
                        String status = object.optString("status");
                        String message = object.optString("message");
                        Log.e("下单返回",reponse);
                        if (status.equals("ok")){//返回状态成功
                            // The order id is kept for the payment-result handler, and
                            // out_trade_no is passed on to be signed.
                            order_id = object.optString("id");
                            // discountAmount is the sale price, and it is also sent as
                            // pay_the_price. The name stored in body becomes the description.
                            signature(object.optString("out_trade_no"),discountAmount,type,body);
                        }else {//返回失败
                            Toast.makeText(OrdersActivity.this,message,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Request request, Exception e) {
                }
            },new OkHttpClientManager.Param("timestamp",preferences.getString("timestamp","")),new OkHttpClientManager.Param(key,productId),
                    new OkHttpClientManager.Param("sale_price",discountAmount),new OkHttpClientManager.Param("discount_amount","0"),
                    new OkHttpClientManager.Param("pay_the_price",discountAmount),new OkHttpClientManager.Param("integral","0"),
                    new OkHttpClientManager.Param("consignee",consignee),new OkHttpClientManager.Param("phone",phone),
                    new OkHttpClientManager.Param("address",address),new OkHttpClientManager.Param("remarks",""),
                    new OkHttpClientManager.Param("merchant_id",merchantId),new OkHttpClientManager.Param("permissions_discount","0"));
        }
    }
    /**
     * 签名
     * @param out_trade_no 订单号
     * @param subject 金额
     * @param type 拍品购买or商品
     */
    public void signature(String out_trade_no,String subject,String type,final String body){
        Log.e("签名","out_trade_no"+out_trade_no+"======body=========="+"subject"+subject+"0.01==========type"+type);
        // Asks the server to sign the order. The subject argument is sent as "money", and the
        // goods name fills both "body" and "subject".
        OkHttpClientManager.postAsyn(Const.alipayUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String reponse) {
                Log.e("返回订单信息",reponse);
                // The whole response text is used unchanged as the Alipay order string.
                alipay(reponse);
            }
            @Override
            public void onError(Request request, Exception e) {
            }
        },new OkHttpClientManager.Param("out_trade_no",out_trade_no),new OkHttpClientManager.Param("body",body),
                new OkHttpClientManager.Param("subject",body),new OkHttpClientManager.Param("money",subject),
                new OkHttpClientManager.Param("type",type),new OkHttpClientManager.Param("timestamp",preferences.getString("timestamp","")));

    }
    /**
     * 支付宝支付
     */
    public void alipay(final String orderInfo) {
        // 用于完成订单支付，需要一个Activity和订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment UI finishes, so it runs on payThread rather than
                // the main thread.
                PayTask alipay = new PayTask(OrdersActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes back to the main thread through mHandler, tagged SDK_PAY_FLAG.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onNetChanged(int netMobile) {
        // Only logs the network type: 0 is mobile, 1 is Wi-Fi, -1 is no network.
        switch (netMobile) {
            case 0:
                Log.e("全局监听网络状态","移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态","WIFI网络");
                break;
            case -1:
                Log.e("全局监听网络状态","没有网络");
                break;
        }
    }
}
