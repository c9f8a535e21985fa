/*
 * Stand-in for the Google Mobile Ads SDK class AdRequest, written from the app's calls; it is
 * not the real SDK.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * An ad request; this stand-in never fills one, so it keeps nothing of what its builder is given.
 */
public final class AdRequest {

    /** The request was valid but no ad was available to fill it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Builds an {@link AdRequest}.
     */
    public static final class Builder {

        /** Takes the extras for a mediation adapter, which a request that never fills has no use for. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
