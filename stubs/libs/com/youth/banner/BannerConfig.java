// Stand-in for the banner library's BannerConfig (com.youth.banner): style and indicator gravity
// constants.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
