/*
 * Wraps a local SQLite database for a book-reading app. It reads class, book and chapter rows into
 * ClassesData, BooksData and ChaptersData lists, and it stores, lists, finds and deletes favourite
 * books in a table of its own. The outer class owns one SQLiteHelper and one SQLiteDatabase
 * handle, and openToRead or openToWrite must run first, because every other instance method goes
 * through those two fields and they stay null until then. The list methods fetch a readable handle
 * into the shared field again, while InsertFavourite, FavouriteDeleteByID and
 * CheckAlreadyFavourite use whatever handle is stored at that moment. Loading chapters also checks
 * external storage for a downloaded PDF per chapter, using the class and book names held in
 * AppHelper.
 */
package com.garnoro.ncert.book.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.garnoro.ncert.book.AppHelper;
import com.garnoro.ncert.book.classes.BooksData;
import com.garnoro.ncert.book.classes.ChaptersData;
import com.garnoro.ncert.book.classes.ClassesData;
import com.garnoro.ncert.book.classes.FavouriteBooksData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One adapter instance carries shared state across calls: the open handle, scratch row objects,
 * and the last saved-file check. A call sequence is therefore open, then any queries, then close.
 */
public class SQLiteFunctionsAdapter {

	/**
	 * Set only by openToRead and openToWrite; each open call builds a new helper in place of the
	 * previous one, and close acts only on the helper from the most recent open call.
	 */
	private SQLiteHelper sqLiteHelper;
	/**
	 * Handle shared by all queries. getAllClasses, getBooksOfClass, getChaptersOfBook and
	 * getFavouriteBooks overwrite it with a readable handle, while the favourite insert, delete
	 * and lookup use it as it stands.
	 */
	private SQLiteDatabase sqLiteDatabase;

	/**
	 * Kept only so the open methods can build a helper from it.
	 */
	private Context context;
	
	//=======================================================================
	public static final String MYDATABASE_NAME = "ncbooksdata.db";
	/**
	 * Passed to SQLiteOpenHelper; because onUpgrade does nothing, raising this number would change
	 * only the stored version of an existing file and leave its schema as it was.
	 */
	public static final int MYDATABASE_VERSION = 1;
	//=======================================================================
	public static final String CLASSES_TABLE = "class_data";
	/**
	 * Only FAVOURITE_TABLE is created in onCreate; the class, book and chapter tables are queried
	 * by name but never created here, so they must already be in the database file or those
	 * queries throw.
	 */
	public static final String BOOKS_TABLE = "books_data";
	public static final String CHAPTERS_TABLE = "chapters_data";
	public static final String FAVOURITE_TABLE = "favourite";
	//=======================================================================
	public static final String KEY_ROW_ID = "row_id";
	//=======================================================================
	public static final String KEY_CLASS_TYPE = "class_type";
	/**
	 * Column names of the class table, each read one by one in getAllClasses.
	 */
	public static final String KEY_CLASS_COUNT = "class_count";
	public static final String KEY_NC_CLASS_ID = "nc_class_id";
	public static final String KEY_CLASS_NAME = "class_name";
	public static final String KEY_CLASS_ICON = "class_icon";
	//=======================================================================
	public static final String KEY_NC_BOOK_ID = "nc_book_id";
	/**
	 * Book column names are shared by the book table and the favourite table, so BooksData and
	 * FavouriteBooksData are filled from the same names; the favourite table adds class_name.
	 */
	public static final String KEY_BOOK_TOTAL_CH = "book_total_ch";
	public static final String KEY_BOOK_SUB_ID = "book_subject_id";
	public static final String KEY_BOOK_LANG = "book_lang";
	public static final String KEY_BOOK_NAME = "book_name";
	public static final String KEY_BOOK_COVER_IMAGE = "book_cover_image";
	public static final String KEY_BOOK_ICON = "book_icon";
	public static final String KEY_BOOK_TYPE = "book_type";
	public static final String KEY_BOOK_DOWNLOAD_SIZE = "book_download_size";
	public static final String KEY_BOOK_IS_FAV = "book_is_fav";
	//========================================================================
	public static final String KEY_CH_O_SIZE = "ch_o_size";
	/**
	 * Chapter column names read in getChaptersOfBook; ch_no fills the ChaptersData field ch_n0,
	 * and ch_is_saved is the stored column, separate from the file check that sets is_ch_save.
	 */
	public static final String KEY_CH_IS_SAVED = "ch_is_saved";
	public static final String KEY_NC_ID = "nc_id";
	public static final String KEY_CH_NO = "ch_no";
	public static final String KEY_CH_NAME = "ch_name";
	public static final String KEY_CH_SIZE = "ch_size";
	public static final String KEY_CH_LINK = "ch_link";
	public static final String KEY_CH_ICON = "ch_icon";
	//========================================================================
	private static final String FAVOURITE_CREATE_DATABASE =
			"create table " + FAVOURITE_TABLE
			+ " (" + KEY_ROW_ID + " integer primary key autoincrement, "
			+ KEY_CLASS_NAME + " text, "
			+ KEY_BOOK_NAME + " text, "
			+ KEY_NC_BOOK_ID + " integer, "
			+ KEY_NC_CLASS_ID + " integer, "
			+ KEY_BOOK_LANG + " text, "
			+ KEY_BOOK_TOTAL_CH + " integer, "
			+ KEY_BOOK_SUB_ID + " integer, "
			+ KEY_BOOK_COVER_IMAGE + " text, "
			+ KEY_BOOK_ICON + " text, "
			+ KEY_BOOK_TYPE + " integer, "
			+ KEY_BOOK_DOWNLOAD_SIZE + " text, "
			+ KEY_BOOK_IS_FAV + " integer"
			+ ");";
	//========================================================================
	ClassesData all_classes_data;
	/**
	 * Scratch slots: each loop iteration puts a fresh object here before adding it to the list, so
	 * every list entry is a distinct object and the field afterwards holds only the last row read.
	 */
	BooksData all_books_data;
	ChaptersData all_chapters_data;
	/**
	 * Output of CheckIsBookSave; callers read it right after calling it, so its value belongs to
	 * the most recent file name checked.
	 */
	boolean is_book_save;

	/**
	 * Also rewritten by CheckIsBookSave on each call; the URL and paths of the last checked
	 * chapter stay in these fields.
	 */
	String pdf_url;
	String save_base_location,save_location,pdf_file_path;

	/**
	 * Same scratch role as the fields above, used by getFavouriteBooks.
	 */
	FavouriteBooksData favourite_books_data;

	//=======================================================================
	public SQLiteFunctionsAdapter(Context context) 
	{
		// Nothing is opened here; the database is first touched in openToRead or openToWrite.
		this.context = context;
	}

	//=======================================================================	
	public SQLiteFunctionsAdapter openToRead() throws SQLException 
	{
		// SQLiteOpenHelper runs onCreate the first time it creates the file, which adds the
		// favourite table. Returning this lets calls chain, as in new
		// SQLiteFunctionsAdapter(ctx).openToRead().getAllClasses().
		sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		return this;
	}
	//========================================================================	
	public SQLiteFunctionsAdapter openToWrite() throws SQLException 
	{
		// Same as openToRead but asks for a writable handle, which InsertFavourite and
		// FavouriteDeleteByID rely on because they use the stored handle without fetching a new
		// one.
		sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
		return this;
	}
	//========================================================================
	public void close() 
	{
		// Throws a NullPointerException if neither open method ran first, since sqLiteHelper is
		// assigned only there.
		sqLiteHelper.close();
	}
	//========================================================================
	public class SQLiteHelper extends SQLiteOpenHelper
	{

		/**
		 * Passes straight through to SQLiteOpenHelper; the class is inner, not static, and reads
		 * the outer class's table-creation string in onCreate.
		 */
		public SQLiteHelper(Context context, String databaseName,SQLiteDatabase.CursorFactory cursorFactory, int databaseVersion) 
		{
			super(context, databaseName, cursorFactory, databaseVersion);

		}
		//========================================================================
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			// Creates only the favourite table, with an autoincrement row_id and no unique
			// constraint on book and class id, so the same pair can be stored more than once.
			db.execSQL(FAVOURITE_CREATE_DATABASE);
		}
		//========================================================================
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{


		}
		//=======================================================================

	}//	--	SQLiteHelper.

	//************************************************************************
	//		CLASSES SECTION START!
	//************************************************************************
	public List getAllClasses()
	{	
		//=====================================================================
		List all_classes = new ArrayList();
		//=====================================================================
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		//=====================================================================
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + CLASSES_TABLE
				+ " ORDER BY " + KEY_ROW_ID
				+ " DESC", null);
		//=====================================================================
		if (cursor != null) 
		{
			//	=====================================================================
			if (cursor.getCount() > 0)
			{
				//	=====================================================================
				if (cursor.moveToFirst())
				{
					// The do-while follows moveToFirst so the first row is read before moveToNext
					// is tried; rows come with the highest row_id first because of the DESC order.
					do
					{
						//=====================================================================
						all_classes_data = new ClassesData();
						//=====================================================================
						all_classes_data.row_id             = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));	
						// getColumnIndex gives -1 for a column absent from the result and reading
						// index -1 throws, so each column named here must exist in class_data.
						all_classes_data.class_type         = cursor.getInt(cursor.getColumnIndex(KEY_CLASS_TYPE));	
						all_classes_data.class_count        = cursor.getInt(cursor.getColumnIndex(KEY_CLASS_COUNT));
						all_classes_data.nc_class_id        = cursor.getInt(cursor.getColumnIndex(KEY_NC_CLASS_ID));
						all_classes_data.class_name         = cursor.getString(cursor.getColumnIndex(KEY_CLASS_NAME));
						all_classes_data.class_icon         = cursor.getString(cursor.getColumnIndex(KEY_CLASS_ICON));
						//======================================================================
						all_classes.add(all_classes_data);
						//======================================================================
					} while (cursor.moveToNext()); // while moves to Next Data.
					//======================================================================
				} 
			} 
			//======================================================================
			else 
			{
				//======================================================================
				Log.e("Cursor ::", "All Classes Cursor null...");
				//======================================================================

			}
			// Closed on both branches; with zero rows the method logs and returns an empty list,
			// never null.
			cursor.close();
		} 
		//======================================================================
		return all_classes;
	}
	//************************************************************************
	//		CLASSES SECTION END!
	//************************************************************************

	//************************************************************************
	//		BOOKS SECTION START!
	//************************************************************************
	public List getBooksOfClass(int class_id)
	{	
		//=====================================================================
		List all_books = new ArrayList();
		//=====================================================================
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		//=====================================================================
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + BOOKS_TABLE
				+ " WHERE " + KEY_NC_CLASS_ID + " = " + class_id
				+ " ORDER BY " + KEY_BOOK_LANG
				+ " ASC", null);
		//=====================================================================
		if (cursor != null) 
		{
			//	=====================================================================
			if (cursor.getCount() > 0)
			{
				//	=====================================================================
				if (cursor.moveToFirst())
				{
					// class_id is an int, so the concatenated WHERE clause holds only a number;
					// books come ordered by language, and ties come in whatever order SQLite
					// returns.
					do
					{
						//=====================================================================
						all_books_data = new BooksData();
						//=====================================================================
						all_books_data.row_id            = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));	
						// The book fields mirror the favourite table's columns one for one, which
						// is what lets a BooksData be passed field by field into InsertFavourite.
						all_books_data.nc_book_id        = cursor.getInt(cursor.getColumnIndex(KEY_NC_BOOK_ID));	
						all_books_data.nc_class_id       = cursor.getInt(cursor.getColumnIndex(KEY_NC_CLASS_ID));
						all_books_data.book_total_ch     = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_TOTAL_CH));
						all_books_data.book_sub_id       = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_SUB_ID));
						all_books_data.book_type         = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_TYPE));
						// book_is_fav is copied from the book table and does not consult the
						// favourite table; CheckAlreadyFavourite is the call that does.
						all_books_data.book_is_fav       = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_IS_FAV));
						all_books_data.book_name         = cursor.getString(cursor.getColumnIndex(KEY_BOOK_NAME));
						all_books_data.book_lang         = cursor.getString(cursor.getColumnIndex(KEY_BOOK_LANG));
						all_books_data.book_cover_image  = cursor.getString(cursor.getColumnIndex(KEY_BOOK_COVER_IMAGE));
						all_books_data.book_icon         = cursor.getString(cursor.getColumnIndex(KEY_BOOK_ICON));
						all_books_data.book_download_size= cursor.getString(cursor.getColumnIndex(KEY_BOOK_DOWNLOAD_SIZE));
						//======================================================================
						all_books.add(all_books_data);
						//======================================================================
					} while (cursor.moveToNext()); // while moves to Next Data.
					//======================================================================
				} 
			} 
			//======================================================================
			else 
			{
				//======================================================================
				Log.e("Cursor ::", "All Books Cursor null...");
				//======================================================================

			}
			// An unknown class id yields an empty list plus a log line.
			cursor.close();
		} 
		//======================================================================
		return all_books;
	}
	//************************************************************************
	//		BOOKS SECTION END!
	//************************************************************************

	//************************************************************************
	//		CHAPTERS SECTION START!
	//************************************************************************
	public List getChaptersOfBook(int book_id)
	{	
		//=====================================================================
		List all_chapters = new ArrayList();
		//=====================================================================
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		//=====================================================================
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + CHAPTERS_TABLE
				+ " WHERE " + KEY_NC_BOOK_ID + " = " + book_id, null);
		//=====================================================================
		//	Leading "Contents" entry for the book
		//=====================================================================
		{
			//=====================================================================
			all_chapters_data = new ChaptersData();
			//=====================================================================
			all_chapters_data.row_id             = 0;
			// The leading entry takes its book id from AppHelper.selected_book_id, not from the
			// book_id argument, so the two must agree. It is added even when the query finds no
			// rows, so the result always has at least one element and table rows start at index 1.
			all_chapters_data.nc_book_id         = AppHelper.selected_book_id;
			all_chapters_data.ch_o_size          = 0;
			all_chapters_data.ch_is_saved        = 0;
			all_chapters_data.nc_id              = 0;
			// "0" and "Nan" mark this entry as not coming from the table; it has no link, size or
			// icon.
			all_chapters_data.ch_n0              = "0";
			all_chapters_data.ch_name            = "Contents";
			all_chapters_data.ch_size            = "Nan";
			all_chapters_data.ch_link            = "Nan";
			all_chapters_data.ch_icon            = "Nan";
			
			// Whitespace is stripped and the name lowercased, so "Contents" becomes "contents" and
			// CheckIsBookSave looks for contents.pdf in the selected book's folder.
			String file_name = all_chapters_data.ch_name.replaceAll("\\s+","").toLowerCase();
			// Must run before is_book_save is read, since that field carries this call's result.
			CheckIsBookSave(file_name);
			// is_ch_save just copies is_book_save; the two branches cover both of its values.
			if(is_book_save){
				all_chapters_data.is_ch_save = true;
			}else if(!is_book_save){
				all_chapters_data.is_ch_save = false;
			}
			
			//======================================================================
			all_chapters.add(all_chapters_data);
			//======================================================================
		}
		//=====================================================================
		//	Chapters of the book
		//=====================================================================
		if (cursor != null) 
		{
			//	=====================================================================
			if (cursor.getCount() > 0)
			{
				//	=====================================================================
				if (cursor.moveToFirst())
				{
					// Each row yields one ChaptersData after the Contents entry; the query has no
					// ORDER BY, so chapter order is whatever SQLite returns.
					do
					{
						//=====================================================================
						all_chapters_data = new ChaptersData();
						//=====================================================================
						all_chapters_data.row_id             = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));	
						all_chapters_data.nc_book_id         = cursor.getInt(cursor.getColumnIndex(KEY_NC_BOOK_ID));	
						all_chapters_data.ch_o_size          = cursor.getInt(cursor.getColumnIndex(KEY_CH_O_SIZE));
						// ch_is_saved is taken from the table as stored, while is_ch_save below
						// comes from the file check, so the two can differ.
						all_chapters_data.ch_is_saved        = cursor.getInt(cursor.getColumnIndex(KEY_CH_IS_SAVED));
						all_chapters_data.nc_id              = cursor.getInt(cursor.getColumnIndex(KEY_NC_ID));
						all_chapters_data.ch_n0              = cursor.getString(cursor.getColumnIndex(KEY_CH_NO));
						all_chapters_data.ch_name            = cursor.getString(cursor.getColumnIndex(KEY_CH_NAME));
						all_chapters_data.ch_size            = cursor.getString(cursor.getColumnIndex(KEY_CH_SIZE));
						all_chapters_data.ch_link            = cursor.getString(cursor.getColumnIndex(KEY_CH_LINK));
						all_chapters_data.ch_icon            = cursor.getString(cursor.getColumnIndex(KEY_CH_ICON));
						// Same squeezing as for Contents: "Light And Shadow" becomes
						// "lightandshadow" and is checked as lightandshadow.pdf; a null ch_name
						// throws a NullPointerException here.
						String file_name = cursor.getString(cursor.getColumnIndex(KEY_CH_NAME)).replaceAll("\\s+","").toLowerCase();
						// Runs once per chapter, and each run overwrites the shared URL, path and
						// flag fields before the flag is read on the next line.
						CheckIsBookSave(file_name);
						if(is_book_save){
							all_chapters_data.is_ch_save = true;
						}else if(!is_book_save){
							all_chapters_data.is_ch_save = false;
						}
						//======================================================================
						all_chapters.add(all_chapters_data);
						//======================================================================
					} while (cursor.moveToNext()); // while moves to Next Data.
					//======================================================================
				} 
			} 
			//======================================================================
			else 
			{
				//======================================================================
				Log.e("Cursor ::", "All Books Cursor null...");
				//======================================================================

			}
			// With zero chapter rows the method still returns the single Contents entry.
			cursor.close();
		} 
		//======================================================================
		return all_chapters;
	}
	//************************************************************************
	//		CHAPTERS SECTION END!
	//************************************************************************

	//*************************************************************************
	//		CHECKING CHAPTER PDF IS SAVED OR NOT START.
	//*************************************************************************
	private void CheckIsBookSave(String file_name){
		/////////////////////////////////////////////////////////////////////////////
		String selected_class_name = AppHelper.selected_class_name.replaceAll("\\s+","").toLowerCase();
		// Builds the server URL and the local path for one chapter PDF, then sets is_book_save by
		// whether that local file exists. Class and book names from AppHelper are squeezed like
		// chapter names, so "Class 10" becomes "class10"; a null name in AppHelper throws here.
		String selected_book_name = AppHelper.selected_book_name.replaceAll("\\s+","").toLowerCase();
		/////////////////////////////////////////////////////////////////////////////////////////////
		String pdf_file_name = file_name.replaceAll("\\s+","").toLowerCase() + ".pdf";
		////////////////////////////////////////////////////////////////////////////////////////////
		//		This is For PDF URL
		////////////////////////////////////////////////////////////////////////////////////////////
		pdf_url = AppHelper.server_pdf_base_url + selected_class_name + AppHelper.seprater + 
				selected_book_name + AppHelper.seprater + pdf_file_name.trim();
		//**********************************************************************
		save_base_location = Environment.getExternalStorageDirectory ().getAbsolutePath () + File.separator + AppHelper.folder_name;
		// The folder is external storage root, then folder_name, then class, then book, separated
		// by File.separator.
		save_location = save_base_location + File.separator + selected_class_name + File.separator + selected_book_name;
		// For class "Class 10", book "Science" and chapter "Light And Shadow", this gives
		// root/folder_name/class10/science/lightandshadow.pdf.
		pdf_file_path = save_location + File.separator + pdf_file_name;

		// Only existence is tested, so a file of any size, even a partial download, counts as
		// saved.
		File pdf_file = new File(pdf_file_path);
		// is_book_save ends true exactly when that path exists, and false otherwise.
		if(pdf_file.exists()){
			is_book_save = true;
		}else{
			is_book_save = false;
		}
	}
	//*************************************************************************
	//		CHECKING CHAPTER PDF IS SAVED OR NOT END.
	//*************************************************************************


	
		
	//***********************************************************************************************
	// 				FAVOURITE SECTION  STARTING.
	//***********************************************************************************************
	public long InsertFavourite(String class_name, String book_name, int nc_book_id, int nc_class_id,
			String book_lang, int book_total_ch, int book_sub_id, String book_cover_image, String book_icon,
			int book_type,String book_download_size,int book_is_fav){
		
		// Fills every favourite column except row_id, which SQLite assigns on insert.
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_CLASS_NAME, class_name);
		initialValues.put(KEY_BOOK_NAME, book_name);
		initialValues.put(KEY_NC_BOOK_ID, nc_book_id);
		initialValues.put(KEY_NC_CLASS_ID, nc_class_id);
		initialValues.put(KEY_BOOK_LANG, book_lang);
		initialValues.put(KEY_BOOK_TOTAL_CH, book_total_ch);
		initialValues.put(KEY_BOOK_SUB_ID, book_sub_id);
		initialValues.put(KEY_BOOK_COVER_IMAGE, book_cover_image);
		initialValues.put(KEY_BOOK_ICON, book_icon);
		initialValues.put(KEY_BOOK_TYPE, book_type);
		initialValues.put(KEY_BOOK_DOWNLOAD_SIZE,book_download_size);
		initialValues.put(KEY_BOOK_IS_FAV,book_is_fav);
		// insert returns the new row id, or -1 if the insert fails. Nothing here checks for an
		// existing row with the same book and class id, so calling CheckAlreadyFavourite first is
		// what keeps duplicates out; the stored handle must come from openToWrite.
		return sqLiteDatabase.insert(FAVOURITE_TABLE, null, initialValues); 


	}
	//========================================================================
	//		GET ALL FAVOURITE BOOKS.
	//========================================================================	
	public List getFavouriteBooks(){
		//=====================================================================
		List favourite_books = new ArrayList();
		//=====================================================================
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		//=====================================================================
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + FAVOURITE_TABLE
				+ " ORDER BY " + KEY_BOOK_LANG
				+ " ASC", null);
		//=====================================================================
		if (cursor != null) 
		{
			//	=====================================================================
			if (cursor.getCount() > 0)
			{
				//	=====================================================================
				if (cursor.moveToFirst())
				{
					// Same read loop as for books, plus class_name, which only the favourite table
					// holds; rows come ordered by language.
					do
					{
						//=====================================================================
						favourite_books_data = new FavouriteBooksData();
						//=====================================================================
						favourite_books_data.row_id            = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));	
						favourite_books_data.nc_book_id        = cursor.getInt(cursor.getColumnIndex(KEY_NC_BOOK_ID));	
						favourite_books_data.nc_class_id       = cursor.getInt(cursor.getColumnIndex(KEY_NC_CLASS_ID));
						favourite_books_data.book_total_ch     = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_TOTAL_CH));
						favourite_books_data.book_sub_id       = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_SUB_ID));
						favourite_books_data.book_type         = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_TYPE));
						favourite_books_data.book_is_fav       = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_IS_FAV));
						favourite_books_data.book_name         = cursor.getString(cursor.getColumnIndex(KEY_BOOK_NAME));
						favourite_books_data.class_name        = cursor.getString(cursor.getColumnIndex(KEY_CLASS_NAME));
						favourite_books_data.book_lang         = cursor.getString(cursor.getColumnIndex(KEY_BOOK_LANG));
						favourite_books_data.book_cover_image  = cursor.getString(cursor.getColumnIndex(KEY_BOOK_COVER_IMAGE));
						favourite_books_data.book_icon         = cursor.getString(cursor.getColumnIndex(KEY_BOOK_ICON));
						favourite_books_data.book_download_size= cursor.getString(cursor.getColumnIndex(KEY_BOOK_DOWNLOAD_SIZE));
						//======================================================================
						favourite_books.add(favourite_books_data);
						//======================================================================
					} while (cursor.moveToNext()); // while moves to Next Data.
					//======================================================================
				} 
			} 
			//======================================================================
			else 
			{
				//======================================================================
				Log.e("Cursor ::", "All Books Cursor null...");
				//======================================================================

			}
			// With no favourites stored the method logs and returns an empty list.
			cursor.close();
		} 
		//======================================================================
		return favourite_books;
	}
	//========================================================================
	//		DELETE FAVOURITE BY BOOK ID AND CLASS ID.
	//========================================================================
	public void FavouriteDeleteByID(int nc_book_id,int nc_class_id) {
		// Uses bound ? arguments and removes every row matching both ids, so duplicates from
		// repeated inserts all go at once; the deleted-row count is not returned.
		sqLiteDatabase.delete(FAVOURITE_TABLE, KEY_NC_BOOK_ID + "=? AND " + KEY_NC_CLASS_ID + "=?", new String[] {
				String.valueOf(nc_book_id),String.valueOf(nc_class_id) });
	}
	//========================================================================
	//	CHECKING DATA IS ALREADY IN FAVOURITE YES OR NO.
	//========================================================================
	public boolean CheckAlreadyFavourite(int nc_book_id,int nc_class_id){
		// Set on each branch before the return: true when at least one row matches both ids, so
		// duplicates still give true, and false for zero rows or a null cursor.
		boolean data_status;
		//=====================================================================
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + FAVOURITE_TABLE
				+ " WHERE " + KEY_NC_BOOK_ID + " = " + nc_book_id + " AND " + KEY_NC_CLASS_ID + " = " + nc_class_id
				+ " ORDER BY " + KEY_BOOK_LANG
				+ " ASC", null);
		//=====================================================================
		if (cursor != null) 
		{
			//	=====================================================================
			if (cursor.getCount() > 0)
			{
				//	=====================================================================
				data_status = true;
				//=====================================================================
			} 
			//======================================================================
			else 
			{
				//======================================================================
				data_status = false;
				//======================================================================
				Log.e("Cursor ::", "Favourites News Cursor null...");
				//======================================================================

			}
			// The ORDER BY in the query does not affect the count checked above; like the insert
			// and delete, this query uses the stored handle, so an open method must run first.
			cursor.close();
		} 
		//======================================================================
		else
		{
			//=====================================================================
			data_status = false;
			//=====================================================================
		}
		//======================================================================
		return data_status;
	}
	//***********************************************************************************************
	// 				FAVOURITE SECTION  ENDS.
	//***********************************************************************************************
	
	
	
	
	//=========================================================
	//		DECODES STORED IMAGE BYTES TO A BITMAP.
	//========================================================	
	public static Bitmap getImage(byte[] image) {
		// BitmapFactory.decodeByteArray returns null when the bytes are not a supported image, and
		// a null array throws on image.length; being static, this works without an open database.
		return BitmapFactory.decodeByteArray(image, 0, image.length);
	}


}//	--	SQLiteFunctionsAdapter
