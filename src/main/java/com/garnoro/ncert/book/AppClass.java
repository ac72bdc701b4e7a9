/*
 * Builds and shows a one-button notice dialog from the dialog_conform layout, titled with the
 * given header and with a message made from it. BookInfoDialog looks up the views, styles them
 * with the shared font_type, fills the texts, wires both buttons to dismiss, then shows the
 * dialog. Every reference lives in a static field, so each call replaces the previous dialog and
 * its views.
 */
package com.garnoro.ncert.book;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class AppClass{
	
	//book_info_dialog
	static Dialog book_info_dialog;		
	static Button book_info_dialog_btn_yes, book_info_dialog_btn_no;
	static TextView book_info_dialog_txt_header, book_info_dialog_txt_message;		
	static String book_info_dialog_message, book_info_dialog_header;	
	public static Typeface font_type;
	private static Context mContext;
	
	/**
	 * Stores the context in the static field, which BookInfoDialog then overwrites with its own
	 * argument on every call.
	 */
	public AppClass(Context context){
		mContext = context;
	}	
	
	public static void BookInfoDialog(Context c, String header){
		mContext = c;
		book_info_dialog = new Dialog(mContext, R.style.TransparentBackground);
		book_info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		book_info_dialog.setContentView(R.layout.dialog_conform);
		book_info_dialog_btn_yes = book_info_dialog.findViewById(R.id.dialog_conform_btn_yes);
		book_info_dialog_btn_no = book_info_dialog.findViewById(R.id.dialog_conform_btn_no);
		book_info_dialog_txt_header = book_info_dialog.findViewById(R.id.dialog_conform_txt_header);
		book_info_dialog_txt_message = book_info_dialog.findViewById(R.id.dialog_conform_txt_message);
		//hide cancel button
		book_info_dialog_btn_no.setVisibility(View.GONE);
		//set text and font
		book_info_dialog_btn_yes.setTypeface(font_type);
		book_info_dialog_btn_no.setTypeface(font_type);
		book_info_dialog_btn_yes.setText("OK");
		book_info_dialog_btn_no.setText("Cancel");
		book_info_dialog_txt_header.setTypeface(font_type);
		book_info_dialog_txt_message.setTypeface(font_type);
		//string
		book_info_dialog_header = header;
		// For header "Physics" the message reads "You will receive Physics Book soon."
		book_info_dialog_message = "You will receive "+book_info_dialog_header+" Book soon.";
		//set text
		book_info_dialog_txt_header.setText(book_info_dialog_header);
		book_info_dialog_txt_message.setText(book_info_dialog_message); 		
		//listener
		book_info_dialog_btn_yes.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// Dismisses whichever dialog the static field holds at tap time, which is the one
				// most recently shown by BookInfoDialog.
				book_info_dialog.dismiss();						
			}
		});
		
		book_info_dialog_btn_no.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {			
				//dismis dialog
				book_info_dialog.dismiss();					
			}
		});
		
		book_info_dialog.show();
	}
	
}
