/*
 * Inherits all row binding from ProceedAdapter, so every row shows market_img1_03 beside its text.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;

import java.util.List;

/**
 * 审核未通过的商品列表
 */
public class NotPassAdapter extends ProceedAdapter {

    public NotPassAdapter(List<String> list, Context mContext) {
        super(list, mContext);
    }
}
