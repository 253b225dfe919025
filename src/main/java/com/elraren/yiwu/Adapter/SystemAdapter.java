/*
 * Reuses the AttentionOthersAdapter row but passes system_messages, so every row shows that icon
 * beside its text.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;

import com.elraren.yiwu.R;

import java.util.List;

/**
 * 系统公告列表：每行一条公告
 */
public class SystemAdapter extends AttentionOthersAdapter {

    public SystemAdapter(List<String> list, Context mContext) {
        super(list, mContext, R.mipmap.system_messages);
    }
}
