/*
 * Adds nothing to AttentionOthersAdapter, so each row shows default_head beside the string at its
 * position.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;

import java.util.List;

/**
 * 点赞列表：每行一个点赞的用户名
 */
public class LikeAdapter extends AttentionOthersAdapter {

    public LikeAdapter(List<String> list, Context mContext) {
        super(list, mContext);
    }
}
