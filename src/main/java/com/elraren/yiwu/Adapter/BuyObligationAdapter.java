/*
 * Lists a user's orders and gives each row one action, picked from the adapter's title or, when
 * title is negative, from the row's own status. Paying runs in three steps: signature posts the
 * order to the server, alipay hands the returned order string to the Alipay SDK on a new thread,
 * and myHandler receives the result and removes the paid row. Confirming receipt goes through one
 * shared dialog whose confirm button is pointed at the tapped row; received then posts the order
 * id and removes the row when the server answers ok. payPosition and the dialog are shared by all
 * rows, so only one pending payment and one confirm target are tracked at a time.
 */
package com.elraren.yiwu.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Bean.CommodityBean;
import com.elraren.yiwu.Bean.OrdersBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Pay.AuthResult;
import com.elraren.yiwu.Pay.PayResult;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.CustomerServiceActivity;
import com.elraren.yiwu.activity.DetailsActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order list for one tab. title picks the row action: 0 pays through Alipay, 1 contacts the
 * seller, 2 confirms receipt, any other (3, a cancelled 99) shows no action row.
 */
public class BuyObligationAdapter extends RecyclerView.Adapter<BuyObligationAdapter.BeautyViewHolder> {

    /**
     * Orders shown, kept by reference; a row is removed from this list after a successful payment
     * or a confirmed receipt.
     */
    private List<OrdersBean.DataBean> data;
    private Context mContext;
    /**
     * 判断是否发货的标志
     */
    private int title;
    /**
     * view, dialog, cancel_tv and affirm_tv make up the single confirm-receipt dialog built in the
     * constructor.
     */
    private View view;
    private Dialog dialog;
    private TextView cancel_tv;
    private TextView affirm_tv;
    private SharedPreferences preferences;
    /**
     * Index of the row whose payment is in progress; the later pay result removes the row at this
     * index.
     */
    private int payPosition;
    private String page;

    public BuyObligationAdapter(List<OrdersBean.DataBean> data, Context mContext, int title) {
        this.data = data;
        this.mContext = mContext;
        this.title = title;
        // One confirm dialog is built here and shared by every row; its confirm button is pointed
        // at a row when that row's 确认收货 is tapped.
        view = LayoutInflater.from(mContext).inflate(R.layout.receive_layout, null);
        cancel_tv = view.findViewById(R.id.cancel_tv);
        affirm_tv = view.findViewById(R.id.affirm_tv);
        preferences = mContext.getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_item_layout, parent, false);
        BeautyViewHolder beautyViewHolder = new BeautyViewHolder(view);
        return beautyViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BeautyViewHolder holder, final int position) {
        // A negative title (the 全部 tab) lets each row's own order status pick its action.
        final int title = this.title < 0 ? Integer.parseInt(data.get(position).getStatus()) : this.title;
        /**
         * 判断是否发货，进行显示隐藏
         */
        holder.indent_rl.setVisibility(View.VISIBLE);
        // indent_rl is made visible before the branches because a recycled holder may still be
        // hidden from an earlier row that hit the else branch.
        if (title == 0) {
            holder.indent_tv.setText("去支付");
            // The pay click stores position in payPosition before payment starts, because the result
            // arrives later through myHandler, which removes data.get(payPosition).
            holder.indent_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 记住正在支付的订单位置
                    payPosition = position;
                    //调用支付宝支付
                    signature(data.get(position).getOrder_number(), data.get(position).getSale_price(), title + "", data.get(position).getProduct().getName());
                }
            });
        } else if (title == 1) {
            holder.indent_tv.setText("联系卖家");
            holder.indent_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //联系卖家
                    Intent intent = new Intent(mContext, CustomerServiceActivity.class);
                    CommodityBean.DataBean dataBean = new CommodityBean.DataBean();
                    dataBean.setDescription(data.get(position).getProduct().getName());
                    dataBean.setCover_picture(data.get(position).getProduct().getCover_picture());
                    // The chat screen receives pay_the_price as its price, while the pay flow
                    // sends sale_price.
                    dataBean.setSale_price(data.get(position).getPay_the_price());
                    intent.putExtra("key", "商品");
                    intent.putExtra("commodity", dataBean);
                    intent.putExtra("userId", data.get(position).getMerchantId().getId());
                    intent.putExtra("userName", data.get(position).getMerchantId().getId());
                    // A second putExtra with the same key replaces the first, so the activity
                    // receives key 私聊, not 商品.
                    intent.putExtra("key", "私聊");
                    mContext.startActivity(intent);
                }
            });
        } else if (title == 2) {
            holder.indent_tv.setText("确认收货");
            holder.indent_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's buttons are shared: confirm is pointed at the tapped row here.
                    affirm_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击确认收货
                            received(position);

                        }
                    });
                    dialog.show();
                }
            });

            //点击取消
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } else {
            // Any title other than 0, 1 or 2 hides the whole action row.
            holder.indent_rl.setVisibility(View.GONE);
        }

        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head);
        // This Glide request uses mContext rather than the application context; the default head
        // shows while loading and again if loading fails.
        Glide.with(mContext).load(Const.major + "/Public/img/" + data.get(position).getProduct().getCover_picture()).apply(options).into(holder.head_tv);
        holder.describe_tv.setText(data.get(position).getProduct().getName());
        // The price view and the order total view both show pay_the_price.
        holder.price_tv.setText(data.get(position).getPay_the_price());
        holder.order_tv.setText(data.get(position).getPay_the_price());
        //点击订单跳转到详情
        holder.orders_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailsActivity.class);
                Log.e("上传前type", title + "");
                // The details screen gets the resolved title as a string, so on a negative-title
                // tab it receives the row's own status.
                intent.putExtra("type", title + "");
                intent.putExtra("id", data.get(position).getId());
                mContext.startActivity(intent);
            }
        });


    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        TextView indent_tv;
        ImageView head_tv;
        TextView describe_tv;
        TextView price_tv;
        TextView order_tv;
        LinearLayout orders_ll;
        RelativeLayout indent_rl;

        public BeautyViewHolder(View view) {
            super(view);
            indent_tv = view.findViewById(R.id.indent_tv);
            head_tv = view.findViewById(R.id.head_tv);
            describe_tv = view.findViewById(R.id.describe_tv);
            orders_ll = view.findViewById(R.id.orders_ll);
            indent_rl = view.findViewById(R.id.indent_rl);
            price_tv = view.findViewById(R.id.price_tv);
            order_tv = view.findViewById(R.id.order_tv);


        }

    }

    //确认收货
    public void received(final int p) {
        // Posts the stored login timestamp and the order id. Only a status of "ok" changes
        // anything; an error or any other status leaves both the row and the open dialog as they
        // are.
        OkHttpClientManager.postAsyn(Const.receivedUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("确认收货返回", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    jsonObject.getString("message");
                    if (status.equals("ok")) {//修改成功
                        dialog.dismiss();
                        //移除已确认收货的订单
                        data.remove(p);
                        notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")),
                new OkHttpClientManager.Param("id", data.get(p).getId()));
    }

    /**
     * 支付宝下单
     *
     * @param out_trade_no 订单号
     * @param money        金额
     * @param type         类型
     * @param name         商品名称
     */
    public void signature(String out_trade_no, String money, String type, String name) {
        Log.e("签名", "out_trade_no" + out_trade_no + "======body==========subject" + money + "0.01==========type" + type);
        // Asks the server at Const.alipayUrl to build the order string; the product name is sent
        // as both body and subject, and the raw response goes unchanged to alipay.
        OkHttpClientManager.postAsyn(Const.alipayUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("返回订单信息", response);
                alipay(response);

            }
        }, new OkHttpClientManager.Param("out_trade_no", out_trade_no),
                new OkHttpClientManager.Param("body", name),
                new OkHttpClientManager.Param("subject", name),
                new OkHttpClientManager.Param("money", money),
                new OkHttpClientManager.Param("type", type),
                new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")));
    }

    /**
     * 开启子线程支付宝支付
     *
     * @param response
     */
    public void alipay(final String response) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // mContext must be an Activity because PayTask is built from it; payV2 returns its
                // result map only when the payment flow ends, so it runs on this thread instead of
                // the caller's.
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(response, true);
                Log.i("msp", result.toString());

                // The result map is posted to myHandler so that the Toast and the list change run
                // on the handler's thread, not on this one.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                myHandler.sendMessage(msg);

            }
        };

        // A new thread is started for each payment attempt.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * These codes tell myHandler which kind of result a message carries; only SDK_PAY_FLAG is sent
     * from this class.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Any other resultStatus leaves the list unchanged and shows no message.
                        Toast.makeText(mContext, "购买成功", Toast.LENGTH_SHORT).show();
                        // payPosition is the row stored by the pay click; binds do not change it.
                        data.remove(payPosition);
                        notifyDataSetChanged();
                    }
                }
                break;
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且 result_code 为“200”表示授权成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        TextUtils.equals(authResult.getResultCode(), "200");
                    }
                }
                break;
                default:
                    break;
            }
        }
    };


}
