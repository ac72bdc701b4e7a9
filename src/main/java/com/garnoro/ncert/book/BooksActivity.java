/*
 * Lists the books of the class in AppHelper.selected_class_id and opens the chapters screen for a
 * tapped book. setview builds the screen, opens the database for reading and starts GetDataTask,
 * which queries books on a worker thread and posts message 0 or 99 to listHandler so the list or
 * the no-data text is set on the main thread. A tap copies that book's fields into AppHelper's
 * static selection, requests storage permissions and, when granted, starts ChaptersActivity.
 * onResume decides from FastSave flags and connectivity whether to hide, seek consent for or load
 * the banner ad, and onDestroy closes the database.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.garnoro.ncert.book.adapters.BooksAdapter;
import com.garnoro.ncert.book.classes.BooksData;
import com.garnoro.ncert.book.sqlite.SQLiteFunctionsAdapter;

import java.util.ArrayList;

public class BooksActivity extends AppCompatActivity {
	String TAG = "BooksActivity ::";
	/**
	 * Static reference to this screen, passed to NewsMarathonClass.DoConsentProcess as its second
	 * argument.
	 */
	public static Activity books_activity; 	
	Typeface font_type;	
	
	ActionBar actionBar;
	// controls 
	TextView txt_actionTitle, txt_no_data;	
	ProgressBar loading_progress;
	ListView books_list;
	
	//array
	ArrayList<BooksData> array_books = new ArrayList<BooksData>();
	BooksAdapter books_adapter;
	
	//sqlite
	SQLiteFunctionsAdapter sqlite_function_adapter; 
	
	GetDataTask get_data_task;
	
	//ad mob
	AdView ad_mob_banner_view;
	AdRequest banner_adRequest;
	RelativeLayout rel_ad_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setview();		
	}
	
	private void setview() {
		// Any exception while building the screen is only printed, leaving whatever was set up so
		// far.
		try{		
			setContentView(R.layout.activity_books);

			books_activity = this;			
			font_type = Typeface.createFromAsset(getAssets(), AppHelper.app_font_path);			
			setupActionbar();			
						
			sqlite_function_adapter = new SQLiteFunctionsAdapter(BooksActivity.this);
			// Must be open before GetDataTask runs, because its background query goes through this
			// adapter; it is closed in onDestroy.
			sqlite_function_adapter.openToRead();
			
			loading_progress = findViewById(R.id.loading_progress);			
			loading_progress.setVisibility(View.GONE);
			
			txt_no_data = findViewById(R.id.books_txt_nodata);
			txt_no_data.setTypeface(font_type);			
			
			books_list = findViewById(R.id.books_listview);
			get_data_task = new GetDataTask();
			get_data_task.execute();
			books_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
					
					// position indexes AppHelper.array_books, the same list handed to BooksAdapter
					// in listHandler, so the tapped row and the copied record match.
					AppHelper.selected_book_id = AppHelper.array_books.get(position).nc_book_id;
					AppHelper.selected_book_name = AppHelper.array_books.get(position).book_name.trim();
					AppHelper.selected_book_lang = AppHelper.array_books.get(position).book_lang.trim();
					AppHelper.selected_book_total_ch = AppHelper.array_books.get(position).book_total_ch;
					AppHelper.selected_book_sub_id = AppHelper.array_books.get(position).book_sub_id;
					// Name, language and cover path are trimmed; icon, size and the numeric fields
					// are copied as they are.
					AppHelper.selected_book_cover_image = AppHelper.array_books.get(position).book_cover_image.trim();			
					AppHelper.selected_book_icon = AppHelper.array_books.get(position).book_icon;
					AppHelper.selected_book_type = AppHelper.array_books.get(position).book_type;
					AppHelper.selected_book_download_size = AppHelper.array_books.get(position).book_download_size;
					AppHelper.selected_book_is_fav = AppHelper.array_books.get(position).book_is_fav;
						
						// Both storage permissions are requested; the chapters screen opens only
						// from onPermissionGranted, while a denial just logs.
						TedPermission.with(BooksActivity.this)
						.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
						.setPermissionListener(new PermissionListener() {


							@Override
							public void onPermissionGranted() {
								Log.e("Permission:","Permission Granted!");
								NewsMarathonHelper.is_ad_closed=false;
								ChaptersScreen();
							}

							@Override
							public void onPermissionDenied(ArrayList<String> deniedPermissions) {
								Log.e("Permission:","Permission Denied!");
								NewsMarathonHelper.is_ad_closed=false;
							}
						}).check();
						
					}
				});		
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The intent carries no extras; the chosen book reaches the next screen only through the
	 * AppHelper fields set on tap.
	 */
	protected void ChaptersScreen() {
		Intent chaptersIntent = new Intent(this,ChaptersActivity.class);
		startActivity(chaptersIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
	}

	private void setupActionbar(){
		Toolbar toolbar = findViewById(R.id.toolbar_actionbar);		
		txt_actionTitle = findViewById(R.id.toolbar_title);
		txt_actionTitle.setTypeface(font_type);		
		// Title shows the class name when it is non-empty, otherwise "Books".
		if(AppHelper.selected_class_name.length()>0)
			txt_actionTitle.setText(AppHelper.selected_class_name);
		else
			txt_actionTitle.setText("Books");
	
		setSupportActionBar(toolbar);
	
		actionBar = getSupportActionBar();
		// The built-in title is hidden because the custom toolbar TextView shows it; the up arrow
		// arrives as android.R.id.home in onOptionsItemSelected.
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
	        // action bar

	        int id = item.getItemId();

	        if (id == android.R.id.home) {
	        onBackPressed();
	        }
	        return super.onOptionsItemSelected(item);
	    }
	
	
	/**
	 * onPreExecute and onPostExecute run on the main thread and toggle the progress bar;
	 * doInBackground runs on a worker thread and cannot touch views, so it reports through
	 * listHandler.
	 */
	public class GetDataTask extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			showProgressBar();
		} 

		@Override
		public String doInBackground(String... arg0) { 
			try{
				//load books of the selected class from db
				array_books.clear();
				// The returned list is stored both here and in AppHelper.array_books, which the
				// handler and the click listener read.
				array_books = (ArrayList<BooksData>) sqlite_function_adapter.getBooksOfClass(AppHelper.selected_class_id);
				AppHelper.array_books = array_books;
				// what 0 means loaded, possibly empty; 99 means the query threw.
				listHandler.sendMessage(listHandler.obtainMessage(0));
			}catch (Exception e) {
				e.printStackTrace();				
				listHandler.sendMessage(listHandler.obtainMessage(99));
			}
			return null;
		}
		protected void onPostExecute(String result) {					
			dismissProgressBar();
		}
	}
	

	/**
	 * Built in a field initialiser during construction on the main thread, so handleMessage runs
	 * there and may update views.
	 */
	private Handler listHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {			
			switch (msg.what) {
			case 0:
				Log.e("List Handler Download:-", "Download Success !");
				// An empty result shows the no-data text instead of binding an adapter.
				if(AppHelper.array_books.size()>0){					
					txt_no_data.setVisibility(View.GONE);
					books_adapter = new BooksAdapter(BooksActivity.this,R.layout.book_list_row,AppHelper.array_books);
					books_list.setAdapter(books_adapter);
				}else{					
					txt_no_data.setVisibility(View.VISIBLE);
				}
				dismissProgressBar();					
				break;
			case 1:
				Log.e("List Handler Download:-", "Download Failed !");			
				dismissProgressBar();
				break;
			case 99:				
				dismissProgressBar();
				break;
			default:
				break;
			}
		}
	};	
	
	public void showProgressBar(){		
		loading_progress.setVisibility(View.VISIBLE);
	}	

	public void dismissProgressBar(){		
		loading_progress.setVisibility(View.GONE);
	}

	/**
	 * Ads are re-evaluated on every resume, so a change in connectivity or FastSave flags takes
	 * effect when the user returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AdMobConsent();
	}
	
	/**
	 * REMOVE_ADS set or no connection hides the ad area; otherwise an EEA user without
	 * ADS_CONSENT_SET goes through the consent process, and every other case loads the banner.
	 */
	private void AdMobConsent(){
		if(!FastSave.getInstance().getBoolean("REMOVE_ADS")){
			
			if(NewsMarathonClass.isOnline(this)){	
				// Shown again after an offline resume hid it.
				rel_ad_layout = findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.VISIBLE);
				if(FastSave.getInstance().getBoolean("EEA_USER")){
					if(!FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {					
						NewsMarathonClass.DoConsentProcess(this, books_activity);
					}else{		
						LoadAd();
					}
				}else{
					LoadAd();	
				}							
			}else{
				rel_ad_layout = findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.GONE);
			}
		}else{
			rel_ad_layout = findViewById(R.id.ad_layout);
			rel_ad_layout.setVisibility(View.GONE);
		}
	}
	
	private void LoadAd(){
		Bundle extras = new Bundle();
	    extras.putString("npa", "1");	
	    // The "npa" extra set to "1" asks AdMob for non-personalized ads; it is attached only when
	    // SHOW_NON_PERSONALIZE_ADS is true.
	    if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){
			banner_adRequest = new AdRequest.Builder()						
			.addNetworkExtrasBundle(AdMobAdapter.class, extras)
			.build(); 
		}else{
			banner_adRequest = new AdRequest.Builder().build();
		}
		
		ad_mob_banner_view   = findViewById(R.id.banner_ad);
		ad_mob_banner_view.loadAd(banner_adRequest);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		BackScreen();
	}

	private void BackScreen() {
		finish();
		// These slide animations mirror the ones used when opening the chapters screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sqlite_function_adapter.close();
	}
}
