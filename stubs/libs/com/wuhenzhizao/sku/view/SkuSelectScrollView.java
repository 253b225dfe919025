// Stand-in for the sku library's SkuSelectScrollView: a ScrollView the layout declares.
package com.wuhenzhizao.sku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SkuSelectScrollView extends ScrollView {

    public SkuSelectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
