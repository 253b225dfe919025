/*
 * Binds a seller's auction items to a RecyclerView, showing the cover image, name and starting
 * price of each item. The state given at construction applies to every row and decides whether the
 * edit-and-republish bar appears. Only state 6 shows that bar and links to the release screen,
 * passing the item along for editing. The constructor also builds a dialog from receive_layout and
 * opens the YiWu preferences, keeping both in fields for the adapter's lifetime.
 */
package com.elraren.yiwu.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elraren.yiwu.Bean.SalesManagementBean;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.ReleaseCommoditiesActivity;

import java.io.Serializable;
import java.util.List;

public class SalesManagementAdapter extends RecyclerView.Adapter<SalesManagementAdapter.BeautyViewHolder> {
    private List<SalesManagementBean.DataBean> data;
    private Context mContext;
    /**
     * A list filter code shared by every row; the values 1 to 4 hide the action bar and 6 shows
     * it.
     */
    private int state;
    private Dialog dialog;
    private View view;
    private String page;
    /**
     * Overwritten with each bound position, so it holds the last row bound rather than any
     * particular row.
     */
    private int p;

    private TextView cancel_tv; //取消
    private TextView affirm_tv; //确定

    private SharedPreferences preferences;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        TextView indent_tv;     //编辑发布
        ImageView head_tv;      //商品图片
        TextView describe_tv;   //描述文本
        LinearLayout orders_ll;
        RelativeLayout indent_rl;
        TextView price_tv;  //价格
        TextView order_tv;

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

    public SalesManagementAdapter(List<SalesManagementBean.DataBean> data, Context context, int state) {
        super();
        this.data = data;
        this.mContext = context;
        this.state = state;

        // The dialog view is inflated once per adapter, so all rows share one dialog and one pair
        // of buttons.
        view = LayoutInflater.from(mContext).inflate(R.layout.receive_layout, null);
        cancel_tv = view.findViewById(R.id.cancel_tv);
        affirm_tv = view.findViewById(R.id.affirm_tv);
        preferences = mContext.getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // A tap outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.issue_manage_item_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BeautyViewHolder holder, final int position) {
        p = position;
        RequestOptions options = new RequestOptions()
                .error(R.drawable.loader_icon)
                .placeholder(R.drawable.loader_icon);
        // The image URL is the server base from Const.major, then /Public/img/, then the stored
        // file name; loader_icon shows while loading and on failure.
        Glide.with(mContext).load(Const.major + "/Public/img/" + data.get(position).getCover_picture()).apply(options).into(holder.head_tv);
        holder.describe_tv.setText(data.get(position).getName());
        holder.price_tv.setText(data.get(position).getStarting_price());

        // order_tv is hidden in every state.
        holder.order_tv.setVisibility(View.GONE);

        //仅state为6时显示编辑发布
        if (state == 1) {
            holder.indent_rl.setVisibility(View.GONE);

        } else if (state == 2) {
            holder.indent_rl.setVisibility(View.GONE);

        } else if (state == 3) {
            holder.indent_rl.setVisibility(View.GONE);

        } else if (state == 4) {
            holder.indent_rl.setVisibility(View.GONE);

        } else if (state == 6) {
            // Only this branch and states 1 to 4 touch indent_rl, so any other state value leaves
            // its visibility as the layout or the last binding of a recycled view set it.
            holder.indent_rl.setVisibility(View.VISIBLE);
            holder.indent_tv.setText("编辑发布");
            holder.indent_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ReleaseCommoditiesActivity.class);
                    intent.putExtra("title", "编辑拍卖");
                    // The item travels as a Serializable extra, so DataBean must implement
                    // Serializable or this cast throws ClassCastException.
                    intent.putExtra("content", (Serializable) data.get(position));
                    mContext.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Rows track the list size at the moment it is read.
        return data.size();
    }

}
