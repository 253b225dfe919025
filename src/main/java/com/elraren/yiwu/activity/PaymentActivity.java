/*
 * Shows the payment layout and does nothing beyond setting its content view.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elraren.yiwu.R;

public class PaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
    }
}
