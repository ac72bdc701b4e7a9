/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves and whose ad
 * service is not rebuilt: the members that the app calls, and no ad ever loads.
 */
package com.google.ads.mediation.admob;

/**
 * Names the AdMob network when extras such as "npa" are added to an AdRequest.
 */
public class AdMobAdapter {
}
