/*
 * Adapts ClassesData entries to rows built from the classes_row layout, reading the caller's list
 * directly. The constructor loads the shared app font and the inflater. getView fills a class
 * number, a class name and a book count, reusing recycled rows through a ViewHolder stored as the
 * view's tag.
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
import com.garnoro.ncert.book.classes.ClassesData;

import java.util.ArrayList;

public class ClassAdapter extends BaseAdapter
{
	private Context context;
	public LayoutInflater mInflater = null;
	ArrayList<ClassesData> array_classes = new ArrayList<ClassesData>();
	ClassesData class_data;
	int row_layout;
	Typeface font_type;

	public ClassAdapter(Context context,
			int row_layout,
			ArrayList<ClassesData> array_classes)
	{
		// A failure here, such as a missing font asset, is printed and the adapter is still built;
		// mInflater then stays null, because the inflater is fetched after the font.
		try
		{
			this.context = context;
			this.array_classes = array_classes;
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
		return array_classes.size();
	}

	@Override
	public ClassesData getItem(int position)
	{
		return array_classes.get(position);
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
			// New rows are inflated only when convertView is null; their three text views are
			// found once and kept in the holder tag for later reuse.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.classes_row, null);
				holder.rel_main_layout = convertView
						.findViewById(R.id.class_row_main_layout);
				holder.txt_class_no = convertView
						.findViewById(R.id.class_row_txt_classno);
				holder.txt_title = convertView
						.findViewById(R.id.class_row_txt_title);
				holder.txt_description = convertView
						.findViewById(R.id.class_row_txt_desc);
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder) convertView.getTag();

			class_data = getItem(position);

			String class_no = String.valueOf(class_data.nc_class_id);
			String title = class_data.class_name.trim();
			// For example, class_count 12 becomes "12 Books", and nc_class_id 6 is shown as "6".
			String description = String.valueOf(class_data.class_count).trim() + " Books" ;

			holder.txt_class_no.setTypeface(font_type);
			holder.txt_title.setTypeface(font_type);
			holder.txt_description.setTypeface(font_type);

			holder.txt_class_no.setText(class_no);
			holder.txt_title.setText(title);
			holder.txt_description.setText(description);
		}
		catch (Exception e)
		{
			// Binding errors, such as a null class_name reaching trim, are printed, and the row is
			// returned with whatever text it already had.
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHolder
	{
		RelativeLayout rel_main_layout;
		TextView txt_class_no,txt_title, txt_description;
	}

	protected void ShowNewsScreen()
	{

	}
}
