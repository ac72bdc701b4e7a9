package com.garnoro.ncert.book.classes;

/**
 * One row of table chapters_data. is_ch_save tells whether the chapter's PDF is on storage now.
 */
public class ChaptersData {
	public int row_id, nc_book_id, ch_o_size, ch_is_saved, nc_id;
	public String ch_n0, ch_name, ch_size, ch_link, ch_icon;
	public boolean is_ch_save;
}
