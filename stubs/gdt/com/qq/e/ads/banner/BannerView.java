/*
 * A plain stand-in for the GDT ad SDK written for this project (no ad service here): an empty
 * banner view; loading finds no ad, so it shows nothing.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void setShowClose(boolean showClose) {
    }

    public void loadAD() {
    }

    public void destroy() {
        removeAllViews();
    }
}
