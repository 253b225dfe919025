/*
 * Subclasses can read the activity field from onAttach onward; before attach it is null.
 */
package com.elraren.yiwu.base;

import android.app.Activity;
import android.content.Context;

/**
 * The fragment base of the app: the lazy-visibility base of Fragment/ plus the hosting activity
 * and the network-state hook (as in BaseActivity).
 */
public abstract class BaseFragment extends com.elraren.yiwu.Fragment.BaseFragment {

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read after super.onAttach, so the fragment is already attached when getActivity is
        // asked.
        activity = getActivity();
    }

    public abstract void onNetChanged(int netWorkState);
}
