/*
 * Lists the chapters of the book picked on an earlier screen and opens each chapter as a PDF,
 * downloading it first when no local copy exists. setview builds the views and runs GetDataTask,
 * which reads the chapters from SQLite off the main thread and posts to listHandler so the list is
 * bound on the main thread. A tap goes through CheckIsBookSave to OpenPDF or to the download
 * dialogs. DownloadTask streams the file while updating the arc, then posts back to listHandler to
 * reload the list or report failure. The current selection lives in static AppHelper fields shared
 * with other screens, and the back path runs through an interstitial ad before BackScreen finishes
 * the screen.
 */
package com.garnoro.ncert.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.garnoro.ncert.book.adapters.ChaptersAdapter;
import com.garnoro.ncert.book.classes.ChaptersData;
import com.garnoro.ncert.book.customview.ArcProgress;
import com.garnoro.ncert.book.sqlite.SQLiteFunctionsAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ChaptersActivity extends AppCompatActivity {
    String TAG = "ChaptersActivity ::";
    ActionBar actionBar;
    TextView txt_actionTitle, txt_no_data, txt_book_name;
    ProgressBar loading_progess;
    Typeface font_type;
    ListView chapters_list;
    RelativeLayout rel_cover_layout, rel_progress_layout;
    ArcProgress arcProgress;
    /**
     * save_base_location is fixed in setview. pdf_url, pdf_file_path and download_file_size are
     * rewritten by each chapter tap and read later by the confirmation dialog, so they describe
     * the most recently tapped chapter.
     */
    String save_base_location, pdf_url, pdf_file_path, save_location, download_file_size;
    /**
     * is_download_continue lets only one download run at a time. DownloadTask.onPreExecute sets
     * it, and message 1 or 99 in listHandler clears it.
     */
    boolean is_book_save, is_download_continue = false;
    /**
     * Static handle on the current instance, set in setview and handed to
     * NewsMarathonClass.DoConsentProcess during the consent step.
     */
    public static Activity chapters_activity;

    /**
     * Replaced as a whole by each GetDataTask run rather than cleared and refilled.
     */
    ArrayList<ChaptersData> array_chapters = new ArrayList<>();
    ChaptersAdapter chapter_adapter;
    SQLiteFunctionsAdapter sqlite_function_adapter;
    MenuItem fav_menu_item;
    /**
     * Cached result of CheckAlreadyFavourite; it is re-read from the database on menu creation and
     * on every favourite tap before it is used.
     */
    boolean is_favourite;

    Button download_dialog_btn_yes, download_dialog_btn_no, conform_dialog_btn_yes, conform_dialog_btn_no, in_progress_dialog_btn_yes, in_progress_dialog_btn_no, fav_remove_dialog_btn_yes, fav_remove_dialog_btn_no;
    TextView download_dialog_txt_header, download_dialog_txt_message, conform_dialog_txt_header, conform_dialog_txt_message, in_progress_dialog_txt_header, in_progress_dialog_txt_message, fav_remove_dialog_txt_header, fav_remove_dialog_txt_message;
    String download_dialog_header, download_dialog_message, conform_dialog_header, conform_dialog_message, in_progress_dialog_header, in_progress_dialog_message, fav_remove_dialog_header, fav_remove_dialog_message;
    /**
     * Each dialog method builds a fresh Dialog and rebinds these views on every call, so these
     * fields only hold the most recently shown instance of each.
     */
    Dialog download_dialog, conform_dialog, in_progress_dialog, fav_remove_dialog;
    GetDataTask get_data_task;
    DownloadTask download_task;

    RelativeLayout rel_ad_layout;
    AdView ad_mob_banner_view;
    InterstitialAd ad_mob_interstitial;
    /**
     * Rebuilt on each LoadAd call, which runs on resume whenever ads are shown.
     */
    AdRequest banner_adRequest, interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup happens in setview inside one try block; an exception there is only printed,
        // leaving the screen partly built.
        setview();
    }

    private void setview() {
        try {
            setContentView(R.layout.activity_chapters);
            chapters_activity = ChaptersActivity.this;
            // One typeface loaded from assets is reused by the title, the labels and every dialog
            // built later.
            font_type = Typeface.createFromAsset(getAssets(), AppHelper.app_font_path);
            // Cleared on entry so BackScreen only rebuilds FavouriteActivity when the favourite
            // state changed during this visit.
            AppHelper.is_remove_favourite = false;
            setupActionbar();

            sqlite_function_adapter = new SQLiteFunctionsAdapter(this);
            // Opened here and closed in onDestroy; the same adapter serves the chapter query and
            // the favourite checks, inserts and deletes.
            sqlite_function_adapter.openToRead();


            // The progress views start hidden; GetDataTask and DownloadTask make them visible when
            // work starts.
            loading_progess = findViewById(R.id.loading_progress);
            loading_progess.setVisibility(View.GONE);
            txt_no_data = findViewById(R.id.chapters_txt_nodata);
            txt_no_data.setTypeface(font_type);
            chapters_list = findViewById(R.id.chapters_listview);
            rel_cover_layout = findViewById(R.id.chapters_cover_layout);
            rel_progress_layout = findViewById(R.id.chapters_progress_layout);
            rel_progress_layout.setVisibility(View.GONE);
            txt_book_name = findViewById(R.id.chapters_txt_book_name);
            txt_book_name.setTypeface(font_type);

            // An empty selected book name falls back to the literal title "Chapter", matching
            // setupActionbar.
            if (AppHelper.selected_book_name.length() > 0) {
                txt_book_name.setText(AppHelper.selected_book_name);
            } else {
                txt_book_name.setText("Chapter");
            }

            arcProgress = findViewById(R.id.arc_progress);
            arcProgress.setVisibility(View.GONE);
            //Create PDF Save directory
            save_base_location = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AppHelper.folder_name;
            File base_dir = new File(save_base_location);
            if (!base_dir.exists()) {
                base_dir.mkdirs();
            }
            // The chapter list is filled asynchronously: it stays empty until listHandler receives
            // message 0.
            get_data_task = new GetDataTask();
            get_data_task.execute();
            // Set List Item Click Listener
            chapters_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Both branches do the same work. The name is stripped of all whitespace and
                    // lower-cased, e.g. "Real Numbers" becomes "realnumbers", which
                    // CheckIsBookSave uses as the file name. position indexes
                    // AppHelper.array_chapters, the list the adapter was built from in message 0.
                    if (position == 0) {
                        download_file_size = AppHelper.array_chapters.get(position).ch_size.trim();
                        String chapter_name = AppHelper.array_chapters.get(position).ch_name.replaceAll("\\s+", "").toLowerCase();
                        CheckIsBookSave(chapter_name);
                        Log.e("Chapter Name ::", chapter_name);
                    } else {
                        download_file_size = AppHelper.array_chapters.get(position).ch_size.trim();
                        String chapter_name = AppHelper.array_chapters.get(position).ch_name.replaceAll("\\s+", "").toLowerCase();
                        CheckIsBookSave(chapter_name);
                        Log.e("Chapter Name ::", chapter_name);
                    }
                    Log.e("Chapters ::", "Click Content..." + position);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the server URL and the local path from the same normalised names. For example, class
     * "Class 10", book "Maths" and chapter "realnumbers" give the local path
     * <base>/class10/maths/realnumbers.pdf. The URL is server_pdf_base_url + "class10" + seprater
     * + "maths" + seprater + "realnumbers.pdf". DownloadTask takes pdf_url and pdf_file_path when
     * it starts, so a later tap does not change where a running download goes.
     */
    private void CheckIsBookSave(String chapter_name) {
        // Class and book names are normalised the same way as the chapter name, so spaces and
        // capitals in the display names do not reach the URL or the path.
        String class_name = AppHelper.selected_class_name.replaceAll("\\s+", "").toLowerCase();
        String book_name = AppHelper.selected_book_name.replaceAll("\\s+", "").toLowerCase();
        String pdf_file_name = chapter_name.replaceAll("\\s+", "").toLowerCase() + ".pdf";
        pdf_url = AppHelper.server_pdf_base_url + class_name + AppHelper.seprater + book_name + AppHelper.seprater + pdf_file_name.trim();
        //Create PDF Save directory
        save_location = save_base_location + File.separator + class_name + File.separator + book_name;
        // mkdirs creates the class and book folders on first use, so the FileOutputStream in
        // DownloadTask finds its parent directory.
        File base_dir = new File(save_location);
        if (!base_dir.exists()) {
            base_dir.mkdirs();
        }
        pdf_file_path = save_location + File.separator + pdf_file_name;
        //Check Is PDF Exist or not
        File pdf_file = new File(pdf_file_path);
        // The file's presence alone marks the chapter as saved, and is_book_save records the
        // outcome of this check. A missing file leads to the confirmation dialog, or to the
        // in-progress notice while another download runs.
        if (pdf_file.exists()) {
            is_book_save = true;
            OpenPDF(pdf_file);
        } else {
            is_book_save = false;
            if (!is_download_continue) {
                ConformDownloadDialog();
            } else {
                DownloadInProgressDialog();
            }
        }
    }

    /**
     * Hands the file to whichever installed app handles application/pdf, through a file Uri.
     * FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
     * When no app accepts the intent, ActivityNotFoundException leads to the dialog offering a PDF
     * viewer instead.
     */
    protected void OpenPDF(File pdf_file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(pdf_file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DownloadDialog();
        }
    }

    /**
     * The toolbar's built-in title is hidden and the custom TextView shows the book name in the
     * app font; the up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void setupActionbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        if (AppHelper.selected_book_name.length() > 0) {
            txt_actionTitle.setText(AppHelper.selected_book_name);
        } else {
            txt_actionTitle.setText("Chapter");
        }
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);//Add Back Butoon
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chapter_menu, menu);
        // The icon shows the database state at the moment the menu is built; FavouriteProcess and
        // the remove dialog swap it afterwards without rebuilding the menu.
        fav_menu_item = menu.findItem(R.id.chapter_menu_favourite);
        is_favourite = sqlite_function_adapter.CheckAlreadyFavourite(AppHelper.selected_book_id, AppHelper.selected_class_id);
        if (is_favourite) {
            fav_menu_item.setIcon(R.drawable.ic_action_favourite);
        } else {
            fav_menu_item.setIcon(R.drawable.ic_action_unfavourite);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up arrow goes through onBackPressed so it gets the same interstitial and
            // favourite-list handling as the system back button.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.chapter_menu_favourite:
                FavouriteProcess();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-reads the favourite state from the database on every tap. Adding happens at once, while
     * removing asks through ConformRemoveFavDialog first. Both paths set
     * AppHelper.is_remove_favourite, so BackScreen rebuilds FavouriteActivity whether a book was
     * added or removed.
     */
    private void FavouriteProcess() {
        is_favourite = sqlite_function_adapter.CheckAlreadyFavourite(AppHelper.selected_book_id, AppHelper.selected_class_id);
        if (is_favourite) {
            ConformRemoveFavDialog();
        } else {
            sqlite_function_adapter.InsertFavourite(AppHelper.selected_class_name, AppHelper.selected_book_name, AppHelper.selected_book_id,
                    AppHelper.selected_class_id, AppHelper.selected_book_lang, AppHelper.selected_book_total_ch, AppHelper.selected_book_sub_id,
                    AppHelper.selected_book_cover_image, AppHelper.selected_book_icon, AppHelper.selected_book_type, AppHelper.selected_book_download_size,
                    AppHelper.selected_book_is_fav);
            fav_menu_item.setIcon(R.drawable.ic_action_favourite);
            NewsMarathonClass.ShowSuccessToast(this, "Book successfully add to your favourite list...");
            AppHelper.is_remove_favourite = true;
        }
    }

    /**
     * Reuses the shared dialog_conform layout with its own labels. Only the Unfavourite button
     * changes state: it deletes by book id and class id, swaps the menu icon and sets the flag
     * BackScreen reads. Cancel just dismisses.
     */
    public void ConformRemoveFavDialog() {
        // custom dialog
        fav_remove_dialog = new Dialog(this, R.style.TransparentBackground);
        fav_remove_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fav_remove_dialog.setContentView(R.layout.dialog_conform);
        fav_remove_dialog_btn_yes = fav_remove_dialog.findViewById(R.id.dialog_conform_btn_yes);
        fav_remove_dialog_btn_no = fav_remove_dialog.findViewById(R.id.dialog_conform_btn_no);
        fav_remove_dialog_txt_header = fav_remove_dialog.findViewById(R.id.dialog_conform_txt_header);
        fav_remove_dialog_txt_message = fav_remove_dialog.findViewById(R.id.dialog_conform_txt_message);
        fav_remove_dialog_btn_yes.setTypeface(font_type);
        fav_remove_dialog_btn_no.setTypeface(font_type);
        fav_remove_dialog_btn_yes.setText("Unfavourite");
        fav_remove_dialog_btn_no.setText("Cancel");
        fav_remove_dialog_txt_header.setTypeface(font_type);
        fav_remove_dialog_txt_message.setTypeface(font_type);
        fav_remove_dialog_header = "Remove from Favourite";
        fav_remove_dialog_message = "Are you sure you want to remove this book from your favourite list?";
        fav_remove_dialog_txt_header.setText(fav_remove_dialog_header);
        fav_remove_dialog_txt_message.setText(fav_remove_dialog_message);
        // if button is clicked, close the custom dialog
        fav_remove_dialog_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sqlite_function_adapter.FavouriteDeleteByID(AppHelper.selected_book_id, AppHelper.selected_class_id);
                NewsMarathonClass.ShowSuccessToast(ChaptersActivity.this, "Book successfully remove from your favourite list!");
                fav_menu_item.setIcon(R.drawable.ic_action_unfavourite);
                AppHelper.is_remove_favourite = true;
                fav_remove_dialog.dismiss();
            }
        });
        fav_remove_dialog_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fav_remove_dialog.dismiss();
            }
        });
        fav_remove_dialog.show();
    }

    /**
     * Called on the main thread from GetDataTask and listHandler. Showing or hiding twice is
     * harmless, which matters because GetDataTask's onPostExecute and message 0 or 99 both hide
     * it.
     */
    public void showProgressBar() {
        loading_progess.setVisibility(View.VISIBLE);
    }

    public void dismissProgressBar() {
        loading_progess.setVisibility(View.GONE);
    }

    /**
     * Created on the main thread along with the activity, so handleMessage runs there; the
     * background tasks post to it instead of touching views themselves. Message 0 means the
     * chapters loaded, 1 means a download finished, and 99 means a failure in either task.
     */
    @SuppressLint("HandlerLeak")
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");
                    if (AppHelper.array_chapters.size() > 0) {
                        txt_no_data.setVisibility(View.GONE);
                        // A new adapter is built over the shared AppHelper list on every load, so
                        // the list view reflects the latest query.
                        chapter_adapter = new ChaptersAdapter(ChaptersActivity.this, R.layout.chapter_list_row, AppHelper.array_chapters);
                        chapters_list.setAdapter(chapter_adapter);
                    } else {
                        // With no chapters only the empty-state text changes; an adapter set by an
                        // earlier load stays attached.
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                    dismissProgressBar();
                    break;
                case 1:
                    rel_progress_layout.setVisibility(View.GONE);
                    arcProgress.setVisibility(View.GONE);
                    arcProgress.setProgress(0);
                    is_download_continue = false;
                    // A finished download reloads the chapter list from the database, which
                    // rebinds the adapter through message 0.
                    get_data_task = new GetDataTask();
                    get_data_task.execute();
                    break;
                // The failure path hides the progress UI and allows new downloads; the arc's value
                // is reset when the next download starts.
                case 99:
                    rel_progress_layout.setVisibility(View.GONE);
                    arcProgress.setVisibility(View.GONE);
                    is_download_continue = false;
                    dismissProgressBar();
                    break;
            }
        }
    };

    /**
     * Its parameters and result are unused; execute is called with no arguments and every outcome
     * travels through listHandler.
     */
    public class GetDataTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            showProgressBar();
        }

        public String doInBackground(String... saUrl) {
            try {
                // The query result replaces the list; the one the list view shows stays as it is
                // until message 0 sets the new one. AppHelper.array_chapters shares that new list
                // with the click listener.
                array_chapters = (ArrayList<ChaptersData>) sqlite_function_adapter.getChaptersOfBook(AppHelper.selected_book_id);
                AppHelper.array_chapters = array_chapters;
                listHandler.sendMessage(listHandler.obtainMessage(0));//Download Success
            } catch (Exception e) {
                e.printStackTrace();
                listHandler.sendMessage(listHandler.obtainMessage(99));//Download Fail
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // Hides the bar again after message 0 or 99 has already done so; repeating it has no
            // further effect.
            dismissProgressBar();
        }
    }

    /**
     * Takes the URL and the destination path as strings, and publishes progress as whole
     * percentages in strings that onProgressUpdate parses back.
     */
    public class DownloadTask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            rel_progress_layout.setVisibility(View.VISIBLE);
            arcProgress.setVisibility(View.VISIBLE);
            // Set in onPreExecute, which runs on the main thread before the background work, so a
            // tap made right after starting already sees the flag.
            is_download_continue = true;
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                // f_url[0] is the chapter's url and f_url[1] its file path, as given to execute.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();
                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream
                OutputStream output = new FileOutputStream(f_url[1]);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // read may fill less than the 1024-byte buffer, so only count bytes are written
                // each pass; -1 marks the end of the stream.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, when the server sends the file's length....
                    if (lenghtOfFile > 0) {
                        // total is a long, so total * 100 does not wrap for files over about 21
                        // MB, where an int product would pass 2147483647. Multiplying before
                        // dividing keeps the precision: 512000 of 1024000 bytes gives 51200000 /
                        // 1024000 = 50.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                // Sent only after the streams close, so the file on disk is complete when
                // listHandler reloads the list.
                listHandler.sendMessage(listHandler.obtainMessage(1));//Download Success
            } catch (Exception e) {
                e.printStackTrace();
                // A part saved before the failure would count as a saved chapter.
                new File(f_url[1]).delete();
                listHandler.sendMessage(listHandler.obtainMessage(99));//Download Fail
            }
            return null;
        }

        /**
         * Runs on the main thread, turning the published percentage string back into the arc's
         * value.
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            arcProgress.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Nothing happens here; success and failure are reported earlier through listHandler
         * messages 1 and 99.
         */
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
        }
    }

    /**
     * Shows the size from the last tapped row. Download checks connectivity first, and when
     * offline it only shows an error toast. On start it resets the arc to 0 and passes the current
     * pdf_url and pdf_file_path to the task. The dialog is dismissed in every case.
     */
    public void ConformDownloadDialog() {
        // custom dialog
        conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_conform);
        conform_dialog_btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        conform_dialog_btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        conform_dialog_txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        conform_dialog_txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        conform_dialog_btn_yes.setTypeface(font_type);
        conform_dialog_btn_no.setTypeface(font_type);
        conform_dialog_btn_yes.setText("Download");
        conform_dialog_btn_no.setText("Cancel");
        conform_dialog_txt_header.setTypeface(font_type);
        conform_dialog_txt_message.setTypeface(font_type);
        conform_dialog_header = "Download";
        conform_dialog_message = "Do you want to download this file?" + "\n" + "\n" + "File Size : " + download_file_size;
        conform_dialog_txt_header.setText(conform_dialog_header);
        conform_dialog_txt_message.setText(conform_dialog_message);
        // if button is clicked, close the custom dialog
        conform_dialog_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NewsMarathonClass.isOnline(ChaptersActivity.this)) {
                    arcProgress.setProgress(0);
                    download_task = new DownloadTask();
                    download_task.execute(pdf_url, pdf_file_path);
                } else {
                    NewsMarathonClass.ShowErrorToast(ChaptersActivity.this, "Please Check your internet connection...");
                }
                conform_dialog.dismiss();
            }
        });
        conform_dialog_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /**
     * Shown when a tapped chapter is missing while another download runs. The No button is hidden,
     * leaving a single OK; the requested chapter is not queued and must be tapped again later.
     */
    public void DownloadInProgressDialog() {
        // custom dialog
        in_progress_dialog = new Dialog(this, R.style.TransparentBackground);
        in_progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        in_progress_dialog.setContentView(R.layout.dialog_conform);
        in_progress_dialog_btn_yes = in_progress_dialog.findViewById(R.id.dialog_conform_btn_yes);
        in_progress_dialog_btn_no = in_progress_dialog.findViewById(R.id.dialog_conform_btn_no);
        in_progress_dialog_btn_no.setVisibility(View.GONE);
        in_progress_dialog_txt_header = in_progress_dialog.findViewById(R.id.dialog_conform_txt_header);
        in_progress_dialog_txt_message = in_progress_dialog.findViewById(R.id.dialog_conform_txt_message);
        in_progress_dialog_btn_yes.setTypeface(font_type);
        in_progress_dialog_btn_no.setTypeface(font_type);
        in_progress_dialog_btn_yes.setText("OK");
        in_progress_dialog_btn_no.setText("Cancel");
        in_progress_dialog_txt_header.setTypeface(font_type);
        in_progress_dialog_txt_message.setTypeface(font_type);
        in_progress_dialog_header = "Download";
        in_progress_dialog_message = "Another download is in progrss so download this file after other one complete.";
        in_progress_dialog_txt_header.setText(in_progress_dialog_header);
        in_progress_dialog_txt_message.setText(in_progress_dialog_message);
        // if button is clicked, close the custom dialog
        in_progress_dialog_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in_progress_dialog.dismiss();
            }
        });
        in_progress_dialog_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in_progress_dialog.dismiss();
            }
        });
        in_progress_dialog.show();
    }

    /**
     * Reached only from OpenPDF when no installed app accepts the PDF intent. Download sends the
     * user to AppHelper.google_pdfviewer_url through NewsMarathonClass.GoToApp.
     */
    public void DownloadDialog() {
        // custom dialog
        download_dialog = new Dialog(this, R.style.TransparentBackground);
        download_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        download_dialog.setContentView(R.layout.dialog_conform);
        download_dialog_btn_yes = download_dialog.findViewById(R.id.dialog_conform_btn_yes);
        download_dialog_btn_no = download_dialog.findViewById(R.id.dialog_conform_btn_no);
        download_dialog_txt_header = download_dialog.findViewById(R.id.dialog_conform_txt_header);
        download_dialog_txt_message = download_dialog.findViewById(R.id.dialog_conform_txt_message);
        download_dialog_btn_yes.setTypeface(font_type);
        download_dialog_btn_no.setTypeface(font_type);
        download_dialog_btn_yes.setText("Download");
        download_dialog_btn_no.setText("Cancel");
        download_dialog_txt_header.setTypeface(font_type);
        download_dialog_txt_message.setTypeface(font_type);
        download_dialog_header = "Download";
        download_dialog_message = "No PDF Reader found!" + "\n" + "\n" + "Would you like to download PDF Viewer? ";
        download_dialog_txt_header.setText(download_dialog_header);
        download_dialog_txt_message.setText(download_dialog_message);
        // if button is clicked, close the custom dialog
        download_dialog_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsMarathonClass.GoToApp(ChaptersActivity.this, AppHelper.google_pdfviewer_url.trim());
                download_dialog.dismiss();
            }
        });
        download_dialog_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download_dialog.dismiss();
            }
        });
        download_dialog.show();
    }

    /**
     * The ad state is rechecked on every resume, so a change to REMOVE_ADS, the consent flags or
     * connectivity since the last visit takes effect on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();//AdMob Consent
    }

    /**
     * Decides on each resume. REMOVE_ADS or no network hides the ad area. An EEA user without a
     * stored consent goes to DoConsentProcess, and every other case runs LoadAd. In the consent
     * branch the ad area is shown but nothing is loaded here.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (NewsMarathonClass.isOnline(this)) {
                // Shown again after an offline resume hid it.
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.VISIBLE);
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    //Load Ad If Consent Already Set.
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        //GDPR Consent
                        NewsMarathonClass.DoConsentProcess(this, chapters_activity);
                    }
                } else {
                    //Load Ad because user in not from EEA.
                    LoadAd();
                }
            } else {
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The "npa" = "1" extra asks AdMob for non-personalised ads and is attached to both requests
     * only when SHOW_NON_PERSONALIZE_ADS is set. A new InterstitialAd replaces the previous one on
     * every call.
     */
    private void LoadAd() {
        //Load Ad
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
            // Admob RequestAdd non-personalized
            banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            // Admob RequestAdd personalized
            banner_adRequest = new AdRequest.Builder().build();
            interstitial_adRequest = new AdRequest.Builder().build();
        }
        ad_mob_banner_view = findViewById(R.id.banner_ad);
        ad_mob_banner_view.loadAd(banner_adRequest);
        ad_mob_interstitial = new InterstitialAd(this);
        ad_mob_interstitial.setAdUnitId(NewsMarathonHelper.ad_mob_interstitial_id);
        ad_mob_interstitial.loadAd(interstitial_adRequest);
        ad_mob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Code to be executed when the ad is displayed.
            }

            // The interstitial is only shown from the back path, so closing it completes the
            // navigation by calling BackScreen.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                BackScreen();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The ad, or BackScreen when there is none, finishes the screen.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * Falls back to BackScreen when no interstitial exists yet or it has not finished loading, so
     * back still leaves the screen without an ad.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * Coming from favourites after a change, the old FavouriteActivity is finished and a fresh
     * instance is started in its place; in every other case this screen just finishes. The
     * favourite flags are then cleared so the next visit starts from a clean state.
     */
    private void BackScreen() {
        if (AppHelper.is_come_from_favourite) {
            if (AppHelper.is_remove_favourite) {
                if (FavouriteActivity.favourite_activity != null) {
                    FavouriteActivity.favourite_activity.finish();
                }
                startActivity(new Intent(this, FavouriteActivity.class));
                finish();
                // Called right after finish so the slide animation plays for this exit.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                AppHelper.is_remove_favourite = false;
            } else {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                AppHelper.is_remove_favourite = false;
            }
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        AppHelper.is_come_from_favourite = false;
    }

    @Override
    protected void onDestroy() {
        // Closes the database adapter opened in setview.
        super.onDestroy();
        sqlite_function_adapter.close();
    }
}
