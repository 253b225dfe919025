/*
 * Click listener for the tread icon: it posts either a tread or a cancel through the activity,
 * chosen by the activity's current trample_type.
 */
package com.elraren.yiwu.activity;

import android.view.View;

import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.annotation.SingleClick;

class FindParticularsActivity$7$3 implements View.OnClickListener {
    final FindParticularsActivity$7 handler;

    FindParticularsActivity$7$3(FindParticularsActivity$7 handler) {
        this.handler = handler;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        //踩  2 表示没有踩 3表示已经踩过了
        if (handler.activity.trample_type != 3) {
            // Any trample_type other than 3 counts as not trodden, so likeUrl is posted; the "1"
            // here sets it apart from the like listener's "0".
            handler.activity.likeTreadOrFollow(Const.likeUrl, "1");
        } else if (handler.activity.trample_type == 3) {
            handler.activity.likeTreadOrFollow(Const.cancelUrl, "1");
        }
    }
}
