/*
 * Holds app-wide settings as public static fields: remote database and background image locations,
 * local file and folder names, a download timeout, user-facing messages, column names and map
 * transition values. None is final, so any class can reassign them at run time, and every reader
 * sees the change.
 */
package ca.telnora.muskoka.util;

public class GlobalData {
	public static String DATABASE_URL = "http://listings-portal.example/index.php?option=com_sobipro&task=api.list&vtype=sql";
	public static String DATABASE_NAME = "database.db";
	public static String DATABASE_NAME_TMP = "database.db.tmp";
	/**
	 * Starts and ends with a slash so Common.getDBPath can place it after a data directory and a
	 * file name can follow.
	 */
	public static String DATABASE_LOCAL_FOLDER = "/databases/";
	public static int DOWNLOAD_TIME_OUT = 5000;
	public static String CATEGORY_BG_DIR = "category_background";
	public static String CATEGORY_BG_DIR_URL = "http://listings-portal.example/images/mobile_plugin/androidbackground/";
	public static String FAVORITE_LIST_NAME = "favorite_list";
	
	public static String EVENT_NAME = "EVENTS";
	
	public static String CONNECTION_FAIL = "Connection Fail!";
	public static String UPDATE_SUCCESS = "Updated!";
	public static String CANNOT_INIT_APP = "Cannot init application!";
	
	public static int EVENT_ID = 410;
	
	// Column names
	public static String SHARE_COLUMN_NAME = "share";
	public static String FAVORITE_COLUMN_NAME = "favorite";
	public static String LOADING_COLUMN_NAME = "loading";
	
	// Map init transition
	public static String KEY_MAP_TRANSITION_EXTRA = "KEY_MAP_TRANSITION";
	/**
	 * These are the values carried under the extra named by KEY_MAP_TRANSITION_EXTRA.
	 */
	public static String MAP_TRANSITION_FROM_CATEGORY = "CATEGORY";
	public static String MAP_TRANSITION_FROM_LISTING = "LISTING";
	public static String MAP_TRANSITION_FROM_DETAILED = "DETAILED";
	public static String MAP_TRANSITION_FROM_FAVOURITE = "FAVOURITE";
	public static String MAP_TRANSITION_FROM_SHARE = "SHARE";
}
