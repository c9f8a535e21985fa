/*
 * Stand-in for the Google Mobile Ads SDK class AdSize, written from the app's calls; it is not
 * the real SDK.
 */
package com.google.android.gms.ads;

/**
 * The size of a banner ad. The stand-in's banners never fill, so a size carries no dimensions.
 */
public final class AdSize {

    /** A banner as wide as the screen, with a height chosen from the screen size. */
    public static final AdSize SMART_BANNER = new AdSize();
}
