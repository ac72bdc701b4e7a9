/*
 * Feeds a list view with one row per BooksData entry, reading the caller's list directly rather
 * than a copy. The constructor loads the app font from assets and gets the layout inflater.
 * getView inflates a book row once, keeps its text views in a ViewHolder tag, and on every call,
 * fresh or recycled, writes the icon text, name and language.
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
import com.garnoro.ncert.book.classes.BooksData;

import java.util.ArrayList;

public class BooksAdapter extends BaseAdapter
{
	private Context context;
	public LayoutInflater mInflater = null;
	ArrayList<BooksData> array_books = new ArrayList<BooksData>();
	BooksData book_data;
	int row_layout;
	Typeface font_type;

	public BooksAdapter(Context context,
			int row_layout,
			ArrayList<BooksData> array_books)
	{
		// If any step fails, such as a missing font asset, the error is printed and the adapter is
		// still built; a font failure also leaves mInflater null, because the inflater is fetched
		// afterwards.
		try
		{
			this.context = context;
			this.array_books = array_books;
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
		return array_books.size();
	}

	@Override
	public BooksData getItem(int position)
	{
		return array_books.get(position);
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
			// Only a null convertView inflates a new row and looks up its children; a recycled row
			// gets its holder back from the tag and skips the lookups.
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

			book_data = getItem(position);

			String image_head = book_data.book_icon.trim();
			String title = book_data.book_name.trim();
			// For example, a book_lang of " Hindi " is shown as "Hindi Medium".
			String description = book_data.book_lang.trim() + " Medium" ;

			holder.txt_image_head.setTypeface(font_type);
			holder.txt_title.setTypeface(font_type);
			holder.txt_description.setTypeface(font_type);

			holder.txt_image_head.setText(image_head);
			holder.txt_title.setText(title);
			holder.txt_description.setText(description);
		}
		catch (Exception e)
		{
			// A failure while binding, such as a null field reaching trim, is printed and the view
			// is returned as it stands, so a recycled row can keep the previous entry's text.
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
