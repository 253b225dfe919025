// Stand-in for the banner library's OnBannerListener (com.youth.banner.listener): page clicks.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
