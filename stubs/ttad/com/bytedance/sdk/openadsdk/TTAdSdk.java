/*
 * A plain stand-in for the TT ad SDK written for this project (no ad service here): the entry point
 * that hands out the ad manager.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
