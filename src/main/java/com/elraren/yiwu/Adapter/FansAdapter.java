/*
 * Adds nothing to AttentionOthersAdapter, so each row shows default_head beside one name.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;

import java.util.List;

/**
 * 粉丝列表：每行一个用户名
 */
public class FansAdapter extends AttentionOthersAdapter {

    public FansAdapter(List<String> list, Context mContext) {
        super(list, mContext);
    }
}
