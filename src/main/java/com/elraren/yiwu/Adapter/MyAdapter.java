/*
 * Adds nothing to AttentionOthersAdapter, so each row shows default_head beside the string at its
 * position.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;

import java.util.List;

/**
 * @我的列表：每行一个提到我的用户名
 */
public class MyAdapter extends AttentionOthersAdapter {

    public MyAdapter(List<String> list, Context mContext) {
        super(list, mContext);
    }
}
