package com.elraren.yiwu.Interface;

/**
 * Callback for a long press on an item, given only its position.
 */
public interface OnItemClickListener {
    void onLongClick(int position);
}
