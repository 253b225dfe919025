/*
 * Popup window sized to its content that inflates a fixed layout as its only view, is focusable
 * and outside-touchable, and uses a fully transparent background so only that layout shows.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elraren.yiwu.R;

public class TestPopupWindow extends PopupWindow implements View.OnClickListener {
    public interface MyClickListener {
        void clickListener(View v);
    }

    private TextView attention_tv;
    private View.OnClickListener mClickListener;

    public TestPopupWindow(Context context) {
        super(context);

        // 窗口高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 窗口宽度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置外部是否可点击
        setOutsideTouchable(true);
        // 设置获取焦点
        setFocusable(true);
        // 设置弹窗背景色

        ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
        //  全透明度
        setBackgroundDrawable(color);

        LayoutInflater factorys = LayoutInflater.from(context);
        // Inflated without a parent, so the root's XML layout params are ignored and the
        // WRAP_CONTENT window size applies.
        View views = factorys.inflate(R.layout.attention_dialag_layout, null, false);

        // 设置窗口布局
        setContentView(views);
        attention_tv = views.findViewById(R.id.attention_tv);

    }

    @Override
    public void onClick(View v) {

        // Clicks are forwarded to the stored listener.
        mClickListener.onClick(v);

    }

}
