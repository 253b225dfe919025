/*
 * An EditText that keeps the three standard view constructors, so it can be built in code or
 * inflated from XML, but returns false from getDefaultEditable so it is not editable by default.
 */
package com.elraren.yiwu.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class NewTextView extends EditText {

    public NewTextView(Context context) {
        super(context);
    }

    public NewTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public NewTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected boolean getDefaultEditable() { // 重载输入框，不可编辑
        return false;
    }
}
