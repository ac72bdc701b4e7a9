package com.garnoro.ncert.book.classes;

/**
 * One row of table class_data.
 */
public class ClassesData {
	public int row_id, class_type, class_count, nc_class_id;
	public String class_name, class_icon;
}
