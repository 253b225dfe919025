/*
 * Static screen size slots, 0 until some code assigns them.
 */
package com.elraren.yiwu.base;

public class Config {
    public static int EXACT_SCREEN_HEIGHT;
    public static int EXACT_SCREEN_WIDTH;
}
