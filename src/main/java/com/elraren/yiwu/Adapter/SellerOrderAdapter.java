/*
 * Displays a seller's orders in a RecyclerView, one card per OrdersBean.DataBean, with a status
 * label and, for status "1" only, a button to dispatch the order. The constructor builds one
 * shared dispatch dialog, and every bind rewires that dialog's buttons. Tapping a row's dispatch
 * button records the row in selectedPosition and shows the dialog. Confirming with a courier name
 * and tracking number calls dispatchBill, whose successful reply removes the order at
 * selectedPosition from the list. Tapping anywhere on a card opens DetailsActivity for that order.
 */
package com.elraren.yiwu.Adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Bean.OrdersBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.DetailsActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerOrderAdapter extends RecyclerView.Adapter<SellerOrderAdapter.BeautyViewHolder> {
    /**
     * Holds the caller's list by reference, so the removal in dispatchBill also changes the list
     * the caller passed in.
     */
    private List<OrdersBean.DataBean> data;
    private Context mContext;
    private int state;
    private View view, indentView;
    private TextView cancel_tv, affirm_tv,company1_tv,company2_tv,company3_tv,company4_tv
            ,company5_tv, company6_tv;
    private Button cancelBt, affirmBt;
    private ImageView close_tv;
    private EditText company_et, bill_et;
    /**
     * The dialog that every show and dismiss in this class goes through; after the constructor it
     * shows the dispatch layout.
     */
    private Dialog dialog;
    /**
     * Supplies the stored "timestamp" value sent with each dispatch request, or an empty string if
     * none is stored.
     */
    private SharedPreferences preferences;
    /**
     * Adapter position of the order whose dispatch dialog is open. A row's dispatch click writes
     * it, and the confirm button and the success handler read it, so all three must refer to the
     * same order.
     */
    private int selectedPosition;
    private String page;

    public SellerOrderAdapter(List<OrdersBean.DataBean> data, Context mContext,
                              int state) {
        this.data = data;
        this.mContext = mContext;
        this.state = state;
        view = LayoutInflater.from(this.mContext).inflate(R.layout.receive_layout, null);

        cancel_tv = view.findViewById(R.id.cancel_tv);
        affirm_tv = view.findViewById(R.id.affirm_tv);

        preferences = this.mContext.getSharedPreferences("YiWu",
                Context.MODE_PRIVATE);

        dialog = new Dialog(this.mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);



        // Inflated once and shared by all rows, so the courier and tracking-number fields keep
        // their text from one order to the next until the user edits them.
        indentView = LayoutInflater.from(this.mContext).inflate(R.layout.dispatchlayout, null);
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
        // This second Dialog replaces the one assigned above, so from here on the field refers to
        // the dialog showing indentView.
        dialog = new Dialog(this.mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(indentView);


    }

    @NonNull
    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.issue_manage_item_layout, parent, false);
        return new SellerOrderAdapter.BeautyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final BeautyViewHolder holder, int position) {
        RequestOptions options = new RequestOptions()
                .error(R.drawable.loader_icon)//异常时候显示的图片
                .placeholder(R.drawable.loader_icon);//加载成功前显示的图片
        // The image URL is Const.major + "/Public/img/" + the cover file name. loader_icon is
        // shown while the image loads and again if loading fails.
        Glide.with(mContext).load(Const.major + "/Public/img/" +
                data.get(position).getProduct().getCover_picture())
                .apply(options)
                .into(holder.head_tv);
        holder.describe_tv.setText(data.get(position).getProduct().getName());
        holder.price_tv.setText(data.get(position).getSale_price());
        // The summary always reports one item, with the sale price as the total.
        holder.order_tv.setText("共1件商品" +
                "   合计：￥" + data.get(position).getSale_price());
        // The status code string picks the label. Only "1" shows indent_rl with its dispatch
        // button, and each other listed code hides it.
        if (data.get(position).getStatus().equals("0")){
            holder.indent_rl.setVisibility(View.GONE);//未支付
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("未支付");
        }else if (data.get(position).getStatus().equals("1")) {//待发货
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("未发货");
            holder.indent_rl.setVisibility(View.VISIBLE);
            holder.indent_tv.setText("去发货");
            holder.indent_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when this row was bound, which the confirm button
                    // and the response handler later use to find the order.
                    selectedPosition = position;//记录要发货的订单
                    // Window settings are applied on each click before showing: the dialog is
                    // centered and matches the screen width.
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                    dialog.show();//显示dialog
                }
            });

        }else if (data.get(position).getStatus().equals("2")) {//未收货
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("未收货");
            holder.indent_rl.setVisibility(View.GONE);
        }else if (data.get(position).getStatus().equals("3")) {//已完成
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("已完成");
            holder.indent_rl.setVisibility(View.GONE);
        }else if (data.get(position).getStatus().equals("4")) {//申请退款中
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("申请退款中");
            holder.indent_rl.setVisibility(View.GONE);
        }else if (data.get(position).getStatus().equals("5")) {//退款通过
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("退款通过");
            holder.indent_rl.setVisibility(View.GONE);
        }else if (data.get(position).getStatus().equals("99")) {//取消
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("取消");
            holder.indent_rl.setVisibility(View.GONE);
        }else if (data.get(position).getStatus().equals("100")) {//已退款
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("已退款");
            holder.indent_rl.setVisibility(View.GONE);
        }
        // Passes the order id, and the seller's view of its status (4-7) as "type", to DetailsActivity.
        holder.orders_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra("id", data.get(position).getId());
                // The order's status plus 4, sent as a string. For example, status "1" gives 1 + 4
                // = 5, sent as "5", and "99" would give "103". A non-numeric status makes parseInt
                // throw NumberFormatException.
                intent.putExtra("type", Integer.parseInt(data.get(position).getStatus()) + 4 + "");
                mContext.startActivity(intent);
            }
        });
        // Listeners on the shared dialog widgets are reassigned on every bind. They read only
        // shared fields, so the most recent assignment behaves the same as any earlier one.
        affirmBt.setOnClickListener(new View.OnClickListener() {//确认发货
            @Override
            public void onClick(View view) {
                // Sends only when both fields are non-empty. If both are empty, only the courier
                // prompt appears, because that branch is checked first.
                if (!company_et.getText().toString().equals("")&&!bill_et.getText().toString().equals("")){
                    // Reads selectedPosition rather than this bind's position, so the order sent
                    // is the one whose button opened the dialog.
                    dispatchBill(data.get(selectedPosition).getId(),company_et.getText().toString(),bill_et.getText().toString());
                }else if (company_et.getText().toString().equals("")){
                    Toast.makeText(mContext,"请选择快递公司",Toast.LENGTH_SHORT).show();
                }else if (bill_et.getText().toString().equals("")){
                    Toast.makeText(mContext,"请输入单号",Toast.LENGTH_SHORT).show();
                }
            }
        });

        close_tv.setOnClickListener(new View.OnClickListener() {//取消发货
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        cancelBt.setOnClickListener(new View.OnClickListener() {//取消发货
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Each of the six company labels copies its trimmed text into company_et, filling the
        // courier field from a preset choice.
        company1_tv.setOnClickListener(new View.OnClickListener() {//选择快递公司
            @Override
            public void onClick(View view) {
                company_et.setText(company1_tv.getText().toString().trim());
            }
        });
        company2_tv.setOnClickListener(new View.OnClickListener() {//选择快递公司
            @Override
            public void onClick(View view) {
                company_et.setText(company2_tv.getText().toString().trim());
            }
        });
        company3_tv.setOnClickListener(new View.OnClickListener() {//选择快递公司
            @Override
            public void onClick(View view) {
                company_et.setText(company3_tv.getText().toString().trim());
            }
        });
        company4_tv.setOnClickListener(new View.OnClickListener() {//选择快递公司
            @Override
            public void onClick(View view) {
                company_et.setText(company4_tv.getText().toString().trim());
            }
        });
        company5_tv.setOnClickListener(new View.OnClickListener() {//选择快递公司
            @Override
            public void onClick(View view) {
                company_et.setText(company5_tv.getText().toString().trim());
            }
        });
        company6_tv.setOnClickListener(new View.OnClickListener() {//选择快递公司
            @Override
            public void onClick(View view) {
                company_et.setText(company6_tv.getText().toString().trim());
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the views of one issue_manage_item_layout card so that binding does not repeat the
     * findViewById lookups.
     */
    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        ImageView head_tv;//商品图片
        TextView describe_tv;//商品描述
        TextView price_tv;//价格
        TextView order_tv;//合计
        TextView type_tv;
        TextView indent_tv;//发货
        RelativeLayout indent_rl;
        LinearLayout orders_ll;



        public BeautyViewHolder(View view) {
            super(view);

            indent_tv = view.findViewById(R.id.indent_tv);
            head_tv = view.findViewById(R.id.head_tv);
            describe_tv = view.findViewById(R.id.describe_tv);
            type_tv = view.findViewById(R.id.type_tv);
            orders_ll = view.findViewById(R.id.orders_ll);
            indent_rl = view.findViewById(R.id.indent_rl);
            price_tv = view.findViewById(R.id.price_tv);
            order_tv = view.findViewById(R.id.order_tv);

        }
    }

    //确认发货
    public void dispatchBill(String id,String company_et,String bill_et) {
        // Logs the order id, the courier and the tracking number before the request is sent.
        Log.e("确认收货的订单", id + "======courier_company=========" + company_et
                + "=========express_number=======" + bill_et);
        // Posts asynchronously to Const.dispatchBillUrl with timestamp, id, courier_company and
        // express_number. onError is empty, so a failed request shows nothing and leaves the
        // dialog open.
        OkHttpClientManager.postAsyn(Const.dispatchBillUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("确认发货", response);
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    // getString throws JSONException if "status" or "message" is missing. The
                    // catch below then only prints the trace, so no toast appears and the dialog
                    // stays open.
                    String status = json.getString("status");
                    String message = json.getString("message");
                    if (status.equals("ok")) {
                        // Only on "ok" is the dialog closed and the order at selectedPosition
                        // removed from the list. Otherwise the dialog stays open with its input. The
                        // server message is shown in both cases.
                        dialog.dismiss();
                        data.remove(selectedPosition);//移除数据源
                        notifyDataSetChanged();
                    }
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", ""))
                , new OkHttpClientManager.Param("id", id)
                , new OkHttpClientManager.Param("courier_company", company_et)
                , new OkHttpClientManager.Param("express_number", bill_et));
    }
}
