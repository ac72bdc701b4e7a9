/*
 * Holds process-wide static state shared between screens: font file names, the currently selected
 * class and book, cached lists and server addresses. On start it initialises FastSave and, when no
 * database file exists yet, copies the bundled SQLite database from assets into the app's database
 * path. Screens such as BooksActivity write the selected_book fields and read selected_class_id
 * and selected_class_name, so the selection passes between activities without intent extras.
 */
package com.garnoro.ncert.book;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;
import com.garnoro.ncert.book.classes.BooksData;
import com.garnoro.ncert.book.classes.ChaptersData;
import com.garnoro.ncert.book.classes.ClassesData;
import com.garnoro.ncert.book.classes.ClassesOnlineData;
import com.garnoro.ncert.book.classes.FavouriteBooksData;
import com.garnoro.ncert.book.sqlite.SQLiteFunctionsAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AppHelper extends Application{

	public static String app_font_path = "gotham_book.ttf"; // font path
	public static String roboto_font_path = "Roboto-Regular.ttf"; // font path
	public static String seprater = "/"; //file seprater 

	/**
	 * Starts at 12 and keeps that value until a screen assigns another class.
	 */
	public static int selected_class_id = 12;
	public static String selected_class_name;
	//book helpers
	
	public static int selected_book_id = 259;	
	public static String selected_book_name;
	public static int selected_book_sub_id;
	public static String selected_book_lang;
	public static int selected_book_total_ch;
	public static String selected_book_cover_image, selected_book_icon;
	public static int selected_book_type;
	public static String selected_book_download_size;
	public static int selected_book_is_fav;
	//fav helper
	public static int selected_fav_row_id;
	
	public static boolean is_remove_favourite, is_come_from_favourite;
	
	/**
	 * Screens may replace these lists rather than fill them; BooksActivity assigns its freshly
	 * loaded list to array_books.
	 */
	public static ArrayList<ClassesData> array_classes = new ArrayList<ClassesData>();
	public static ArrayList<BooksData> array_books = new ArrayList<BooksData>();
	public static ArrayList<ChaptersData> array_chapters = new ArrayList<ChaptersData>();
	public static ArrayList<FavouriteBooksData> array_favourite_books = new ArrayList<FavouriteBooksData>();		
	public static ArrayList<ClassesOnlineData> array_classes_online = new ArrayList<ClassesOnlineData>();	
	
	//Folder Name
	public static String folder_name = "NCERT Books"; // Main downloaded Folder Name
	public static String google_pdfviewer_url = "https://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer";
	
	//Class Server Url
	public static String class_data_url 		= 	"https://books.example/ncert/class_data.php";
	public static String server_pdf_base_url	=	"https://books.example/ncert/AllPDF/";

	@Override
	public void onCreate() {
		super.onCreate();
		// Initialised before any activity runs, since screens call FastSave.getInstance() in
		// onResume.
		FastSave.init(getApplicationContext());
		CopyBundledDatabase();
	}

	/**
	 * SQLiteHelper.onCreate makes only table favourite, so classes, books and chapters come from
	 * this copy of assets/ncbooksdata.db, made when the app has no database yet. A database that
	 * is already there, with its favourites, is kept.
	 */
	private void CopyBundledDatabase() {
		File database = getDatabasePath(SQLiteFunctionsAdapter.MYDATABASE_NAME);
		if (database.exists())
			return;
		// Creates the databases directory, which may not exist yet on a fresh install.
		database.getParentFile().mkdirs();
		try {
			InputStream input = getAssets().open(SQLiteFunctionsAdapter.MYDATABASE_NAME);
			OutputStream output = new FileOutputStream(database);
			byte[] buffer = new byte[8192];
			int count;
			// Writes only the bytes actually read, so the last partial chunk is copied exactly: a
			// 20,000-byte file goes out as 8192, 8192 and 3616 bytes.
			while ((count = input.read(buffer)) != -1)
				output.write(buffer, 0, count);
			output.close();
			input.close();
		} catch (IOException e) {
			// A failed copy is only printed; app start continues.
			e.printStackTrace();
		}
	}
	 
}
