/*
 * Shows a list of points records, one row per MyIntegralBean.DataBean, recycling rows through a
 * ViewHolder kept in each row's tag. For each row, getView splits the record's explanation into a
 * description and a signed amount and colors the amount by whether a plus sign appears. The date
 * is shown as stored. The list is held by reference, so changes the caller makes appear once the
 * adapter is notified.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elraren.yiwu.Bean.MyIntegralBean;
import com.elraren.yiwu.R;

import java.util.List;

/**
 * 积分记录适配器
 */

public class Integral1Adapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MyIntegralBean.DataBean> integralList;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row being bound at
     * that moment.
     */
    private ViewHolder holder;

    public Integral1Adapter(List<MyIntegralBean.DataBean> integralList, Context context) {
        this.integralList = integralList;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return integralList.size();
    }

    @Override
    public Object getItem(int position) {
        return integralList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.integral_record_layout, null);
            holder = new Integral1Adapter.ViewHolder();
            holder.content_tv = convertView.findViewById(R.id.content_tv);
            holder.time_tv = convertView.findViewById(R.id.time_tv);
            holder.integral_tv = convertView.findViewById(R.id.integral_tv);
            convertView.setTag(holder);
        } else {
            holder = (Integral1Adapter.ViewHolder) convertView.getTag();
        }

        // Holds the sign that separates the description from the amount. A "+" anywhere picks "+"
        // and the first color; otherwise "-" and the second color are used.
        String str;
        String explanation = integralList.get(position).getExplanation();
        if (explanation.indexOf("+") != -1) {
            str = "+";
            holder.integral_tv.setTextColor(mContext.getResources().getColor(R.color.YiWu_color_commonality8));
        } else {
            str = "-";
            holder.integral_tv.setTextColor(mContext.getResources().getColor(R.color.YiWu_color_commonality9));
        }

        // Splits at the first occurrence of the chosen sign and keeps the sign with the amount.
        // For example, "Sign in+5" gives the content "Sign in" and the amount "+5".
        if (!explanation.equals("")) {
            String substring = explanation.substring(0, explanation.indexOf(str));
            String substring1 = explanation.substring(explanation.indexOf(str), explanation.length());
            holder.content_tv.setText(substring);
            holder.integral_tv.setText(substring1);
        } else {
            holder.content_tv.setText(explanation);
            holder.integral_tv.setText(integralList.get(position).getIntegral());
        }
        holder.time_tv.setText(integralList.get(position).getDate());
        return convertView;
    }

    static class ViewHolder {
        TextView content_tv, time_tv, integral_tv;
    }
}
