/*
 * Renders income or expense records, each row showing a description, a signed coloured amount and
 * a date from a WalletBean.DataBean. The type string fixed at construction picks the sign and
 * colour for every row. Each record's remarks decide whether the description names another user
 * and can be tapped to open that user's centre page.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elraren.yiwu.Bean.WalletBean;
import com.elraren.yiwu.R;
import com.elraren.yiwu.activity.UserCentreActivity;

import java.util.List;

/**
 * 收支记录
 */

public class RecordAdapter extends BaseAdapter {
    private List<WalletBean.DataBean> dataBeans;
    private Context mContext;
    private LayoutInflater mInflater;
    private ViewHolder holder;
    /**
     * Compared against "income"; any other value renders every amount as spending.
     */
    private String type;

    public RecordAdapter(List<WalletBean.DataBean> dataBeans, Context mContext, String type) {
        this.dataBeans = dataBeans;
        this.mContext = mContext;
        this.type = type;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return dataBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.record_ittem_layout, null);
            holder = new ViewHolder();
            holder.content_tv = convertView.findViewById(R.id.content_tv);
            holder.money_tv = convertView.findViewById(R.id.money_tv);
            holder.time_tv = convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set before setClickable below because setting a listener makes a view
        // clickable; the later call then decides per row whether taps register.
        holder.content_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with no member skip navigation; otherwise the member id goes to
                // UserCentreActivity under the key "id".
                if (dataBeans.get(position).getMember_play() == null) {
                    return;
                }
                Intent intent = new Intent(mContext, UserCentreActivity.class);
                intent.putExtra("id", dataBeans.get(position).getMember_play().getId());
                mContext.startActivity(intent);
            }
        });

        // Defaults to an empty name so the HTML templates below still build when no member is
        // attached.
        String play_name = "";
        if (dataBeans.get(position).getMember_play() != null) {
            play_name = dataBeans.get(position).getMember_play().getName();
        }

        // The two reward remarks are rebuilt with the member name inside a coloured font tag; for
        // example, a name A gives 获得A打赏 with A tinted. Other remarks show as plain text and make
        // the row untappable.
        if (dataBeans.get(position).getRemarks().equals("获得打赏")) {
            holder.content_tv.setClickable(true);
            holder.content_tv.setText(Html.fromHtml("获得<font color=#e6bf84>" + play_name + "</font>打赏"));
        } else if (dataBeans.get(position).getRemarks().equals("打赏用户")) {
            holder.content_tv.setClickable(true);
            holder.content_tv.setText(Html.fromHtml("打赏用户<font color=#e6bf84>" + play_name + "</font>"));
        } else {
            holder.content_tv.setClickable(false);
            holder.content_tv.setText(dataBeans.get(position).getRemarks());
        }
        holder.time_tv.setText(dataBeans.get(position).getDate());
        String money = dataBeans.get(position).getMoney();

        // A money value of "5.00" shows as a green +5.00 for income and a red -5.00 otherwise; the
        // amount string is inserted as it is.
        if (type.equals("income")) {
            holder.money_tv.setText(Html.fromHtml("<font color=#6fa985>" + "+" + money + "</font>"));
        } else {
            holder.money_tv.setText(Html.fromHtml("<font color=#f1371a>" + "-" + money + "</font>"));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView content_tv;    //内容
        TextView money_tv;  //金额
        TextView time_tv;   //时间
    }
}
