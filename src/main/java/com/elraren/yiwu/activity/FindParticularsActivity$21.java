/*
 * Click handler bound to one FindParticularsActivity: it reads the comment box and, when it holds
 * text, converts it with TextEmojiUtil against the emoji map. It then passes the result to
 * activity.upImage with the stored timestamp preference, activity.type_article, and the member id
 * and item id read from findParticularsBean.
 */
package com.elraren.yiwu.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elraren.yiwu.Face.EmotionUtils;
import com.elraren.yiwu.Utils.TextEmojiUtil;
import com.elraren.yiwu.annotation.SingleClick;

/**
 * 上传图片
 */
class FindParticularsActivity$21 implements View.OnClickListener {
    final FindParticularsActivity activity;

    FindParticularsActivity$21(FindParticularsActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    @Override
    public void onClick(View arg0) {
        Log.e("发送", "点击");
        Log.e("点击评论是看见的返回", "" + activity.findParticularsBean.getData());
        Log.e("上传图片", "onClick: ");
        String content = activity.comment_frame_et.getText().toString();
        // Empty text skips the call, so nothing is sent and no message appears.
        if (!TextUtils.isEmpty(content)) {
            String s = TextEmojiUtil.TextUtil(content, EmotionUtils.getEmojiMap());
            Log.e("正则结果",s+"");
            activity.upImage(activity.preferences.getString("timestamp", ""), activity.type_article, s, activity.findParticularsBean.getData().getMember().getId(), activity.findParticularsBean.getData().getId());
        }
    }
}
