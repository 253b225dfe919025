/*
 * Disables the given view when the particle effect begins and enables it again when the effect
 * ends, so taps during the animation are ignored. If onEnd never comes, the view stays disabled.
 */
package com.elraren.yiwu.Utils;

import android.view.View;

import me.samlss.bloom.listener.BloomListener;

/**
 * Keeps the bursting view from taking taps until its particle effect has ended.
 */
public class MyBloomListener implements BloomListener {

    private View view;

    public MyBloomListener(View view) {
        this.view = view;
    }

    @Override
    public void onBegin() {
        view.setEnabled(false);
    }

    @Override
    public void onEnd() {
        view.setEnabled(true);
    }
}
