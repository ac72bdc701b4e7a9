/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves and whose ad
 * service is not rebuilt: the members that the app calls, and no ad ever loads.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/**
 * A loaded native ad. None is ever made here, since no ad loads.
 */
public interface UnifiedNativeAd {

    interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    VideoController getVideoController();

    String getHeadline();

    String getBody();

    String getCallToAction();

    NativeAd.Image getIcon();

    String getPrice();

    String getStore();

    Double getStarRating();

    String getAdvertiser();
}
