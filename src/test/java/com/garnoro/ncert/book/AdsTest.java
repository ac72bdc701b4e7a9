/*
 * Checks through Robolectric screens when the app shows ad areas and builds ad requests. Removed
 * ads or no network hide the area. By default the requests carry no non-personalised flag. An EEA
 * user must answer the consent dialog before the screens build their ads, and the next resume then
 * loads ads that match the answer.
 */
package com.garnoro.ncert.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppScreens {

    /**
     * Reads the npa extra that AdMob requests carry for non-personalised ads; returns null when
     * the request has no AdMob extras bundle or no such key.
     */
    static String npa(AdRequest request) {
        return request.getNetworkExtrasBundle(AdMobAdapter.class) == null ? null
                : request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }

    @Test
    public void removedAdsOrNoNetworkHideTheAdArea() {
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
        // With ads removed, the home screen never creates its interstitial.
        assertNull(home.ad_mob_interstitial);
        home.findViewById(R.id.home_rel_books).performClick();
        ClassesActivity classes = opened(home, ClassesActivity.class);
        assertEquals(View.GONE, classes.findViewById(R.id.ad_layout).getVisibility());

        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes NewsMarathonClass.isOnline return false, so the books screen
        // hides its ad area and builds no banner request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        BooksActivity books = booksOf(0);
        assertEquals(View.GONE, books.findViewById(R.id.ad_layout).getVisibility());
        assertNull(books.banner_adRequest);
    }

    @Test
    public void eachScreenAsksForItsAdsAndGoesOnWithoutOne() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_layout).getVisibility());
        // The interstitial exists but has loaded nothing, which is how the later steps show the
        // screens going on without an ad.
        assertFalse(home.ad_mob_interstitial.isLoaded());
        assertNull(npa(home.interstitial_adRequest));
        assertNull(npa(home.native_ad_request));

        home.findViewById(R.id.home_rel_books).performClick();
        ClassesActivity classes = opened(home, ClassesActivity.class);
        assertNull(npa(classes.banner_adRequest));
        ChaptersActivity chapters = chaptersOf(0, 0);
        assertNull(npa(chapters.interstitial_adRequest));
        // With no ad loaded, back simply finishes the chapters screen.
        chapters.onBackPressed();
        assertTrue(chapters.isFinishing());
    }

    @Test
    public void anEeaUserIsAskedFirstAndADeclineLoadsNonPersonalisedAds() {
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // No interstitial is created until consent is given.
        assertNull(home.ad_mob_interstitial);

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // The shared listener saves SHOW_NON_PERSONALIZE_ADS as whether the tapped button was No.
        consent.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"));
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"));

        // Ads load on resume, so pausing and resuming rebuilds the requests with the stored
        // answer.
        controller.pause().resume();
        assertEquals("1", npa(home.interstitial_adRequest));
        assertEquals("1", npa(home.native_ad_request));
        // ADS_CONSENT_SET is now stored, so the resume shows no new dialog.
        assertEquals(consent, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEeaUserWhoAgreesGetsPersonalisedAds() {
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        ActivityController<FavouriteActivity> controller = Robolectric.buildActivity(FavouriteActivity.class).setup();
        // The favourites screen also waits for consent before building its banner request.
        assertNull(controller.get().banner_adRequest);

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"));
        assertFalse(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"));

        controller.pause().resume();
        // Yes stores false, so both requests carry no npa extra.
        assertNull(npa(controller.get().banner_adRequest));
        assertNull(npa(controller.get().interstitial_adRequest));
    }
}
