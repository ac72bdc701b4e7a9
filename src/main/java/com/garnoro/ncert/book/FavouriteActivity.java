/*
 * Lists the books the user marked as favourite and opens the chapters of the tapped book. A
 * background task reads the favourites from SQLite, stores them in AppHelper.array_favourite_books
 * and posts to listHandler, which fills the ListView on the main thread. A tap copies the book's
 * fields into static AppHelper selection fields, asks for storage permissions, and starts
 * ChaptersActivity once they are granted. Each resume reloads the banner and an interstitial ad.
 * Leaving may first show that interstitial, and finishing then waits for its close callback.
 */
package com.garnoro.ncert.book;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.garnoro.ncert.book.adapters.FavouriteBookAdapter;
import com.garnoro.ncert.book.classes.FavouriteBooksData;
import com.garnoro.ncert.book.sqlite.SQLiteFunctionsAdapter;

import java.util.ArrayList;

public class FavouriteActivity extends AppCompatActivity {

    // Local Variables ...
    String TAG = "FavouriteActivity ::";

    // Download Collections
    ArrayList<FavouriteBooksData> array_favourite_books = new ArrayList<>();

    // Get Collections ...
    FavouriteBookAdapter favourite_book_adapter;

    // Progress ...
    ProgressBar loading_progess;

    // Text View
    TextView txt_actionTitle, txt_no_data;

    // ActionBar
    ActionBar actionBar;

    // Typeface ...
    Typeface font_type;

    // ListView
    ListView books_list;

    // SQLite Functions
    SQLiteFunctionsAdapter sqlite_function_adapter;

    // Activity ...
    public static Activity favourite_activity;

    // CUSTOM CLASS
    GetFavouritesDataTask get_favourites_data_task;

    // ADS VIEW
    AdRequest banner_adRequest;
    AdView ad_mob_banner_view;
    RelativeLayout rel_ad_layout;

    /**
     * Stays null until LoadAd first runs on a resume; ShowInterstitialAd checks for that before
     * use.
     */
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setview();
    }

    private void setview() {
        try {
            setContentView(R.layout.activity_favourite);

            // Kept so AdMobConsent can hand this activity to the consent process.
            favourite_activity = this;
            font_type = Typeface.createFromAsset(getAssets(), AppHelper.app_font_path);

            // SETUP ACTION BAR
            setupActionbar();

            // Opened for reading before the task queries it, and closed in onDestroy.
            sqlite_function_adapter = new SQLiteFunctionsAdapter(FavouriteActivity.this);

            // DATABASE
            sqlite_function_adapter.openToRead();

            // VIEWS
            loading_progess = findViewById(R.id.loading_progress);
            loading_progess.setVisibility(View.GONE);
            txt_no_data = findViewById(R.id.favourite_txt_nodata);
            txt_no_data.setTypeface(font_type);

            books_list = findViewById(R.id.favourite_listview);

            // Favourite Books Data ...
            get_favourites_data_task = new GetFavouritesDataTask();
            // The favourites are always read from the database on creation; no cached list is
            // reused.
            get_favourites_data_task.execute();

            books_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long l) {

                    // row_id is read from this activity's list and the rest from
                    // AppHelper.array_favourite_books. After the task finishes, both names
                    // point to the same list. Every field is copied so ChaptersActivity can work
                    // from AppHelper alone.
                    AppHelper.selected_fav_row_id = array_favourite_books.get(position).row_id;
                    AppHelper.selected_class_id = AppHelper.array_favourite_books.get(position).nc_class_id;
                    AppHelper.selected_book_id = AppHelper.array_favourite_books.get(position).nc_book_id;
                    AppHelper.selected_book_name = AppHelper.array_favourite_books.get(position).book_name.trim();
                    AppHelper.selected_class_name = AppHelper.array_favourite_books.get(position).class_name.trim();
                    AppHelper.selected_book_lang = AppHelper.array_favourite_books.get(position).book_lang.trim();
                    AppHelper.selected_book_total_ch = AppHelper.array_favourite_books.get(position).book_total_ch;
                    AppHelper.selected_book_sub_id = AppHelper.array_favourite_books.get(position).book_sub_id;
                    AppHelper.selected_book_cover_image = AppHelper.array_favourite_books.get(position).book_cover_image.trim();
                    AppHelper.selected_book_icon = AppHelper.array_favourite_books.get(position).book_icon;
                    AppHelper.selected_book_type = AppHelper.array_favourite_books.get(position).book_type;
                    AppHelper.selected_book_download_size = AppHelper.array_favourite_books.get(position).book_download_size;
                    AppHelper.selected_book_is_fav = AppHelper.array_favourite_books.get(position).book_is_fav;
                    // Stays true until BackScreen clears it as this screen closes.
                    AppHelper.is_come_from_favourite = true;

                    // is_ad_closed is reset on both outcomes, so a denial clears it just as a
                    // grant does.
                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            Log.e("Permission:", "Permission Granted!");
                            NewsMarathonHelper.is_ad_closed = false;
                            ChaptersScreen();
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            // On denial no screen opens, but the AppHelper selection fields set
                            // above stay set.
                            Log.e("Permission:", "Permission Denied!");
                            NewsMarathonHelper.is_ad_closed = false;
                        }
                    };

                    // TedPermission checks both storage permissions, asks for any that are
                    // missing, and then calls one method of the listener.
                    TedPermission.with(FavouriteActivity.this)
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .setPermissionListener(permissionlistener)
                            .check();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No extras go on the intent; ChaptersActivity is started after the AppHelper selection fields
     * have been filled.
     */
    protected void ChaptersScreen() {
        Intent chapter_screen = new Intent(FavouriteActivity.this, ChaptersActivity.class);
        startActivity(chapter_screen);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // SETUP ACTIONBAR ...
    private void setupActionbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);

        txt_actionTitle.setText("Favourite Books");
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menu_inflater = getMenuInflater();
        menu_inflater.inflate(R.menu.blank_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home :
                // The up arrow goes through onBackPressed, so it gets the same interstitial
                // handling as the back key.
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // HANDLER ...
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");

                    // Is Array Size > 0 ...
                    if (AppHelper.array_favourite_books.size() > 0) {
                        txt_no_data.setVisibility(View.GONE);

                        favourite_book_adapter = new FavouriteBookAdapter(FavouriteActivity.this, R.layout.book_list_row, AppHelper.array_favourite_books);
                        books_list.setAdapter(favourite_book_adapter);
                    }
                    else {
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                    dismissProgressBar();
                    break;
                case 1:
                    Log.e("List Handler Download:-", "Download Failed !");
                    dismissProgressBar();
                    break;
                // Sent when the database read throws; it only stops the spinner and leaves the
                // no-data text as it was.
                case 99:
                    dismissProgressBar();
                    break;
            }
        }
    };

    // GET DATA ASYNC TASK ...
    public class GetFavouritesDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Shows the spinner before the read; listHandler hides it on either outcome.
            showProgressBar();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // CLEAR DATA ...
                array_favourite_books.clear();
                // If the returned list is not an ArrayList, the cast throws and the catch sends
                // message 99.
                array_favourite_books = (ArrayList<FavouriteBooksData>) sqlite_function_adapter.getFavouriteBooks();

                AppHelper.array_favourite_books = array_favourite_books;
                // Queued from the worker thread; the list is filled by the handler on the main
                // thread.
                listHandler.sendMessage(listHandler.obtainMessage(0));
            }
            catch (Exception e) {
                e.printStackTrace();
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        /**
         * Left empty because listHandler already hides the spinner for both outcomes.
         */
        @Override
        protected void onPostExecute(String s) {
        }
    }

    public void showProgressBar() {
        loading_progess.setVisibility(View.VISIBLE);
    }

    public void dismissProgressBar() {
        loading_progess.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Run on every resume, so a change in connectivity or in the REMOVE_ADS flag takes effect
        // when the screen returns.
        AdMobConsent();
    }

    private void AdMobConsent() {

        // Is Ads Removed ...
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (NewsMarathonClass.isOnline(FavouriteActivity.this)) {
                // Shown again after an offline resume hid it.
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.VISIBLE);
                // European Union Users ...
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    // Is Valid Ads Consent
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        // Get New Consent ...
                        NewsMarathonClass.DoConsentProcess(this, favourite_activity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
        else {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {

        // GDPR
        Bundle extras = new Bundle();
        // The "npa" = "1" extra asks AdMob for non-personalized ads, and the same choice applies
        // to both requests below.
        extras.putString("npa", "1");

        // Is Non Personalize Ads ...
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
            banner_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            interstitial_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            banner_adRequest = new AdRequest.Builder().build();

            interstitial_adRequest = new AdRequest.Builder().build();
        }

        ad_mob_banner_view = findViewById(R.id.banner_ad);
        ad_mob_banner_view.loadAd(banner_adRequest);

        // A new interstitial is made on every LoadAd call, so the one shown on back is the one
        // loaded on the latest resume.
        ad_mob_interstitial = new InterstitialAd(this);
        ad_mob_interstitial.setAdUnitId(NewsMarathonHelper.ad_mob_interstitial_id);
        ad_mob_interstitial.loadAd(interstitial_adRequest);

        // Only onAdClosed acts: finishing waits until the user dismisses a shown interstitial.
        ad_mob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Finishes the screen once the interstitial is closed, completing the back press
                // that showed it.
                BackScreen();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The interstitial is tried only when NewsMarathonHelper.is_come_from_first is set and ads
        // have not been removed; every other path leaves at once.
        if (NewsMarathonHelper.is_come_from_first) {
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                ShowInterstitialAd();
            }
            else {
                BackScreen();
            }
        }
        else {
            BackScreen();
        }
    }

    private void ShowInterstitialAd() {
        // A null ad means LoadAd has not run for this instance, for example because the device was
        // offline or consent was pending at resume.
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                // An ad still loading is not waited for; the screen closes at once.
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        // Cleared before finishing so the favourites flag set by a tap no longer holds after this
        // screen closes.
        AppHelper.is_come_from_favourite = false;

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database opened for reading in setview.
        sqlite_function_adapter.close();
    }
}
