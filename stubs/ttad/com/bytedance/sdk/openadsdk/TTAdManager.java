/*
 * A plain stand-in for the TT ad SDK written for this project (no ad service here): creates ad
 * loaders; there are no permissions to ask for.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
