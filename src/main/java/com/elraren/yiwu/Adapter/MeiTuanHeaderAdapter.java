/*
 * Declares an empty class with no fields or methods, so it holds no state and does nothing.
 */
package com.elraren.yiwu.Adapter;

public class MeiTuanHeaderAdapter {
}
