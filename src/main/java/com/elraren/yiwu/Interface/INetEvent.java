/*
 * Callback interface that receives the network state as an int code.
 */
package com.elraren.yiwu.Interface;

/**
 * Receives the network state: -1 none, 0 mobile, 1 Wi-Fi.
 */
public interface INetEvent {
    void onNetChange(int netMobile);
}
