// Stand-in for Bloom's listener: told when a particle effect begins and ends.
package me.samlss.bloom.listener;

public interface BloomListener {

    void onBegin();

    void onEnd();
}
