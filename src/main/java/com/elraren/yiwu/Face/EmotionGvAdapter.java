/*
 * Supplies square ImageView cells to one GridView page of the emoji panel. The count is one more
 * than the list of names: positions below its size map to names, and the last position yields
 * null, which getView shows as the system delete icon. Images are loaded by Glide from the address
 * stored under the name in EmotionUtils.emojiList at page index i. That list must therefore
 * already hold this page before the grid is drawn. getI exposes the page index.
 */
package com.elraren.yiwu.Face;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One page of the emoji panel: a square cell per emoji name, its image loaded from the server,
 * and a last cell that is the delete key.
 */
public class EmotionGvAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> emotionNames;
    private final int itemWidth;
    private final int i;

    /**
     * @param i index of this page in EmotionUtils.emojiList
     */
    public EmotionGvAdapter(Context context, List<String> emotionNames, int itemWidth, int i) {
        this.context = context;
        this.emotionNames = emotionNames;
        this.itemWidth = itemWidth;
        this.i = i;
    }

    /**
     * The emojis and the delete key after them.
     */
    @Override
    public int getCount() {
        return emotionNames.size() + 1;
    }

    /**
     * The emoji's name, or null for the delete key.
     */
    @Override
    public String getItem(int position) {
        return position < emotionNames.size() ? emotionNames.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getI() {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its size and padding, so only a new cell is set up.
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(context);
            // Example: a 96 px cell gets 12 px of padding on each side, leaving 72 px for the
            // image.
            int padding = itemWidth / 8;
            iv.setPadding(padding, padding, padding, padding);
            iv.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        String name = getItem(position);
        if (name == null) {
            // Clearing first stops a load still pending on a recycled cell from later replacing
            // the delete icon.
            Glide.with(context).clear(iv);
            iv.setImageResource(android.R.drawable.ic_input_delete);
        } else {
            Glide.with(context).load(EmotionUtils.emojiList.get(i).get(name)).into(iv);
        }
        return iv;
    }
}
