/*
 * Supplies list rows for ChaptersData entries, using the list passed in directly. Each row shows
 * the trimmed chapter name and size in the app font. An icon chosen by is_ch_save shows whether
 * the chapter is saved. Row widgets are looked up once per inflated view and cached in a
 * ViewHolder tag, so recycled rows only rebind data.
 */
package com.garnoro.ncert.book.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnoro.ncert.book.AppHelper;
import com.garnoro.ncert.book.R;
import com.garnoro.ncert.book.classes.ChaptersData;

import java.util.ArrayList;

public class ChaptersAdapter extends BaseAdapter
{
	private Context context;
	public LayoutInflater mInflater = null;
	ArrayList<ChaptersData> array_chapters = new ArrayList<ChaptersData>();
	ChaptersData chapter_data;
	int row_layout;
	Typeface font_type;
	String pdf_url;

	public ChaptersAdapter(Context context,
			int row_layout,
			ArrayList<ChaptersData> array_chapters)
	{
		// Errors here, such as a missing font asset, are printed and swallowed; a font failure
		// also leaves mInflater null, since the inflater is fetched afterwards.
		try
		{
			this.context = context;
			this.array_chapters = array_chapters;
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
		return array_chapters.size();
	}

	@Override
	public ChaptersData getItem(int position)
	{
		return array_chapters.get(position);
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
			// A null convertView means there is no row to reuse, so a chapter row is inflated and
			// its children cached; otherwise the holder comes back from the tag.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.chapter_list_row, null);
				holder.rel_main_layout = convertView
						.findViewById(R.id.chapterlist_row_layout);
				holder.img_download = convertView
						.findViewById(R.id.chapterlist_row_img_download);
				holder.txt_title = convertView
						.findViewById(R.id.chapterlist_row_txt_title);
				holder.txt_description = convertView
						.findViewById(R.id.chapterlist_row_txt_desc);
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder) convertView.getTag();

			chapter_data = getItem(position);

			boolean is_saved = chapter_data.is_ch_save;
			String title = chapter_data.ch_name.trim();
			// The size text is only trimmed, with no suffix added, unlike the book and class rows.
			String description = chapter_data.ch_size.trim() ;

			holder.txt_title.setTypeface(font_type);
			holder.txt_description.setTypeface(font_type);

			holder.txt_title.setText(title);
			holder.txt_description.setText(description);
			
			// One of the two icons is set on every call, so a recycled row never keeps the
			// previous chapter's saved or download icon.
			if(is_saved)
			{
				holder.img_download.setImageResource(R.drawable.list_icon_books);
			}
			else if(!is_saved)
				holder.img_download.setImageResource(R.drawable.list_icon_download);
		}
		catch (Exception e)
		{
			// Any binding failure, such as a null ch_name, is printed and the view is returned as
			// it stands, possibly still showing a recycled row's old content.
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHolder
	{
		RelativeLayout rel_main_layout;
		ImageView img_download;
		TextView txt_title, txt_description;
	}

	protected void ShowNewsScreen()
	{

	}
}
