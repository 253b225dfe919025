/*
 * Click listener for the like icon: it posts either a like or a cancel through the activity,
 * chosen by the activity's current like_type.
 */
package com.elraren.yiwu.activity;

import android.view.View;

import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.annotation.SingleClick;

class FindParticularsActivity$7$2 implements View.OnClickListener {
    final FindParticularsActivity$7 handler;

    FindParticularsActivity$7$2(FindParticularsActivity$7 handler) {
        this.handler = handler;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        //点赞  0 表示没有点赞 1表示已经点过了
        if (handler.activity.like_type != 1) {
            // Any like_type other than 1 counts as not liked; this listener passes "0", where the
            // tread listener passes "1".
            handler.activity.likeTreadOrFollow(Const.likeUrl, "0");
        } else if (handler.activity.like_type == 1) {
            handler.activity.likeTreadOrFollow(Const.cancelUrl, "0");
        }
    }
}
