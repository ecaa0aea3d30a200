package com.youth.banner.listener;

/**
 * Stand-in for the banner library's OnBannerListener (com.youth.banner): told which page was tapped.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
