/*
 * Shows a list of orders in a RecyclerView, each row with the product cover, the product name and
 * the coupon_money total, and opens DetailsActivity for an order when its content area is tapped.
 * The constructor builds one shipping dialog that every row shares. The sign value decides whether
 * a row shows the 去发货 action, and tapping that action stores the row's index in shipPosition and
 * opens the dialog. Six preset labels copy a courier company name into the company field.
 * Confirming with both fields filled posts the order to Const.dispatchBillUrl, and a status of
 * "ok" removes that order from the list and redraws it.
 */
package com.elraren.yiwu.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.elraren.yiwu.Bean.OrdersBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.DetailsActivity;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class AllAdapter extends RecyclerView.Adapter<AllAdapter.BeautyViewHolder> {

    /**
     * Stored without copying, so dispatchBill removes the shipped order from the caller's own list
     * as well.
     */
    private List<OrdersBean.DataBean> dataBeans;
    private String page;
    private Context mContext;
    /**
     * Mode from the caller: 5 shows the ship action on each row, while 4, 6 and 7 hide it. It is
     * also sent to DetailsActivity as the "type" extra.
     */
    private int sign;
    /**
     * Index into dataBeans of the row whose ship action was tapped last. affirm_bt reads it to
     * pick the order to dispatch.
     */
    private int shipPosition;
    /**
     * Supplies the "timestamp" parameter of the dispatch request. An empty string is sent when the
     * key is absent.
     */
    private SharedPreferences preferences;
    private View indentView;
    private Dialog dialog;
    private Button affirm_bt, cancel_bt;
    private ImageView close_tv;
    private TextView company1_tv, company2_tv, company3_tv, company4_tv, company5_tv, company6_tv;
    private EditText company_et, bill_et;

    public AllAdapter(List<OrdersBean.DataBean> dataBeans, Context mContext, int sign) {
        this.dataBeans = dataBeans;
        this.sign = sign;
        this.mContext = mContext;
        preferences = this.mContext.getSharedPreferences("YiWu", mContext.MODE_PRIVATE);

        // Inflated once with no parent and kept for the adapter's life. Because nothing here
        // clears company_et or bill_et, text typed for one order is still there when the dialog
        // opens for another.
        indentView = LayoutInflater.from(this.mContext).inflate(R.layout.dispatchlayout, null);
        affirm_bt = indentView.findViewById(R.id.affirm_bt);
        cancel_bt = indentView.findViewById(R.id.cancel_bt);
        close_tv = indentView.findViewById(R.id.close_tv);
        company1_tv = indentView.findViewById(R.id.company1_tv);
        company2_tv = indentView.findViewById(R.id.company2_tv);
        company3_tv = indentView.findViewById(R.id.company3_tv);
        company4_tv = indentView.findViewById(R.id.company4_tv);
        company5_tv = indentView.findViewById(R.id.company5_tv);
        company6_tv = indentView.findViewById(R.id.company6_tv);
        company_et = indentView.findViewById(R.id.company_et);
        bill_et = indentView.findViewById(R.id.bill_et);
        dialog = new Dialog(this.mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(indentView);
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_item_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BeautyViewHolder holder, final int position) {
        // A sign outside 4 to 7 sets neither visibility nor label here, so the row keeps whatever
        // the layout or an earlier bind gave it.
        switch (sign) {
            case 4:
                holder.indent_rl.setVisibility(View.GONE);
                break;
            case 5:
                holder.indent_rl.setVisibility(View.VISIBLE);
                holder.indent_tv.setText("去发货");
                break;
            case 6:
                holder.indent_rl.setVisibility(View.GONE);
                break;
            case 7:
                holder.indent_rl.setVisibility(View.GONE);
                break;
        }
        holder.indent_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown only when sign is 2 or 5. Its width is forced to MATCH_PARENT
                // before every show, because the window attributes are reapplied each time.
                if (sign == 2 || sign == 5) {
                    shipPosition = position;
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.CENTER);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
                    window.setAttributes(lp);
                    dialog.show();
                }
            }
        });

        // These views belong to the shared dialog, so each bind replaces their listeners. Only the
        // last bound row's listeners stay attached; they ship the row in shipPosition, which the
        // row's 去发货 tap set.
        affirm_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the company and the express number must be non-empty. Otherwise the tap
                // does nothing and the dialog stays open.
                if (!company_et.getText().toString().equals("")) {
                    if (!bill_et.getText().toString().equals("")) {
                        dispatchBill(dataBeans.get(shipPosition));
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
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each preset label replaces the company field with its own text. The express number field
        // is left as it is.
        company1_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_et.setText(company1_tv.getText());
            }
        });
        company2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_et.setText(company2_tv.getText());
            }
        });
        company3_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_et.setText(company3_tv.getText());
            }
        });
        company4_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_et.setText(company4_tv.getText());
            }
        });
        company5_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_et.setText(company5_tv.getText());
            }
        });
        company6_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_et.setText(company6_tv.getText());
            }
        });
        // The sign goes as a string extra, for example sign 5 becomes "5", together with the id of
        // the order in this row.
        holder.content_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra("type", sign + "");
                intent.putExtra("id", dataBeans.get(position).getId());
                mContext.startActivity(intent);
            }
        });
        // default_head is shown while the cover loads and stays if loading fails.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head);
        // The cover URL is used exactly as the bean holds it, with no base URL in front.
        Glide.with(mContext).load(dataBeans.get(position).getProduct().getCover_picture()).apply(options).into(holder.head_tv);

        holder.describe_tv.setText(dataBeans.get(position).getProduct().getName());
        String coupon_money = dataBeans.get(position).getCoupon_money();
        // coupon_money is placed into the markup unchanged, so a value of 12.50 renders as "
        // 合计：￥12.50" with only the amount in red.
        holder.order_tv.setText(Html.fromHtml(" 合计：￥<font color='#FF0000'>" + coupon_money + "</font>"));

    }

    //确认发货: on "ok" the dialog closes and the shipped order leaves the list.
    private void dispatchBill(final OrdersBean.DataBean order) {
        // The parameters are built when dispatchBill runs, so they carry the field text from the
        // moment of confirming, along with the order's id.
        OkHttpClientManager.postAsyn(Const.dispatchBillUrl, new OkHttpClientManager.ResultCallback<String>() {
            // A failed request does nothing here: the dialog stays open and no message appears.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // If "status" or "message" is missing, getString throws, and the catch below
                    // only prints the trace, so no toast is shown.
                    if (json.getString("status").equals("ok")) {
                        dialog.dismiss();
                        // Removes the order object captured at confirm time rather than the entry
                        // at shipPosition. If the list changed before the reply arrived, the first
                        // element equal to that object is the one removed.
                        dataBeans.remove(order);
                        notifyDataSetChanged();
                    }
                    // The server's message is toasted for every parsed reply, whether or not the
                    // status was "ok".
                    Toast.makeText(mContext, json.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")),
                new OkHttpClientManager.Param("id", order.getId()),
                new OkHttpClientManager.Param("courier_company", company_et.getText().toString()),
                new OkHttpClientManager.Param("express_number", bill_et.getText().toString()));
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    /**
     * Looks up the views of one all_item_layout row once per inflation, so onBindViewHolder can
     * reuse them on each bind.
     */
    static class BeautyViewHolder extends RecyclerView.ViewHolder {

        TextView indent_tv, describe_tv, price_tv, order_tv;
        LinearLayout orders_ll;
        RelativeLayout content_rl, indent_rl;
        ImageView head_tv;

        public BeautyViewHolder(View view) {
            super(view);
            indent_tv = view.findViewById(R.id.indent_tv);
            head_tv = view.findViewById(R.id.head_tv);
            describe_tv = view.findViewById(R.id.describe_tv);
            orders_ll = view.findViewById(R.id.orders_ll);
            indent_rl = view.findViewById(R.id.indent_rl);
            price_tv = view.findViewById(R.id.price_tv);
            order_tv = view.findViewById(R.id.order_tv);
            content_rl = view.findViewById(R.id.content_rl);
        }
    }

}
