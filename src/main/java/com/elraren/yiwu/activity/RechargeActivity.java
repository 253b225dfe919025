/*
 * Opens the recharge screen by inflating its layout on creation; it holds no state and handles no
 * events.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elraren.yiwu.R;

public class RechargeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
    }
}
