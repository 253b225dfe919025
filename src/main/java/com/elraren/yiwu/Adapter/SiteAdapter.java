/*
 * Shows the user's delivery addresses in a ListView. Each row shows the name, the area joined to
 * the street address, the phone number, and a switch that is on when defaultX is "1". The edit
 * area opens AddSiteActivity with that address bean as an extra. The delete button posts the
 * address id and the stored timestamp to Const.deleteMemberUrl. On an "ok" reply it removes the
 * row and refreshes; otherwise it shows the server's message.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Bean.SiteBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.AddSiteActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//收货地址
public class SiteAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SiteBean.DataBean> list;
    private Gson gson;
    /**
     * A single field reassigned on every getView call. The listeners below capture position and
     * item rather than this field, so reassigning it does not affect rows already bound.
     */
    private ViewHolder holder;
    private SharedPreferences preferences;

    public SiteAdapter(List<SiteBean.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        gson = new Gson();
        preferences = this.mContext.getSharedPreferences("YiWu",
                Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder as a tag, so inflation and the lookups run
        // only for new rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.site_item_layout, null);
            holder = new ViewHolder();
            holder.name_tv = convertView.findViewById(R.id.name_tv);//姓名
            holder.site_tv = convertView.findViewById(R.id.site_tv);//地址
            holder.phone_tv = convertView.findViewById(R.id.phone_tv);//电话
            holder.site_sw = convertView.findViewById(R.id.site_sw);
            holder.delete_tv = convertView.findViewById(R.id.delete_tv);//删除
            holder.redact_ll = convertView.findViewById(R.id.redact_ll);//编辑

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name_tv.setText(list.get(position).getName());
        // Area and address are joined with no separator. For example, area "A" and address "B"
        // display as "AB".
        holder.site_tv.setText(list.get(position).getArea()+list.get(position).getAddress());
        holder.phone_tv.setText(list.get(position).getPhone());
        // Both branches set the switch explicitly, because a recycled row would otherwise keep the
        // checked state of the address it showed before.
        if (list.get(position).getDefaultX().equals("1")){
            holder.site_sw.setChecked(true);
        }else {
            holder.site_sw.setChecked(false);
        }

        holder.redact_ll.setOnClickListener(new View.OnClickListener() {//编辑
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddSiteActivity.class);
                // Passes the address bean itself as the "SiteBean" extra for AddSiteActivity to
                // edit.
                intent.putExtra("SiteBean", list.get(position));
                mContext.startActivity(intent);

            }
        });
        holder.delete_tv.setOnClickListener(new View.OnClickListener() {//删除
            @Override
            public void onClick(View v) {
                // Captures the bean at click time, and the callback removes that object rather
                // than an index, so the right entry goes even if the list has shifted before the
                // reply arrives.
                final SiteBean.DataBean item = list.get(position);
                Log.e("删除地址上传数据", list.get(position).getId());
                OkHttpClientManager.postAsyn(Const.deleteMemberUrl, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("删除地址返回", response);
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                            String status = json.getString("status");
                            String message = json.getString("message");
                            // A successful delete shows no toast. The message is shown only when
                            // the status is not "ok". onError is empty, so a failed request leaves
                            // the list unchanged and shows nothing.
                            if (status.equals("ok")) {
                                list.remove(item);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new OkHttpClientManager.Param("id", list.get(position).getId())
                        , new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")));

            }
        });
        return convertView;

    }

    static class ViewHolder {
        TextView name_tv;//姓名
        TextView site_tv;//地址
        TextView phone_tv;//电话
        TextView delete_tv;//删除
        Switch site_sw;//默认地址
        LinearLayout redact_ll;//编辑
    }

}
