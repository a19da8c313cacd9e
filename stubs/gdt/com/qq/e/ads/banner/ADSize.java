/*
 * A plain stand-in for the GDT ad SDK written for this project (no ad service here): banner sizes.
 */
package com.qq.e.ads.banner;

public final class ADSize {
    public static final ADSize BANNER = new ADSize();

    private ADSize() {
    }
}
