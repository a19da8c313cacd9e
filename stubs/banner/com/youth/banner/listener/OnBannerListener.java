/*
 * A small working replacement for the youth Banner library, written for this project: told which
 * page was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
