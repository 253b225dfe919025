/*
 * Feeds an AdapterView such as a grid with one cell per string in the supplied list, recycling
 * cell views through a ViewHolder kept in each view's tag. The strings only decide how many cells
 * there are; every cell shows the same fixed mipmap image as its background.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elraren.yiwu.R;

import java.util.List;

public class EvolveGrivAdapter extends BaseAdapter {

    /**
     * Read only for its size and by getItem; getView never looks at the entries.
     */
    private List<String> imageViews;
    private LayoutInflater mInflater;
    private Context mContext;
    private ViewHolder holder;

    public EvolveGrivAdapter(List<String> list, Context mContext) {
        super();
        this.imageViews = list;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {

        return imageViews.size();
    }

    @Override
    public Object getItem(int position) {
        return imageViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when no recycled one is offered; the holder is stored as the
        // view's tag so that later reuse skips the lookup.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.evolve_gv_layout, null);
            holder = new ViewHolder();
            holder.evolve_iv = convertView.findViewById(R.id.evolve_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.evolve_iv.setBackgroundResource(R.mipmap.market_img1_03);
        return convertView;
    }

    static class ViewHolder {

        ImageView evolve_iv;
    }


}
