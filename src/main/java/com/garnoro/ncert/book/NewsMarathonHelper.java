package com.garnoro.ncert.book;

/**
 * Ad state and AdMob ad unit ids shared by the screens.
 */
public class NewsMarathonHelper {

	public static boolean is_ad_closed = false;
	/**
	 * When set, FavouriteActivity shows an interstitial on back.
	 */
	public static boolean is_come_from_first = false;

	public static String ad_mob_interstitial_id = "ca-app-pub-3940256099942544/1033173712";
	public static String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";
}
