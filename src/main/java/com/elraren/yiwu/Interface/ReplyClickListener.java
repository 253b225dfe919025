/*
 * Callback that receives two positions plus the tapped view.
 */
package com.elraren.yiwu.Interface;

import android.view.View;

/**
 * A tap on a reply: the comment's group position and the reply's position under it.
 */
public interface ReplyClickListener {
    void onItemClick(int position, int pi, View view);
}
