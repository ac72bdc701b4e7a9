/*
 * Fills list rows for FavouriteBooksData entries, using the book row layout and reading the
 * caller's list directly. The constructor loads the shared app font from assets and the layout
 * inflater. getView inflates a row once, caches its text views in a ViewHolder tag, and on every
 * call writes the trimmed icon text, book name and language with a " Medium" suffix.
 */
package com.garnoro.ncert.book.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnoro.ncert.book.AppHelper;
import com.garnoro.ncert.book.R;
import com.garnoro.ncert.book.classes.FavouriteBooksData;

import java.util.ArrayList;

public class FavouriteBookAdapter extends BaseAdapter
{
	private Context context;
	public LayoutInflater mInflater = null;
	ArrayList<FavouriteBooksData> array_favourite_books = new ArrayList<FavouriteBooksData>();
	FavouriteBooksData favourite_book_data;
	int row_layout;
	Typeface font_type;

	public FavouriteBookAdapter(Context context,
			int row_layout,
			ArrayList<FavouriteBooksData> array_favourite_books)
	{
		// If loading the font or the inflater fails, the error is printed and construction
		// continues; mInflater stays null when the font load fails, because it is fetched
		// afterwards.
		try
		{
			this.context = context;
			this.array_favourite_books = array_favourite_books;
			font_type = Typeface.createFromAsset(context.getAssets(),
					AppHelper.app_font_path);
			mInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int getCount()
	{
		return array_favourite_books.size();
	}

	@Override
	public FavouriteBooksData getItem(int position)
	{
		return array_favourite_books.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			ViewHolder holder;
			// A null convertView triggers inflation and a single lookup of the row's children;
			// recycled rows reuse the holder stored as the tag.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.book_list_row, null);
				holder.rel_main_layout = convertView
						.findViewById(R.id.booklist_row_layout);
				holder.txt_image_head = convertView
						.findViewById(R.id.booklist_row_txt_head);
				holder.txt_title = convertView
						.findViewById(R.id.booklist_row_txt_title);
				holder.txt_description = convertView
						.findViewById(R.id.booklist_row_txt_desc);
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder) convertView.getTag();

			favourite_book_data = getItem(position);

			String image_head = favourite_book_data.book_icon.trim();
			String title = favourite_book_data.book_name.trim();
			// For example, a book_lang of "English" gives "English Medium".
			String description = favourite_book_data.book_lang.trim() + " Medium" ;

			holder.txt_image_head.setTypeface(font_type);
			holder.txt_title.setTypeface(font_type);
			holder.txt_description.setTypeface(font_type);

			holder.txt_image_head.setText(image_head);
			holder.txt_title.setText(title);
			holder.txt_description.setText(description);
		}
		catch (Exception e)
		{
			// Any binding error, such as a null book_name reaching trim, is printed and the view
			// is returned as it stands, so a recycled row may keep the previous favourite's text.
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHolder
	{
		RelativeLayout rel_main_layout;
		TextView txt_image_head,txt_title, txt_description;
	}

	protected void ShowNewsScreen()
	{

	}
}
