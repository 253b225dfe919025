/*
 * Lists followed users with a checkbox each and gathers the checked ones, which a caller reads
 * through getlist. The checked flag for each row is kept in checkStatus by position, so it
 * survives view recycling, and every checkbox change updates that map. Each change also adds or
 * removes the row's FollowedBean in contactsBeans. Rows are bound from data by position, so
 * reordering data after construction would separate the stored flags from their rows.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elraren.yiwu.Bean.AttentionListBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 可选联系人列表适配器
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.BeautyViewHolder> {

    private List<AttentionListBean.DataBean> data;
    private Context mContext;
    /**
     * Position to checked flag, seeded false for every position present at construction; positions
     * added later have no entry and read as unchecked.
     */
    private Map<Integer, Boolean> checkStatus;
    //选中人
    private  ArrayList<AttentionListBean.DataBean.FollowedBean> contactsBeans;

    public ContactsAdapter(List<AttentionListBean.DataBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
        this.contactsBeans=new ArrayList<>();
        checkStatus = new HashMap<>();
        for (int i = 0; i < data.size(); i++) {
            checkStatus.put(i, false);
        }
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.contacts_item_layout, parent, false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BeautyViewHolder holder, final int position) {
        // The listener is cleared before setChecked so that restoring the saved state on a
        // recycled view does not fire the previous row's listener and overwrite that row's flag.
        holder.checkbox.setOnCheckedChangeListener(null);
        Log.e("获取选中状态",""+String.valueOf(checkStatus.get(position)));
        // Boolean.TRUE.equals treats a missing key, which get returns as null, as unchecked rather
        // than unboxing null.
        holder.checkbox.setChecked(Boolean.TRUE.equals(checkStatus.get(position)));
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The captured final position is the row bound when the listener was set, and the
                // listener is replaced on each rebind.
                checkStatus.put(position,holder.checkbox.isChecked());
                if (holder.checkbox.isChecked()){
                    // If the bean is already present by equals, every entry with the same name is
                    // dropped before the add, so checking again keeps one copy: a selection of [A]
                    // with A checked again ends as [A], not [A, A].
                    if (contactsBeans.contains(data.get(position).getFollowed()))
                    { Log.e("查询的值",""+contactsBeans.contains(data.get(position).getFollowed()));
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that removing from the list during iteration would raise.
                        for (Iterator<AttentionListBean.DataBean.FollowedBean> it = contactsBeans.iterator(); it.hasNext(); ) {
                            AttentionListBean.DataBean.FollowedBean value = it.next();
                            if (value.getName().equals(data.get(position).getFollowed().getName())) {
                                it.remove();
                            }
                        }
                    }
                    contactsBeans.add(data.get(position).getFollowed());
                }else {
                    // Unchecking removes every entry whose name matches, but only when contains
                    // finds the bean itself.
                    if (contactsBeans.contains(data.get(position).getFollowed()))
                    { Log.e("查询的值",""+contactsBeans.contains(data.get(position).getFollowed()));
                        for (Iterator<AttentionListBean.DataBean.FollowedBean> it = contactsBeans.iterator(); it.hasNext(); ) {
                            AttentionListBean.DataBean.FollowedBean value = it.next();
                            if (value.getName().equals(data.get(position).getFollowed().getName())) {
                                it.remove();
                            }
                        }
                    }
                }
            }
        });
        holder.name_tv.setText(data.get(position).getFollowed().getName());
        // The avatar URL is Const.major plus "/Public/img/" plus the followed user's avatar value.
        Glide.with(mContext).load(Const.major+"/Public/img/"+data.get(position).getFollowed().getAvatar()).into(holder.head_civ);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        TextView name_tv;
        CheckBox checkbox;
        CircleImageView head_civ;
        public BeautyViewHolder(View view) {
            super(view);
            this.name_tv = view.findViewById(R.id.name_tv);
            this.checkbox = view.findViewById(R.id.checkbox);
            this.head_civ=view.findViewById(R.id.head_civ);
        }
    }

    /**
     * Returns the live selection list rather than a copy.
     */
    public ArrayList<AttentionListBean.DataBean.FollowedBean>  getlist(){
        return contactsBeans;
    }
}
