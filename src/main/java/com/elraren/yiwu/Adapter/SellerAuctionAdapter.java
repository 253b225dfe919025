/*
 * Shows a seller's auction orders in a RecyclerView and lets the seller dispatch an order that has
 * not yet shipped. The constructor inflates the dispatch dialog once and keeps its views in
 * fields. Every row therefore shares one dialog, one pair of input fields and one
 * selectedPosition. Binding a row fills it from the order and its auction and turns the status
 * code into a label. For status "1" it also wires the 去发货 button to open the dialog. Confirming
 * calls dispatchBill, which posts the courier and tracking number and, on an "ok" reply, drops
 * that order from the list.
 */
package com.elraren.yiwu.Adapter;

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
import com.elraren.yiwu.Bean.SellerAuctionBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.DetailsActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list passed in is stored without copying, so the removal in dispatchBill also changes the
 * caller's list.
 */
public class SellerAuctionAdapter extends RecyclerView.Adapter<SellerAuctionAdapter.BeautyViewHolder> {

    private Context mContext;
    private List<SellerAuctionBean.DataBean> data;
    private int state;
    private SharedPreferences preferences;
    private View view;
    private TextView cancel_tv;
    private TextView affirm_tv;
    private Dialog dialog;
    private View indentView;
    private Button affirmBt;
    private Button cancelBt;
    private ImageView close_tv;
    private TextView company1_tv;
    private TextView company2_tv;
    private TextView company3_tv;
    private TextView company4_tv;
    private TextView company5_tv;
    private TextView company6_tv;
    private EditText company_et;
    private EditText bill_et;
    /**
     * Index into data that the dialog's confirm button acts on. It is set when a row's 去发货 button
     * is clicked, and on bind whenever the dialog is closed.
     */
    private int selectedPosition;//选中的位置
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private String page;

    public SellerAuctionAdapter(List<SellerAuctionBean.DataBean> data, Context mContext, int state) {
        this.data = data;
        this.mContext = mContext;
        this.state = state;
        view = LayoutInflater.from(SellerAuctionAdapter.this.mContext).inflate(R.layout.receive_layout, null);
        cancel_tv = view.findViewById(R.id.cancel_tv);
        affirm_tv = view.findViewById(R.id.affirm_tv);
        // The "YiWu" preferences supply the stored timestamp that dispatchBill sends with each
        // request, or an empty string if none is stored.
        preferences = mContext.getSharedPreferences("YiWu", Context.MODE_PRIVATE);

        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);


        //发货对话框
        indentView = LayoutInflater.from(SellerAuctionAdapter.this.mContext).inflate(R.layout.dispatchlayout, null);
        // These views are kept in fields because the listeners set in onBindViewHolder and the
        // code in dispatchBill reach them long after the constructor returns.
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


        // This replaces the dialog built from receive_layout above, so the dialog that rows open
        // and dispatchBill dismisses holds the dispatch layout.
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(indentView);
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.issue_manage_item_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BeautyViewHolder holder, int position) {
        // While the dialog is open, rows that scroll into view and get rebound must not move the
        // target away from the order the seller chose. So selectedPosition is only changed from
        // here when the dialog is hidden.
        if (!dialog.isShowing()) {
            this.selectedPosition = position;
        }
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.loader_icon)
                .placeholder(R.drawable.loader_icon);
        // The cover picture URL is built the same way as other product images: Const.major, then
        // /Public/img/, then the file name. loader_icon is shown while loading and also if loading
        // fails.
        Glide.with(mContext).load(Const.major + "/Public/img/" + data.get(position).getAuction().getCover_picture())
                .apply(requestOptions).into(holder.head_tv);
        holder.describe_tv.setText(data.get(position).getAuction().getName());
        holder.price_tv.setText(data.get(position).getSale_price());
        // The summary always reads one item, with the total equal to the sale price, because each
        // auction order is for a single lot.
        holder.order_tv.setText("共1件商品   合计：￥" + data.get(position).getSale_price());
        //显示订单状态
        if (data.get(position).getStatus().equals("0")) {
            // Each status code sets its own label. Only status "1" (not yet shipped) shows the
            // indent_rl action area with the 去发货 button; every other listed status hides it.
            holder.indent_rl.setVisibility(View.GONE);
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("未支付");
        } else if (data.get(position).getStatus().equals("1")) {
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("未发货");
            holder.indent_rl.setVisibility(View.VISIBLE);
            holder.indent_tv.setText("去发货");
            holder.indent_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //弹出发货对话框
                    selectedPosition = position;
                    // Centering and full width are applied to the dialog's window before each
                    // show, so the dispatch sheet spans the screen.
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.CENTER);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes);
                    dialog.show();

                }
            });
        } else if (data.get(position).getStatus().equals("2")) {
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("未收货");
            holder.indent_rl.setVisibility(View.GONE);
        } else if (data.get(position).getStatus().equals("3")) {
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("已完成");
            holder.indent_rl.setVisibility(View.GONE);
        } else if (data.get(position).getStatus().equals("4")) {
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("申请退款中");
            holder.indent_rl.setVisibility(View.GONE);
        } else if (data.get(position).getStatus().equals("5")) {
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("退款通过");
            holder.indent_rl.setVisibility(View.GONE);
        } else if (data.get(position).getStatus().equals("99")) {
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("取消");
            holder.indent_rl.setVisibility(View.GONE);
        } else if (data.get(position).getStatus().equals("100")) {
            holder.type_tv.setVisibility(View.VISIBLE);
            holder.type_tv.setText("已退款");
            holder.indent_rl.setVisibility(View.GONE);
        }
        // Tapping anywhere on the order row opens DetailsActivity for that order.
        holder.orders_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DetailsActivity.class);
                // The details screen receives the order id under the "id" extra, and the seller's
                // view of its status (4-7) as "type", as SellerOrderAdapter passes it.
                intent.putExtra("id", data.get(position).getId());
                // The sum is worked out before the string is joined, so status "1" gives 1+4 = 5
                // and the extra is "5". A status that is not an integer makes parseInt throw
                // NumberFormatException.
                intent.putExtra("type", Integer.parseInt(data.get(position).getStatus()) + 4 + "");
                mContext.startActivity(intent);
            }
        });

        //dialog确认
        affirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm listener is set again on every bind. It reads the shared
                // selectedPosition field rather than this row's position, so it dispatches
                // whichever order was last chosen. Both fields must be non-empty. If the company
                // is empty, only the company prompt appears, even when the number is empty too.
                if (!company_et.getText().toString().equals("") && !bill_et.getText().toString().equals("")) {
                    dispatchBill(data.get(selectedPosition).getId(), company_et.getText().toString(), bill_et.getText().toString());
                } else {
                    if (company_et.getText().toString().equals("")) {
                        Toast.makeText(mContext, "请选择快递公司", Toast.LENGTH_SHORT).show();
                    } else if (bill_et.getText().toString().equals("")) {
                        Toast.makeText(mContext, "请输入单号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //发货dialog取消
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only hides the dialog, so the company and number typed so far stay in
                // the fields the next time it opens.
                dialog.dismiss();
            }
        });

        //dialog取消
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // Each of the six preset courier labels copies its trimmed text into company_et. The
        // seller can also type a company name there directly.
        company1_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                company_et.setText(company1_tv.getText().toString().trim());
            }
        });
        company2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                company_et.setText(company2_tv.getText().toString().trim());
            }
        });
        company3_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                company_et.setText(company3_tv.getText().toString().trim());
            }
        });
        company4_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                company_et.setText(company4_tv.getText().toString().trim());
            }
        });
        company5_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                company_et.setText(company5_tv.getText().toString().trim());
            }
        });
        company6_tv.setOnClickListener(new View.OnClickListener() {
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
     * Holds one order row's views, looked up once when the holder is made.
     */
    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        ImageView head_tv;
        TextView describe_tv;
        TextView price_tv;
        TextView order_tv;
        TextView type_tv;
        RelativeLayout indent_rl;
        TextView indent_tv;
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

    /**
     * 发货-确认物品
     */
    public void dispatchBill(final String id, String courier_company, String express_number) {

        Log.e("确认收货的订单", id + "======courier_company=========" + courier_company + "=========express_number=======" + express_number);

        // Posts the order id, courier company and tracking number, plus the stored timestamp, to
        // the dispatch endpoint. Nothing happens on a network error, so the dialog stays open and
        // no message is shown.
        OkHttpClientManager.postAsyn(Const.auctionOrderFahuoUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("确认发货",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If either key is missing, getString throws JSONException. That is caught
                    // below and only printed, so no toast appears.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Only a status of "ok" closes the dialog and removes the order. Any other
                    // status leaves the dialog and list as they were.
                    if (status.equals("ok")) {
                        dialog.dismiss();
                        // The row whose order id was dispatched is removed when the response
                        // arrives. A full notify rebinds every row because later positions each
                        // shift down by one.
                        for (int i = 0; i < data.size(); i++) {
                            // Matching on the id that was sent, not on selectedPosition, finds the
                            // dispatched order even if the list changed while the request was in
                            // flight. break stops at the first match.
                            if (id.equals(data.get(i).getId())) {
                                data.remove(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                    }
                    // The server's message is shown whether the dispatch succeeded or not.
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")),
                new OkHttpClientManager.Param("id", id),
                new OkHttpClientManager.Param("courier_company", courier_company),
                new OkHttpClientManager.Param("express_number", express_number));
    }
}
