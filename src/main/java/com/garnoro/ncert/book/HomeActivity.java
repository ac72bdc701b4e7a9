/*
 * Runs the home screen, whose two tiles open the class list or the favourites list, with back and
 * Up leaving the screen. Unless the FastSave flag REMOVE_ADS is set, each navigation first tries
 * to show an interstitial ad. action_name records the chosen destination, so the same navigation
 * happens whether the ad is missing, not yet loaded, or shown and later closed. Every onResume
 * re-runs the consent and connectivity check, which either loads a fresh interstitial and native
 * ad or hides the ad container.
 */
package com.garnoro.ncert.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class HomeActivity extends AppCompatActivity {

    String TAG = "HomeActivity ::";

    /**
     * Static reference to the current instance, assigned in setview and passed to the consent
     * process from AdMobConsent.
     */
    public static Activity home_activity;
    ActionBar actionBar;
    Typeface font_type;
    RelativeLayout rel_books, rel_favourites;
    RelativeLayout rel_native_ad;
    TextView txt_books, txt_favourite;
    TextView txt_actionTitle;
    /**
     * Pending destination, compared case-insensitively against BACK, CLASS and FAVOURITE. It is
     * read when navigation happens, either immediately or in onAdClosed.
     */
    String action_name = "back", BACK = "back", CLASS = "class", FAVOURITE = "favourite";
    /**
     * Null until the first resume that loads ads; each LoadAd call replaces it with a new
     * instance.
     */
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;
    AdRequest native_ad_request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setview();
    }

    private void setview() {

        setContentView(R.layout.activity_home);
        // Assigned before onResume runs, so the consent call there receives a non-null activity.
        home_activity = this;

        // The font must exist before setupActionbar, because the toolbar title uses it.
        font_type = Typeface.createFromAsset(getAssets(), AppHelper.app_font_path);

        setupActionbar();

        rel_books = findViewById(R.id.home_rel_books);
        rel_favourites = findViewById(R.id.home_rel_favourite);

        txt_books = findViewById(R.id.home_lbl_books);
        txt_favourite = findViewById(R.id.home_lbl_favourite);

        txt_books.setTypeface(font_type);
        txt_favourite.setTypeface(font_type);

        rel_books.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before ShowInterstitialAd, which reads it to decide where to go when no ad
                // can be shown.
                action_name = CLASS;
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                    // Either shows the ready ad and defers navigation to onAdClosed, or navigates
                    // at once. LoadAd then swaps in a new interstitial for the next tap, while the
                    // ad already showing keeps its own listener.
                    ShowInterstitialAd();
                    LoadAd();
                } else {
                    // With ads removed, no interstitial is involved, so navigation is direct.
                    AllClassesScreen();
                }
            }
        });

        rel_favourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_name = FAVOURITE;
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                    ShowInterstitialAd();
                    LoadAd();
                } else {
                    FavouritesScreen();
                }
            }
        });

    }

    //---- Setup Actionbar
    private void setupActionbar() {

        // Hides the default title in favour of the custom TextView and enables the Up arrow, which
        // onOptionsItemSelected handles.
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = findViewById(R.id.toolbar_title);

        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("NCERT Book");

        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Routing Up through onBackPressed gives it the same ad gating as the hardware back
        // button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume means that returning from the classes or favourites screen
        // reloads both ads and replaces the interstitial.
        AdMobConsent();
    }

    /**
     * Decision order: with ads removed or no connection, the ad container is hidden. For an EEA
     * user without stored consent, the consent process runs and no ad is requested. Otherwise the
     * interstitial and native ad both load.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {

            if (NewsMarathonClass.isOnline(HomeActivity.this)) {
                // Shown again after an offline resume hid it.
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.VISIBLE);

                if (FastSave.getInstance().getBoolean("EEA_USER")) {

                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                        LoadUnifiedNativeAd();
                    } else {
                        // No ad is requested in this branch even though the container was made
                        // visible above. So the ad stays null and taps navigate directly until a
                        // later resume finds consent set.
                        NewsMarathonClass.DoConsentProcess(HomeActivity.this, home_activity);
                    }

                } else {
                    LoadAd();
                    LoadUnifiedNativeAd();
                }
            } else {
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
            }
        } else {
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a native loader for the configured unit. On success, it inflates a new ad view, fills
     * it, and replaces whatever the native_ad_layout frame held.
     */
    private void LoadUnifiedNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, NewsMarathonHelper.ad_mob_native_ad_id);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                // Clearing first keeps repeated resumes from stacking one ad view per load in the
                // frame.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video in the native ad starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure is only logged, so the frame keeps any ad loaded earlier, or stays
                // empty.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        // The npa value of 1 is attached only when SHOW_NON_PERSONALIZE_ADS is set; otherwise a
        // plain request is built. LoadAd repeats the same choice for the interstitial.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }

        adLoader.loadAd(native_ad_request);
    }

    /**
     * Registers each asset view with the ad view, copies the ad's text, icon and rating into them,
     * and only then hands the ad to the view.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View unifiedAdIcon = adView.findViewById(R.id.ad_app_icon);
        View unifiedAdHeadline = adView.findViewById(R.id.ad_headline);
        View unifiedAdBody = adView.findViewById(R.id.ad_body);
        View unifiedAdStars = adView.findViewById(R.id.ad_stars);
        View unifiedAdPrice = adView.findViewById(R.id.ad_price);
        View unifiedAdStore = adView.findViewById(R.id.ad_store);
        View unifiedAdAdvertiser = adView.findViewById(R.id.ad_advertiser);
        View unifiedAdCallToAction = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(unifiedAdIcon);
        adView.setHeadlineView(unifiedAdHeadline);
        adView.setBodyView(unifiedAdBody);
        adView.setStarRatingView(unifiedAdStars);
        adView.setPriceView(unifiedAdPrice);
        adView.setStoreView(unifiedAdStore);
        adView.setAdvertiserView(unifiedAdAdvertiser);
        adView.setCallToActionView(unifiedAdCallToAction);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // The static image view stays hidden; the registered MediaView shows the main image or
        // video instead.
        mainImageView.setVisibility(View.GONE);

        ((TextView) unifiedAdHeadline).setText(nativeAd.getHeadline());
        ((TextView) unifiedAdBody).setText(nativeAd.getBody());
        ((Button) unifiedAdCallToAction).setText(nativeAd.getCallToAction());

        // A missing icon uses GONE, collapsing its space. Missing price, store, rating and
        // advertiser use INVISIBLE, which keeps the layout's spacing.
        if (nativeAd.getIcon() == null) {
            unifiedAdIcon.setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedAdIcon).setImageDrawable(nativeAd.getIcon().getDrawable());
            unifiedAdIcon.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            unifiedAdPrice.setVisibility(View.INVISIBLE);
        } else {
            unifiedAdPrice.setVisibility(View.VISIBLE);
            ((TextView) unifiedAdPrice).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            unifiedAdStore.setVisibility(View.INVISIBLE);
        } else {
            unifiedAdStore.setVisibility(View.VISIBLE);
            ((TextView) unifiedAdStore).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            unifiedAdStars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedAdStars).setRating(nativeAd.getStarRating().floatValue());
            unifiedAdStars.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            unifiedAdAdvertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedAdAdvertiser).setText(nativeAd.getAdvertiser());
            unifiedAdAdvertiser.setVisibility(View.VISIBLE);
        }

        // These settings override the null checks above. Body, stars and advertiser end up visible
        // even when the ad lacks them, while store and price are always collapsed.
        unifiedAdBody.setVisibility(View.VISIBLE);
        unifiedAdStars.setVisibility(View.VISIBLE);
        unifiedAdAdvertiser.setVisibility(View.VISIBLE);
        unifiedAdStore.setVisibility(View.GONE);
        unifiedAdPrice.setVisibility(View.GONE);

        // This method tells the Google Mobile Ads SDK that you have finished populating
        // your native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Each call discards the previous interstitial reference and starts a new load. Any exception
     * while building or loading is printed and otherwise ignored.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            ad_mob_interstitial = new InterstitialAd(HomeActivity.this);
            ad_mob_interstitial.setAdUnitId(NewsMarathonHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            // The listener is attached after loadAd. Only onAdClosed acts, by navigating to the
            // destination stored when the ad was shown.
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Example: a tap on favourites sets action_name to FAVOURITE and the loaded ad
                    // shows. When the user closes it, this branch chain reaches FavouritesScreen.
                    if (action_name.equalsIgnoreCase(BACK)) {
                        BackScreen();
                    } else if (action_name.equalsIgnoreCase(CLASS)) {
                        AllClassesScreen();
                    } else if (action_name.equalsIgnoreCase(FAVOURITE)) {
                        FavouritesScreen();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the tiles, back does not reload the interstitial afterwards, because the screen
        // finishes once the ad closes or at once.
        action_name = BACK;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * A tap is never lost: with no interstitial yet, or one still loading, the stored destination
     * opens immediately. A loaded ad is shown instead and navigation waits for onAdClosed.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                if (action_name.equalsIgnoreCase(BACK)) {
                    BackScreen();
                } else if (action_name.equalsIgnoreCase(CLASS)) {
                    AllClassesScreen();
                } else if (action_name.equalsIgnoreCase(FAVOURITE)) {
                    FavouritesScreen();
                }
            }
        } else {
            if (action_name.equalsIgnoreCase(BACK)) {
                BackScreen();
            } else if (action_name.equalsIgnoreCase(CLASS)) {
                AllClassesScreen();
            } else if (action_name.equalsIgnoreCase(FAVOURITE)) {
                FavouritesScreen();
            }
        }
    }

    private void BackScreen() {
        // Ends this screen with the reverse slide of the forward transitions used below.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    protected void AllClassesScreen() {
        Intent myintent = new Intent(this, ClassesActivity.class);
        startActivity(myintent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void FavouritesScreen() {

        // Cleared before FavouriteActivity starts, so that screen sees the flag as false when
        // opened from here.
        NewsMarathonHelper.is_come_from_first = false;

        Intent myintent = new Intent(this, FavouriteActivity.class);
        startActivity(myintent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
