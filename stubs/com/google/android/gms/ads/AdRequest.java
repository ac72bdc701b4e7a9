/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves and whose ad
 * service is not rebuilt: the members that the app calls, and no ad ever loads.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    /** The error code of a request that no ad answers. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<String, Bundle> network_extras;

    private AdRequest(Builder builder) {
        network_extras = builder.network_extras;
    }

    /** The extras added for adapterClass, or null. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return network_extras.get(adapterClass.getName());
    }

    public static class Builder {
        private final Map<String, Bundle> network_extras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            network_extras.put(adapterClass.getName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
