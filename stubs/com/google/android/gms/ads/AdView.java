/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves and whose ad
 * service is not rebuilt: the members that the app calls, and no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner's place on screen. It stays empty, since no ad loads.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
