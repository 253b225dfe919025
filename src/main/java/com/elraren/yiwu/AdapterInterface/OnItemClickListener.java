/*
 * Callback that receives a clicked view together with its integer position.
 */
package com.elraren.yiwu.AdapterInterface;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
