/*
 * Selects the preset amount "5". It writes the amount to activity.money, highlights money_tv_3
 * with moner_et_of and returns money_tv_1, money_tv_2 and money_tv_4 to moner_et.
 */
package com.elraren.yiwu.activity;

import android.view.View;

import com.elraren.yiwu.R;
import com.elraren.yiwu.annotation.SingleClick;

class FindParticularsActivity$34 implements View.OnClickListener {
    final FindParticularsActivity activity;

    FindParticularsActivity$34(FindParticularsActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        activity.money = "5";
        activity.money_tv_3.setBackgroundResource(R.drawable.moner_et_of);
        activity.money_tv_2.setBackgroundResource(R.drawable.moner_et);
        activity.money_tv_1.setBackgroundResource(R.drawable.moner_et);
        activity.money_tv_4.setBackgroundResource(R.drawable.moner_et);
        // Typed text in money_et would override this preset in the reward handlers, so it is
        // cleared.
        activity.money_et.setText("");
        activity.money_et.clearFocus();

    }
}
