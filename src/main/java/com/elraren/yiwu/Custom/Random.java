/*
 * Wraps Math.random, so each call returns a new double in [0, 1).
 */
package com.elraren.yiwu.Custom;

/**
 * A fresh random number for each call, appended to the captcha address so that every load
 * fetches a new image instead of a cached one.
 */
public class Random {

    public static double getRandom() {
        return Math.random();
    }
}
