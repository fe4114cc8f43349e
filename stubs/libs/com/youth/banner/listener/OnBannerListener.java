/* Part of the youth banner 1.4 replacement: told which page was clicked. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
