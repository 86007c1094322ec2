package com.utils;

/**
 * App-wide values. The six URL prefixes stay "" until the home JSON (stored file or asset
 * home.txt) is parsed by JSONParser.parseHomeJson; the ad unit fields are filled by
 * HomeActivity.readAdsJson. All preference keys live in the one PREFERENCE_NAME file.
 */
public class Constants {

	public static String BASE_URL_API = "";
	public static String BASE_URL_AUDIO = "";
	public static String BASE_URL_ASSET = "";
	public static String PUSH_URL = "";
	public static String Notification_LANG_URL = "";
	public static String Notification_ON_OFF_URL = "";

	// The content server that serves the home JSON (a stand-in on this machine, see README).
	public static final String HOME_JSON_URL = "http://localhost:8086/home";
	public static final String HOME_JSON_FILE_NAME = "home_json.txt";
	public static final String APP_GOOGLE_PLAY_URL = "http://play.google.com/store/apps/details?id=com.zalrira.learnenglish";
	public static final String IMAGE_FOLDER_NAME = "Images";
	public static final String LANG_ID = "1";
	public static String LOCALE = "en";

	public static final String GCM_STATUS = "gcm_status";
	public static final String NOTIFICATION_ON_OFF = "notification_on_off";
	public static final String RATE_THE_APP_STATUS = "rate_the_app_status";
	public static final String REFRESH_ACTIVITY = "refresh_activity";
	public static final String SELECT_LANGUAGE = "select_language";
	public static final String LAST_UPDATE_CATEGORY_TIME = "last_update_category_time";
	public static final String LAST_UPDATE_FEATURED_TIME = "last_update_featured_time";
	public static final String LAST_UPDATE_FILE_TIME = "last_update_file_time";
	public static final String LAST_VISIT_ADS_JSON = "last_visit_ads_json";
	public static final String LAST_VISIT_APP_TIME = "last_visit_app_time";
	public static final String LAST_UPDATE_TOP_TIME = "last_update_top_time";
	public static final String LAST_UPDATE_LATEST_TIME = "last_update_latest_time";

	public static final String ALERT = "Alert";
	public static final String NO_DATA = "No data available";
	public static final String NO_FILE = "Downloading audio...";
	public static final String NO_INTERNET = "No Internet connection. Please Retry";

	public static String _0_Position_Interstitial = "";
	public static String _Listen_to_all = "";
	public static String _5_article_listing = "";
	public static String _2_article_listing = "";
	public static String bottom_banner_top_Listing = "";
	public static String bottom_banner_Home = "";
	public static String bottom_banner_all = "";
}
