/*
 * Passes img_bg_004 through AttentionOthersAdapter's protected constructor, so every row shows
 * that picture beside its string.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;

import com.elraren.yiwu.R;

import java.util.List;

/**
 * 用户帖子列表：每行左侧显示发帖日期
 */
public class USerPostAdapter extends AttentionOthersAdapter {

    public USerPostAdapter(List<String> list, Context mContext) {
        super(list, mContext, R.mipmap.img_bg_004);
    }
}
