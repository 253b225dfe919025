/*
 * Adds nothing to LabelAdapter: each string becomes one text-only item_label row.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;

import java.util.List;

/**
 * 已使用的红包列表
 */
public class USEDAdapter extends LabelAdapter {

    public USEDAdapter(List<String> list, Context mContext) {
        super(list, mContext);
    }
}
