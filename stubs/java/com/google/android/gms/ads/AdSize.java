/*
 * Stand-in for the Google Mobile Ads SDK class AdSize, written from the app's calls; it is not
 * the real SDK.
 */
package com.google.android.gms.ads;

/**
 * The size of a banner ad in density-independent pixels. A negative width or height is a
 * placeholder resolved from the screen: -1 is the full width and -2 an automatic height.
 */
public final class AdSize {

    /** A banner as wide as the screen, with a height chosen from the screen size. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
