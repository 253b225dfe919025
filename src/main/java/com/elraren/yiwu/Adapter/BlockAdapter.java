/*
 * Lists blocked users through a BaseAdapter, with each row showing an avatar, a name and an
 * unblock button. getView reuses rows by storing a ViewHolder as the view's tag. Tapping unblock
 * posts the entry's id along with the timestamp saved in the "YiWu" preferences. On success, the
 * response handler removes that entry from the list shared with the caller and redraws.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Bean.BlockBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockAdapter extends BaseAdapter {

    private List<BlockBean.DataBean> list;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * getView reassigns this field on every call and uses it only during that call; it points at
     * the holder of the row being bound.
     */
    private ViewHolder holder;
    private SharedPreferences preferences;

    public BlockAdapter(List<BlockBean.DataBean> list, Context context) {
        this.list = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The unblock request reads its timestamp from these preferences each time it is sent; if
        // the key is missing, the default "" is sent.
        preferences = mContext.getSharedPreferences("YiWu", Context.MODE_PRIVATE);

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
        // The position doubles as the item id, so an entry's id changes when an item before it is
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The row is inflated without a parent, so the layout params of block_item_layout's
            // root are not applied against the list.
            convertView = mInflater.inflate(R.layout.block_item_layout, null);

            holder = new ViewHolder();
            holder.head_portrait_iv = convertView.findViewById(R.id.head_portrait_iv);

            holder.name_tv = convertView.findViewById(R.id.name_tv);
            holder.cancel_tv = convertView.findViewById(R.id.cancel_tv);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RequestOptions options = new RequestOptions().error(R.mipmap.default_head).placeholder(R.mipmap.default_head);
        // The avatar URL is Const.imgUrl plus the blocked user's avatar name; the default head
        // shows while loading and on error.
        Glide.with(mContext).load(Const.imgUrl + list.get(position).getPid().getAvatar()).apply(options)
                .into(holder.head_portrait_iv);

        holder.name_tv.setText(list.get(position).getPid().getName());

        // The entry itself is captured, not its position, so the success handler removes it with
        // list.remove(Object) rather than by index, even if rows have shifted in the meantime.
        final BlockBean.DataBean item = list.get(position);
        holder.cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Failures reach an empty onError, so the row stays and no message is shown.
                OkHttpClientManager.postAsyn(Const.shieldDeleteUrl, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("取消拉黑", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            String message = object.getString("message");
                            // On "ok", removes the item captured at bind time and redraws. The
                            // message is toasted either way, and a JSONException is only logged.
                            if (status.equals("ok")) {
                                list.remove(item);
                                notifyDataSetChanged();
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")), new OkHttpClientManager.Param("id", item.getId()));


            }
        });

        return convertView;
    }

    /**
     * Row view cache stored as the convertView tag; it is filled once when a row is first
     * inflated.
     */
    static class ViewHolder {
        private ImageView head_portrait_iv;//头像
        private TextView name_tv; //名称
        private TextView cancel_tv; //取消拉黑
    }
}
