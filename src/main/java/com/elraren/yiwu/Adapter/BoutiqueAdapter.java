/*
 * Shows posts in three layouts chosen by how many image names each post carries, loading up to
 * three images with Glide from Const.major plus /Public/img/. getItemViewType sorts each post by
 * image count, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * tells the holders apart with instanceof to fill in the author, date, HTML content and images.
 * Tapping a post's body opens FindParticularsActivity with the post id and the login time. The
 * list passed in is kept by reference, so changes to it appear after a notify call.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elraren.yiwu.Bean.CircleAllBean;
import com.elraren.yiwu.Custom.URLImageGetter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.activity.FindParticularsActivity;

import java.util.List;

public class BoutiqueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder: 1 inflates
     * the one-image layout, 2 the two-image layout and 3 the three-image layout.
     */
    public final static int TYPE_ITEM_ONE = 1;
    public final static int TYPE_ITEM_TWO = 2;
    public final static int TYPE_ITEM_THREE = 3;
    private SharedPreferences preferences;
    /**
     * Posts in display order; each position reads its member name, date, content, image names and
     * id from here.
     */
    private List<CircleAllBean.ListBean> list;

    public BoutiqueAdapter(Context context, List<CircleAllBean.ListBean> list) {
        this.list = list;
        this.mContext = context;
        preferences = mContext.getSharedPreferences("YiWu", Context.MODE_PRIVATE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView;
        mInflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM_ONE) {//一张图片
            contentView = mInflater.inflate(R.layout.boutique_item_one_layout, parent, false);
            viewHolder = new OneViewHolder(contentView);
        } else if (viewType == TYPE_ITEM_TWO) {//两张图片
            contentView = mInflater.inflate(R.layout.boutique_item_two_layout, parent, false);
            viewHolder = new TwoViewHolder(contentView);
        } else if (viewType == TYPE_ITEM_THREE) {//三张或多于三张
            contentView = mInflater.inflate(R.layout.boutique_item_three_layout, parent, false);
            viewHolder = new ThreeViewHolder(contentView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OneViewHolder) {
            OneViewHolder oneViewHolder = (OneViewHolder) holder;
            // The author line is prefixed with "BY "; each post is expected to have a member.
            oneViewHolder.user_name_tv.setText("BY " + list.get(position).getMember().getName());
            // Shows the date only up to its first space, so a value "D T" shows "D"; the date is
            // expected to contain a space for indexOf to find.
            oneViewHolder.time_tv.setText(list.get(position).getDate().substring(0, list.get(position).getDate().indexOf(" ")));
            // A new image getter is made on every bind and tied to this holder's content view,
            // since fromHtml calls it for each img tag in the content.
            URLImageGetter urlImageGetter = new URLImageGetter(mContext, oneViewHolder.content_ctv);
            // Newlines become <br /> because fromHtml treats a raw newline as plain whitespace;
            // without this, the post would run together as one paragraph.
            oneViewHolder.content_ctv.setText(Html.fromHtml(list.get(position).getContent().replace("\n", "<br />"), urlImageGetter, null));
            // The error image replaces a failed load in this layout only; the two-image and
            // three-image layouts load without options.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_head);
            // Glide is given the application context, so the request follows the application's
            // lifecycle, not the activity's.
            // A post without images shows its text alone.
            oneViewHolder.image_iv2.setVisibility(list.get(position).getImage_json().isEmpty() ? View.GONE : View.VISIBLE);
            // Only the first image name is used here, and the one-image layout shows it in
            // image_iv2.
            if (!list.get(position).getImage_json().isEmpty()) {
                Glide.with(mContext.getApplicationContext()).load(Const.major + "/Public/img/" + list.get(position).getImage_json().get(0)).apply(options).into(oneViewHolder.image_iv2);
            }
            // position is fixed when the row is bound, so at click time the listener reads
            // whatever post is at that index in list.
            oneViewHolder.content_one_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = list.get(position).getId();
                    Intent intent = new Intent(mContext, FindParticularsActivity.class);
                    intent.putExtra("Id", id);
                    // The login time from LogInStatus is sent as the timestamp extra and is read
                    // fresh on every click.
                    intent.putExtra("timestamp", new LogInStatus(mContext).getLoginTime());
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof TwoViewHolder) {
            TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
            twoViewHolder.user_name_tv.setText("BY " + list.get(position).getMember().getName());
            twoViewHolder.time_tv.setText(list.get(position).getDate().substring(0, list.get(position).getDate().indexOf(" ")));
            URLImageGetter urlImageGetter = new URLImageGetter(mContext, twoViewHolder.content_ctv);
            twoViewHolder.content_ctv.setText(Html.fromHtml(list.get(position).getContent().replace("\n", "<br />"), urlImageGetter, null));
            // The two-image layout is chosen only when there are exactly two names, so indexes 0
            // and 1 are always present here.
            Glide.with(mContext.getApplicationContext()).load(Const.major + "/Public/img/" + list.get(position).getImage_json().get(0)).into(twoViewHolder.image_iv1);
            Glide.with(mContext.getApplicationContext()).load(Const.major + "/Public/img/" + list.get(position).getImage_json().get(1)).into(twoViewHolder.image_iv2);
            twoViewHolder.content_two_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = list.get(position).getId();
                    Intent intent = new Intent(mContext, FindParticularsActivity.class);
                    intent.putExtra("Id", id);
                    intent.putExtra("timestamp", new LogInStatus(mContext).getLoginTime());
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof ThreeViewHolder) {
            ThreeViewHolder threeViewHolder = (ThreeViewHolder) holder;
            threeViewHolder.user_name_tv.setText("BY " + list.get(position).getMember().getName());
            threeViewHolder.time_tv.setText(list.get(position).getDate().substring(0, list.get(position).getDate().indexOf(" ")));
            URLImageGetter urlImageGetter = new URLImageGetter(mContext, threeViewHolder.content_ctv);
            threeViewHolder.content_ctv.setText(Html.fromHtml(list.get(position).getContent().replace("\n", "<br />"), urlImageGetter, null));
            // A post with more than three image names shows only the first three.
            Glide.with(mContext.getApplicationContext()).load(Const.major + "/Public/img/" + list.get(position).getImage_json().get(0)).into(threeViewHolder.image_iv1);
            Glide.with(mContext.getApplicationContext()).load(Const.major + "/Public/img/" + list.get(position).getImage_json().get(1)).into(threeViewHolder.image_iv2);
            Glide.with(mContext.getApplicationContext()).load(Const.major + "/Public/img/" + list.get(position).getImage_json().get(2)).into(threeViewHolder.image_iv3);
            threeViewHolder.content_three_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = list.get(position).getId();
                    Intent intent = new Intent(mContext, FindParticularsActivity.class);
                    intent.putExtra("Id", id);
                    intent.putExtra("timestamp", new LogInStatus(mContext).getLoginTime());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Sizes 0 or 1, 2 and 3 or more map to the three layouts.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.get(position).getImage_json().size() <= 1) {
            return TYPE_ITEM_ONE;
        } else if (list.get(position).getImage_json().size() == 2) {
            return TYPE_ITEM_TWO;
        } else if (list.get(position).getImage_json().size() >= 3) {
            return TYPE_ITEM_THREE;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * OneViewHolder is an inner class, unlike the other two holders, so each instance holds a
     * reference to the adapter.
     */
    class OneViewHolder extends RecyclerView.ViewHolder {
        TextView user_name_tv;
        TextView content_ctv;
        ImageView image_iv2;
        RelativeLayout content_one_rl;
        TextView time_tv;

        public OneViewHolder(View view) {
            super(view);
            content_ctv = view.findViewById(R.id.content_ctv);
            user_name_tv = view.findViewById(R.id.user_name_tv);
            image_iv2 = view.findViewById(R.id.image_iv2);
            content_one_rl = view.findViewById(R.id.content_one_rl);
            time_tv = view.findViewById(R.id.time_tv);
        }
    }

    /**
     * Holds the views of the two-image layout; their ids are looked up once when the holder is
     * created and reused on every bind.
     */
    static class TwoViewHolder extends RecyclerView.ViewHolder {
        TextView user_name_tv;
        TextView content_ctv;
        ImageView image_iv1;
        ImageView image_iv2;
        RelativeLayout content_two_rl;
        TextView time_tv;

        public TwoViewHolder(View view) {
            super(view);
            content_ctv = view.findViewById(R.id.content_ctv);
            image_iv1 = view.findViewById(R.id.image_iv1);
            image_iv2 = view.findViewById(R.id.image_iv2);
            user_name_tv = view.findViewById(R.id.user_name_tv);
            content_two_rl = view.findViewById(R.id.content_two_rl);
            time_tv = view.findViewById(R.id.time_tv);
        }
    }

    /**
     * Same views as TwoViewHolder, plus a third image view for the layout used by posts with three
     * or more images.
     */
    static class ThreeViewHolder extends RecyclerView.ViewHolder {
        TextView user_name_tv;
        TextView content_ctv;
        ImageView image_iv1;
        ImageView image_iv2;
        ImageView image_iv3;
        RelativeLayout content_three_rl;
        TextView time_tv;

        public ThreeViewHolder(View view) {
            super(view);
            content_ctv = view.findViewById(R.id.content_ctv);
            image_iv1 = view.findViewById(R.id.image_iv1);
            image_iv2 = view.findViewById(R.id.image_iv2);
            image_iv3 = view.findViewById(R.id.image_iv3);
            user_name_tv = view.findViewById(R.id.user_name_tv);
            content_three_rl = view.findViewById(R.id.content_three_rl);
            time_tv = view.findViewById(R.id.time_tv);
        }
    }

}
