/*
 * Passes market_img1_03 as the row picture through the protected constructor. NotPassAdapter,
 * OnSaleAdapter, OutPrintAdapter and ProductAdapter inherit this.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;

import com.elraren.yiwu.R;

import java.util.List;

/**
 * 押窑列表：每行一件押窑商品
 */
public class ProceedAdapter extends AttentionOthersAdapter {

    public ProceedAdapter(List<String> list, Context mContext) {
        super(list, mContext, R.mipmap.market_img1_03);
    }
}
