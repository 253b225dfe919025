/*
 * Fills a ListView with a list of users. When type is "1", each entry's followed user is read; for
 * any other value, its member is read. A row shows that user's avatar (Const.imgUrl plus the
 * avatar path), name and level, with a background picked by sex. Tapping the row opens
 * UserCentreActivity with that user's id. The delete icon passes the row position to the listener
 * given through setMyOnClickListener.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elraren.yiwu.Bean.AttentionListBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.Interface.MyOnItemClickListener;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.activity.UserCentreActivity;

import java.util.List;

public class AttentionAdapter extends BaseAdapter {

    private List<AttentionListBean.DataBean> list;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Scratch field that each getView overwrites with the holder of the view it is currently
     * filling.
     */
    private ViewHolder holder;
    /**
     * Must not be null, because every getView calls type.equals. Only "1" selects the followed
     * user; every other value selects the member.
     */
    private String type;
    private MyOnItemClickListener myOnItemClickListener;

    public AttentionAdapter(List<AttentionListBean.DataBean> list, Context mContext, String type) {
        this.list = list;
        this.type = type;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
    }

    public void setMyOnClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids follow list order rather than the users
        // themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // A new row is inflated only when there is no recycled view, and its holder is stored
            // as the view's tag so later calls can reuse it.
            convertView = mInflater.inflate(R.layout.attention_item_layout, null);
            holder = new ViewHolder();
            holder.head_portrait_iv = convertView.findViewById(R.id.head_portrait_iv);
            holder.name_tv = convertView.findViewById(R.id.name_tv);
            holder.sex_tv = convertView.findViewById(R.id.sex_tv);
            holder.finend_rl = convertView.findViewById(R.id.finend_rl);
            holder.delete_iv = convertView.findViewById(R.id.delete_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //等级图标
        holder.sex_tv.setText(" LV：" + (type.equals("1") ? list.get(position).getFollowed().getLevel() : list.get(position).getMember().getLevel()) + " ");
        // A sex other than 男 or 女 sets no background, so a recycled view keeps the background from
        // its previous row.
        if ("男".equals(type.equals("1") ? list.get(position).getFollowed().getSex() : list.get(position).getMember().getSex())) {
            holder.sex_tv.setBackgroundResource(R.drawable.prestige_w_et);
        } else if ("女".equals(type.equals("1") ? list.get(position).getFollowed().getSex() : list.get(position).getMember().getSex())) {
            holder.sex_tv.setBackgroundResource(R.drawable.prestige_et);
        }
        if (type.equals("1")) {
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_head)
                    .placeholder(R.mipmap.default_head);
            Glide.with(mContext).load(Const.imgUrl + list.get(position).getFollowed().getAvatar()).apply(options).into(holder.head_portrait_iv);

            holder.name_tv.setText((list.get(position).getFollowed().getName()));
        } else {
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_head)
                    .placeholder(R.mipmap.default_head);
            Glide.with(mContext).load(Const.imgUrl + list.get(position).getMember().getAvatar()).apply(options).into(holder.head_portrait_iv);
            holder.name_tv.setText(list.get(position).getMember().getName());
        }
        // The listener is replaced on every getView, so a recycled view always opens the user of
        // the position it now shows.
        holder.finend_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId;
                if (type.equals("1")) {
                    userId = list.get(position).getFollowed().getId();
                } else {
                    userId = list.get(position).getMember().getId();
                }
                Intent intent = new Intent(mContext, UserCentreActivity.class);
                intent.putExtra("id", userId);
                mContext.startActivity(intent);
            }
        });
        holder.delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set with setMyOnClickListener before any delete tap, since
                // it is called here without a null check.
                myOnItemClickListener.onItemClick(position, v);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        CircleImageView head_portrait_iv;
        TextView name_tv, sex_tv;
        RelativeLayout finend_rl;
        ImageView delete_iv;
    }
}
