/*
 * Sends a reward through activity.rewardResidue. A typed amount in money_et is used first, and is
 * accepted only up to 100. Otherwise the preset in activity.money is used, unless it is "0". Each
 * rejected case shows a toast instead of a call.
 */
package com.elraren.yiwu.activity;

import android.view.View;
import android.widget.Toast;

import com.elraren.yiwu.annotation.SingleClick;

class FindParticularsActivity$37 implements View.OnClickListener {
    final FindParticularsActivity activity;

    FindParticularsActivity$37(FindParticularsActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    @Override
    public void onClick(View arg0) {
        // Math.random() lies in [0,1), so the factor lies in [1,10) and the cast yields 100000 to
        // 999999. For example, 0.5 gives 550000, which is then prefixed to the timestamp.
        int random = (int) ((Math.random() * 9 + 1) * 100000);
        String orderId = random + activity.preferences.getString("timestamp", "");
        if (!activity.money_et.getText().toString().equals("")) {
            if (Integer.parseInt(activity.money_et.getText().toString()) <= 100) {
                activity.rewardResidue(orderId, activity.money_et.getText().toString(), "5", activity.findParticularsBean.getData().getId());
            } else {
                Toast.makeText(activity, "打赏金额不能超过100", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A money of "0" is treated as no preset chosen.
            if (!activity.money.equals("0")) {
                activity.rewardResidue(orderId, activity.money, "5", activity.findParticularsBean.getData().getId());
            } else {
                Toast.makeText(activity, "请选择打赏金额", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
