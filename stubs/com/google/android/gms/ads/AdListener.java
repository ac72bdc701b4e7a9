/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves and whose ad
 * service is not rebuilt: the members that the app calls, and no ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
