/*
 * Reply handler for an existing comment. It captures the reply target (replyId, groupPosition,
 * userId, name) at construction. On click it converts non-empty comment text with TextEmojiUtil
 * and forwards it to activity.reply, together with the timestamp preference, type_article and the
 * item id from findParticularsBean.
 */
package com.elraren.yiwu.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elraren.yiwu.Face.EmotionUtils;
import com.elraren.yiwu.Utils.TextEmojiUtil;
import com.elraren.yiwu.annotation.SingleClick;

/**
 * 评论二级评论
 */
class FindParticularsActivity$23 implements View.OnClickListener {
    final FindParticularsActivity activity;
    final String replyId;
    final int groupPosition;
    final String userId;
    final String name;

    /**
     * These values are fixed when the listener is built, so each reply target needs its own
     * instance.
     */
    FindParticularsActivity$23(FindParticularsActivity activity, String replyId, int groupPosition, String userId, String name) {
        this.activity = activity;
        this.replyId = replyId;
        this.groupPosition = groupPosition;
        this.userId = userId;
        this.name = name;
    }

    @SingleClick
    @Override
    public void onClick(View arg0) {
        String content = activity.comment_frame_et.getText().toString();
        // Blank input leaves reply uncalled.
        if (!TextUtils.isEmpty(content)) {
            String s = TextEmojiUtil.TextUtil(content, EmotionUtils.getEmojiMap());
            Log.e("正则结果",s+"");
            activity.reply(activity.preferences.getString("timestamp", ""), activity.type_article, s, replyId,
                    activity.findParticularsBean.getData().getId(), groupPosition,userId,name);
        }
    }
}
