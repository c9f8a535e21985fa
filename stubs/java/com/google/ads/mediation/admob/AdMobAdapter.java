/*
 * Stand-in for the Google Mobile Ads SDK class AdMobAdapter, written from the app's calls; it is
 * not the real SDK.
 */
package com.google.ads.mediation.admob;

/**
 * Names the AdMob network when network extras are added to an ad request; it has no behaviour
 * of its own.
 */
public final class AdMobAdapter {
}
