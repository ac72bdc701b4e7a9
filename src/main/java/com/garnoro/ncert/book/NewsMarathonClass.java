package com.garnoro.ncert.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Helpers shared by the screens: network state, toasts, opening a store page and the ads consent
 * question.
 */
public class NewsMarathonClass {

	public static boolean isOnline(Context context) {
		ConnectivityManager connectivity_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network_info = connectivity_manager.getActiveNetworkInfo();
		return network_info != null && network_info.isConnected();
	}

	public static void ShowSuccessToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void ShowErrorToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Opens url, such as an app's store page, in whatever app handles it.
	 */
	public static void GoToApp(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Asks on activity whether ads may be personalised and stores the answer: ADS_CONSENT_SET, and
	 * SHOW_NON_PERSONALIZE_ADS when the user declines. The screens load their ads on the next
	 * resume.
	 */
	public static void DoConsentProcess(Context context, Activity activity) {
		Typeface font_type = Typeface.createFromAsset(context.getAssets(), AppHelper.app_font_path);
		final Dialog consent_dialog = new Dialog(activity, R.style.TransparentBackground);
		consent_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		consent_dialog.setContentView(R.layout.dialog_conform);
		Button consent_dialog_btn_yes = consent_dialog.findViewById(R.id.dialog_conform_btn_yes);
		Button consent_dialog_btn_no = consent_dialog.findViewById(R.id.dialog_conform_btn_no);
		TextView consent_dialog_txt_header = consent_dialog.findViewById(R.id.dialog_conform_txt_header);
		TextView consent_dialog_txt_message = consent_dialog.findViewById(R.id.dialog_conform_txt_message);
		consent_dialog_btn_yes.setTypeface(font_type);
		consent_dialog_btn_no.setTypeface(font_type);
		consent_dialog_txt_header.setTypeface(font_type);
		consent_dialog_txt_message.setTypeface(font_type);
		consent_dialog_btn_yes.setText("Yes");
		consent_dialog_btn_no.setText("No");
		consent_dialog_txt_header.setText("Ads Consent");
		consent_dialog_txt_message.setText("This app is free thanks to ads. May we use your data to show you ads that suit you better?");
		// The answer is kept for good; declining asks AdMob for non-personalised ads from then on.
		View.OnClickListener answer_listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", v.getId() == R.id.dialog_conform_btn_no);
				FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
				consent_dialog.dismiss();
			}
		};
		consent_dialog_btn_yes.setOnClickListener(answer_listener);
		consent_dialog_btn_no.setOnClickListener(answer_listener);
		consent_dialog.show();
	}
}
