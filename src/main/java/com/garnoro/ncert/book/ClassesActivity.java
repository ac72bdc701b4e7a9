/*
 * Shows the school classes in a grid and opens the book list for the class the user taps. On
 * create it binds the views, opens the SQLite adapter for reading, and either draws the classes
 * already held in AppHelper.array_classes or loads them from the database on a background task.
 * When the device reports being online, it also fetches per-class flags as JSON. Both tasks report
 * back through listHandler, which fills the grid or hides the spinner on the main thread. The
 * tapped class reaches BooksActivity only through static AppHelper fields, and each resume decides
 * again whether to show and load the banner ad.
 */
package com.garnoro.ncert.book;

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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garnoro.ncert.book.adapters.ClassAdapter;
import com.garnoro.ncert.book.classes.ClassesData;
import com.garnoro.ncert.book.classes.ClassesOnlineData;
import com.garnoro.ncert.book.sqlite.SQLiteFunctionsAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassesActivity extends AppCompatActivity {

    // Local Variables ...
    String TAG = "ClassesActivity ::";

    // Download Classes ...
    ArrayList<ClassesData> array_classes = new ArrayList<>();
    /**
     * Filled by GetOnlineClassDataTask on its worker thread and published as
     * AppHelper.array_classes_online only after every entry has been parsed.
     */
    ArrayList<ClassesOnlineData> array_classes_online = new ArrayList<>();
    /**
     * Holds the entry being built in the parse loop; a new instance is made per JSON entry, so
     * each list item is a distinct object.
     */
    ClassesOnlineData classes_online_data;

    // Get Collections ...
    ClassAdapter class_adapter;

    // Progress ...
    ProgressBar loading_progress;

    // Text View
    TextView txt_actionTitle, txt_no_data;

    // ActionBar
    ActionBar actionBar;

    // Typeface ...
    Typeface font_type;

    // ListView
    ListView classes_list;
    GridView classes_grid;

    // SQLite Functions
    SQLiteFunctionsAdapter sqlite_function_adapter;

    // Activity ...
    public static Activity classes_activity;

    // CUSTOM CLASS
    GetDataTask get_data_task;
    GetOnlineClassDataTask get_online_class_data_task;

    // ADS VIEW
    AdRequest banner_adRequest;
    /**
     * Both ad views are looked up again on every resume by AdMobConsent and LoadAd, not once in
     * setview.
     */
    AdView ad_mob_banner_view;
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setview();
    }

    private void setview() {
        try {
            // Must run before every findViewById call below, since those look up views in this
            // layout.
            setContentView(R.layout.activity_classes);

            // Kept so AdMobConsent can hand this activity to the consent process.
            classes_activity = this;
            // Loaded before setupActionbar because that method applies this typeface to the title.
            font_type = Typeface.createFromAsset(getAssets(), AppHelper.app_font_path);

            // SETUP ACTION BAR
            setupActionbar();

            // Opened here before either task can query it, and closed in onDestroy.
            sqlite_function_adapter = new SQLiteFunctionsAdapter(ClassesActivity.this);

            // DATABASE
            sqlite_function_adapter.openToRead();

            // VIEWS
            loading_progress = findViewById(R.id.loading_progress);
            // Stays hidden until GetDataTask's onPreExecute shows it; the cached path never shows
            // it.
            loading_progress.setVisibility(View.GONE);
            txt_no_data = findViewById(R.id.classes_txt_nodata);
            txt_no_data.setTypeface(font_type);

            classes_list = findViewById(R.id.classes_listview);
            classes_grid = findViewById(R.id.classes_gridview);

            // With classes already cached, the database is skipped. Message 0 is queued on
            // listHandler, so the grid is filled on a later main-loop pass, after setview returns.
            if (AppHelper.array_classes.size() > 0) {

                // Classes Already Loaded ...
                listHandler.sendMessage(listHandler.obtainMessage(0));
            }
            else {
                // Get Old Class Data ...
                get_data_task = new GetDataTask();
                get_data_task.execute();
            }

            // Online Classes Data ...
            if (NewsMarathonClass.isOnline(ClassesActivity.this)) {
                get_online_class_data_task = new GetOnlineClassDataTask();
                get_online_class_data_task.execute();
            }

            classes_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

                    // With online data, the same position indexes both the online list and
                    // AppHelper.array_classes. The two lists must be in the same order. A trimmed
                    // is_class_add of "true" (any case) opens the class and "false" shows the
                    // info dialog. Any other value, including a missing field, does nothing.
                    // Cells past the end of the online list open like classes with no online data.
                    if (AppHelper.array_classes_online.size() > position) {
                        // The dialog shows the class name from the online entry, while an opened
                        // class takes its id and name from the local list.
                        String online_class_name = AppHelper.array_classes_online.get(position).class_name.trim();
                        String is_class_available = AppHelper.array_classes_online.get(position).is_class_add.trim();

                        if (is_class_available.equalsIgnoreCase("true")) {
                            AppHelper.selected_class_id = AppHelper.array_classes.get(position).nc_class_id;
                            AppHelper.selected_class_name = AppHelper.array_classes.get(position).class_name.trim();

                            BookScreen();
                        }
                        else if (is_class_available.equalsIgnoreCase("false")) {
                            AppClass.BookInfoDialog(ClassesActivity.this, online_class_name);
                        }
                    }
                    else {
                        // With no online data yet for this cell, it opens its class.
                        AppHelper.selected_class_id = AppHelper.array_classes.get(position).nc_class_id;
                        AppHelper.selected_class_name = AppHelper.array_classes.get(position).class_name.trim();

                        BookScreen();
                    }
                }
            });
        }
        catch (Exception e) {
            // Any failure during setup is only printed; the activity stays on screen with whatever
            // was bound before the throw.
            e.printStackTrace();
        }
    }

    /**
     * No extras go on the intent; the selection travels only in the AppHelper fields set just
     * before this call.
     */
    protected void BookScreen() {
        Intent book_screen = new Intent(ClassesActivity.this, BooksActivity.class);
        startActivity(book_screen);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // SETUP ACTIONBAR ...
    private void setupActionbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);

        txt_actionTitle.setText("All Classes");
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();
        // Hides the toolbar's own title so that only the custom TextView title shows.
        actionBar.setDisplayShowTitleEnabled(false);
        // The up arrow reports android.R.id.home, which onOptionsItemSelected handles.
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
                // The up arrow finishes with the same reverse slide as the back key.
                BackScreen();
        }
        return super.onOptionsItemSelected(item);
    }

    // HANDLER ...
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by setview's cached path or by a successful GetDataTask. The adapter is
                // built over AppHelper.array_classes, the same list the click listener indexes.
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");

                    // Is Array Size > 0 ...
                    if (AppHelper.array_classes.size() > 0) {
                        txt_no_data.setVisibility(View.GONE);

                        class_adapter = new ClassAdapter(ClassesActivity.this, R.layout.classes_row, AppHelper.array_classes);
                        classes_grid.setAdapter(class_adapter);
                    }
                    else {
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                    dismissProgressBar();
                    break;
                // The grid is not rebuilt after the online fetch; the click listener reads
                // AppHelper.array_classes_online at tap time, so new flags apply without a
                // refresh.
                case 1:
                    Log.e("List Handler Download:-", "Online Book Success !");

                    dismissProgressBar();
                    break;
                // Sent when either task throws; it only stops the spinner and leaves the no-data
                // text as it was.
                case 99:
                    dismissProgressBar();
                    break;
            }
        }
    };

    // GET DATA ASYNC TASK ...
    public class GetDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is hidden by whichever comes first, the handler message or
            // onPostExecute.
            showProgressBar();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                array_classes.clear();
                // If the returned list is not an ArrayList, the cast throws and the catch sends
                // message 99.
                array_classes = (ArrayList<ClassesData>) sqlite_function_adapter.getAllClasses();

                // Publishing the list lets a later creation of this activity take the cached path
                // and skip the database.
                AppHelper.array_classes = array_classes;
                // Queued from the worker thread; the grid is filled by the handler on the main
                // thread.
                listHandler.sendMessage(listHandler.obtainMessage(0));
            }
            catch (Exception e) {
                e.printStackTrace();
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgressBar();
        }
    }

    // Class Data
    public class GetOnlineClassDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                array_classes_online.clear();
                // Get Request ...
                RestClient rest_client = new RestClient(AppHelper.class_data_url);

                rest_client.execute(0);
                String response = rest_client.getResponse();

                Log.e(TAG, response);

                JSONObject json_object = null;
                try {
                    // A body that is not a JSON object is only logged, and json_object stays null.
                    json_object = new JSONObject(response);
                }
                catch (Exception e) {
                    Log.e("JSON", e.toString());
                }

                if (json_object == null)
                    listHandler.sendMessage(listHandler.obtainMessage(99));

                // optJSONArray returns null when "data" is missing or is not an array.
                JSONArray json_array = json_object.optJSONArray("data");

                if (json_array == null)
                    listHandler.sendMessage(listHandler.obtainMessage(99));

                for (int i = 0; i < json_array.length(); i++) {
                    JSONObject json_obj = json_array.optJSONObject(i);

                    classes_online_data = new ClassesOnlineData();
                    // optString gives an empty string for a missing key, so the trim() calls in
                    // the click listener never meet null from these fields.
                    classes_online_data.row_id = json_obj.optString("row_id");
                    classes_online_data.class_name = json_obj.optString("class_name");
                    classes_online_data.class_type = json_obj.optString("class_type");
                    classes_online_data.class_icon = json_obj.optString("class_icon");
                    classes_online_data.class_count = json_obj.optString("class_count");
                    classes_online_data.nc_class_id = json_obj.optString("nc_class_id");
                    classes_online_data.is_class_add = json_obj.optString("is_class_add");

                    array_classes_online.add(classes_online_data);
                }

                // Until this line, AppHelper keeps whatever list it held before, so a tap during
                // parsing sees the old data.
                AppHelper.array_classes_online = array_classes_online;
                // Message 1 only hides the spinner; see the handler.
                listHandler.sendMessage(listHandler.obtainMessage(1));
            }
            catch (Exception e) {
                e.printStackTrace();
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }

    public void showProgressBar() {
        loading_progress.setVisibility(View.VISIBLE);
    }

    public void dismissProgressBar() {
        loading_progress.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Run on every resume, so going offline or removing ads changes the ad area the next time
        // the screen returns.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // Is Ads Removed ...
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (NewsMarathonClass.isOnline(ClassesActivity.this)) {
                // Shown again after an offline resume hid it.
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.VISIBLE);
                // European Union Users ...
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    // Is Valid Ads Consent
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    }
                    else {
                        // Get New Consent ...
                        NewsMarathonClass.DoConsentProcess(this, classes_activity);
                    }
                }
                else {
                    LoadAd();
                }
            }
            else {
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
        // The "npa" = "1" extra asks AdMob for non-personalized ads; it is attached only when
        // SHOW_NON_PERSONALIZE_ADS is set.
        extras.putString("npa", "1");

        // Is Non Personalize Ads ...
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
            banner_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            banner_adRequest = new AdRequest.Builder().build();
        }

        ad_mob_banner_view = findViewById(R.id.banner_ad);
        // A new request is built and loaded on every call, so each resume reloads the banner.
        ad_mob_banner_view.loadAd(banner_adRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super handles the back press, BackScreen applies the left-to-right exit slide.
        BackScreen();
    }

    private void BackScreen() {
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
