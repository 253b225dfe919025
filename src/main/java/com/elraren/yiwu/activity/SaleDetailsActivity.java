/*
 * Shows the sale details layout and nothing else; it extends AppCompatActivity directly rather
 * than BaseActivity.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elraren.yiwu.R;

public class SaleDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_details);
    }
}
