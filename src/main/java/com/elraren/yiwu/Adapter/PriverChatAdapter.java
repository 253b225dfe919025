/*
 * Adds nothing to AttentionOthersAdapter, so each row shows default_head beside the string at its
 * position.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;

import java.util.List;

/**
 * 私聊列表：每行一个聊天对象的用户名
 */
public class PriverChatAdapter extends AttentionOthersAdapter {

    public PriverChatAdapter(List<String> list, Context mContext) {
        super(list, mContext);
    }
}
