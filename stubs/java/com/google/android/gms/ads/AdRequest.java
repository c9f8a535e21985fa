/*
 * Stand-in for the Google Mobile Ads SDK class AdRequest, written from the app's calls; it is
 * not the real SDK.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * An immutable ad request. It carries the network extras given to its builder; this stand-in
 * never fills a request, whatever it carries.
 */
public final class AdRequest {

    /** The request was valid but no ad was available to fill it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        networkExtras = Collections.unmodifiableMap(new LinkedHashMap<>(builder.networkExtras));
    }

    /**
     * Builds an {@link AdRequest}.
     */
    public static final class Builder {

        private final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();

        /**
         * Keeps a copy of {@code extras} for the given mediation adapter class, replacing any
         * extras given earlier for the same class.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            Objects.requireNonNull(adapterClass, "adapterClass");
            networkExtras.put(adapterClass, extras == null ? new Bundle() : new Bundle(extras));
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
