/*
 * LinearLayoutManager that reports auto-measure as enabled. A RecyclerView with wrap_content
 * height is then measured by laying out its children, and it takes their full size.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager that lays out every item when its RecyclerView wraps its content, so a
 * list nested in a scrolling page shows in full.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
