/*
 * Callback for a long press, passing both positions and the pressed view.
 */
package com.elraren.yiwu.Interface;

import android.view.View;

/**
 * A long press on a reply: the comment's group position and the reply's position under it.
 */
public interface RomveReplyClickListener {
    void onLongClick(int position, int pi, View view);
}
