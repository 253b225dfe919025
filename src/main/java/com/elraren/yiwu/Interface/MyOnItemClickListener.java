/*
 * Callback for a tap on a list item, given its position and view.
 */
package com.elraren.yiwu.Interface;

import android.view.View;

public interface MyOnItemClickListener {
    void onItemClick(int position, View view);
}
