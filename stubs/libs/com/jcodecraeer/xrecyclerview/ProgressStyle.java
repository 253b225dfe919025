// Stand-in for XRecyclerView's ProgressStyle (com.jcodecraeer.xrecyclerview): spinner style ids.
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
}
