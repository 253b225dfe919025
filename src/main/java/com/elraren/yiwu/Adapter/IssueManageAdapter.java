/*
 * Lists published goods in a RecyclerView and, depending on the state given at construction, adds
 * an action under each item. Binding loads the cover, using a loader icon as both placeholder and
 * error image, and shows the name and price. State 1 offers taking the item off sale through
 * soldOut, and state 3 opens ReleaseCommoditiesActivity to edit the item. States 0 and 2 hide the
 * action row. soldOut posts to the server asynchronously and, on an "ok" status, removes the item
 * from the shared list and redraws every row.
 */
package com.elraren.yiwu.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Bean.IssueManageBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.ReleaseCommoditiesActivity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布管理
 */

public class IssueManageAdapter extends RecyclerView.Adapter<IssueManageAdapter.BeautyViewHolder> {
    private List<IssueManageBean.ListBean> data;
    private Context mContext;
    private View view;
    private Dialog dialog;
    /**
     * state is fixed for the adapter's lifetime, so every row in one list offers the same kind of
     * action.
     */
    private int state, currentPosition;
    private String page;
    private TextView cancel_tv, affirm_tv;

    public IssueManageAdapter(List<IssueManageBean.ListBean> data, Context mContext, int state) {
        this.data = data;
        this.mContext = mContext;
        this.state = state;
        // Inflates the dialog layout once and wraps it in an action-sheet styled Dialog that
        // closes on an outside touch.
        view = LayoutInflater.from(this.mContext).inflate(R.layout.receive_layout, null);
        cancel_tv = view.findViewById(R.id.cancel_tv);
        affirm_tv = view.findViewById(R.id.affirm_tv);
        // soldOut reads this later to get the stored timestamp it sends with each request.
        preferences = this.mContext.getSharedPreferences("YiWu", Context.MODE_PRIVATE);

        dialog = new Dialog(this.mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
    }

    private SharedPreferences preferences;

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.issue_manage_item_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BeautyViewHolder holder, final int position) {
        currentPosition = position;
        RequestOptions options = new RequestOptions()
                .error(R.drawable.loader_icon)
                .placeholder(R.drawable.loader_icon);
        Glide.with(mContext).load(Const.major + "/Public/img/" + data.get(position).getCover_picture())
                .apply(options)
                .into(holder.head_tv);
        holder.describe_tv.setText(data.get(position).getName());
        holder.price_tv.setText("￥" + data.get(position).getSale_price());
        // The summary always counts one item, so the total equals the item's sale price.
        holder.order_tv.setText("共1件商品   合计：￥" + data.get(position).getSale_price());
        // Any state outside 0 to 3 leaves indent_rl as the layout, or a recycled row, last set it.
        if (state == 0) {
            holder.indent_rl.setVisibility(View.GONE);
        } else if (state == 1) {
            holder.indent_rl.setVisibility(View.VISIBLE);
            holder.indent_tv.setText("下架");
            holder.indent_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured at bind time; soldOut removes the item with this id when
                    // the server answers.
                    soldOut(data.get(position).getId(), position);
                }
            });
        } else if (state == 2) {
            holder.indent_rl.setVisibility(View.GONE);
        } else if (state == 3) {
            holder.indent_rl.setVisibility(View.VISIBLE);
            holder.indent_tv.setText("编辑发布");
            holder.indent_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands the row's bean, cast to Serializable, to the edit screen along with a
                    // title. data.get(position) is read at tap time, so it uses the list as it is
                    // then.
                    Intent intent = new Intent(mContext, ReleaseCommoditiesActivity.class);
                    intent.putExtra("title", "编辑好物");
                    intent.putExtra("content", (Serializable) data.get(position));
                    mContext.startActivity(intent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        TextView describe_tv, order_tv, price_tv, indent_tv;
        ImageView head_tv;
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

    /**
     * Posts the id with inventory "0" and the timestamp from preferences. The answer arrives later
     * through the callback, so the list may have changed in the meantime.
     */
    public void soldOut(final String id, final int position) {
        OkHttpClientManager.postAsyn(Const.editCommodityUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("商品下架返回", response);
                try {
                    JSONObject res = new JSONObject(response);
                    String status = res.optString("status");
                    String message = res.optString("message");
                    // Removes only the first item whose id matches, then redraws all rows. If
                    // nothing matches, the list stays the same but is still refreshed.
                    if (status.equals("ok")) {
                        for (int i = 0; i < data.size(); i++) {
                            if (id.equals(data.get(i).getId())) {
                                data.remove(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")),
                new OkHttpClientManager.Param("id", id),
                new OkHttpClientManager.Param("inventory", "0")
        );
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
}
