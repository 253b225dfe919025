/*
 * Only the context-and-attributes constructor exists, so the strip is built by layout inflation;
 * all behavior is inherited.
 */
package com.elraren.yiwu.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip: the design library's TabLayout (Tab, OnTabSelectedListener, ... inherited).
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
