package com.garnoro.ncert.book.classes;

/**
 * One row of table favourite: a book with the name of its class.
 */
public class FavouriteBooksData {
	public int row_id, nc_book_id, nc_class_id, book_total_ch, book_sub_id, book_type, book_is_fav;
	public String book_name, class_name, book_lang, book_cover_image, book_icon, book_download_size;
}
