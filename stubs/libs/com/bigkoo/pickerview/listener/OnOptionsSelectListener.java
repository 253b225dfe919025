// Stand-in for the pickerview library's OnOptionsSelectListener: told the chosen index per column.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
