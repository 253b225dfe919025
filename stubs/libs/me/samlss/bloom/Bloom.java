// Stand-in for the Bloom particle effect. The renderer is not rebuilt: boom draws nothing, it
// tells the listener that the effect began and, after the effector's duration, that it ended.
package me.samlss.bloom;

import android.app.Activity;
import android.view.View;

import me.samlss.bloom.effector.BloomEffector;
import me.samlss.bloom.listener.BloomListener;
import me.samlss.bloom.shape.distributor.ParticleShapeDistributor;

public class Bloom {

    private BloomEffector effector;
    private BloomListener listener;

    private Bloom() {
    }

    public static Bloom with(Activity activity) {
        return new Bloom();
    }

    public Bloom setParticleRadius(float radius) {
        return this;
    }

    public Bloom setShapeDistributor(ParticleShapeDistributor distributor) {
        return this;
    }

    public Bloom setEffector(BloomEffector effector) {
        this.effector = effector;
        return this;
    }

    public Bloom setBloomListener(BloomListener listener) {
        this.listener = listener;
        return this;
    }

    public void boom(View view) {
        if (listener == null) {
            return;
        }
        final BloomListener l = listener;
        l.onBegin();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                l.onEnd();
            }
        }, effector == null ? 0 : effector.getDuration());
    }
}
