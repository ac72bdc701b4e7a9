package com.garnoro.ncert.book.classes;

/**
 * One class of the book server's class list; every field is kept as the JSON text gives it.
 */
public class ClassesOnlineData {
	public String row_id, class_name, class_type, class_icon, class_count, nc_class_id, is_class_add;
}
