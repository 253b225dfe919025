/*
 * Inherits all row binding from ProceedAdapter, so every row shows market_img1_03 beside its text.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;

import java.util.List;

/**
 * 店铺商品列表
 */
public class ProductAdapter extends ProceedAdapter {

    public ProductAdapter(List<String> list, Context mContext) {
        super(list, mContext);
    }
}
