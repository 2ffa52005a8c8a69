/*
 * Groups stateless static helpers for screen sizing, file checks, opening web pages, device
 * location, connectivity, entry dates and regions, SQLite text escaping and the local database
 * path. No method keeps state or needs another to be called first; the database path is built from
 * GlobalData.DATABASE_LOCAL_FOLDER.
 */
package ca.telnora.muskoka.util;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import ca.telnora.muskoka.model.Entry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Common {

	// Convert dp to pixels
	public static int getPixelsFromDp(Context context, float n) {
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 3 dp
		// at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
		return (int) ((n * d.density) + 0.5f);
	}

	public static boolean isExistFile(String dataPath) {
		File file = new File(dataPath);
		return file.exists();
	}

	public static void openUrl(Context context, String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// startActivity throws ActivityNotFoundException when no installed app handles the intent.
		context.startActivity(openUrlIntent);
	}

	public static boolean isEventEntry(Entry entry) {
		String startDate = entry.getStart_date();
		String endDate = entry.getEnd_date();

		// A non-empty start date or end date alone is enough to count as an event.
		return (startDate != null && !"".equals(startDate))
				|| (endDate != null && !"".equals(endDate));
	}

	public static Location getLocation(Context ctx) {
		Location l = null;
		LocationManager service = (LocationManager) ctx
				.getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are listed; the loop returns the first non-null cached fix in
		// list order, or null when none of them has one.
		List<String> providers = service.getProviders(true);
		for (int i = 0; i < providers.size(); i++) {
			l = service.getLastKnownLocation(providers.get(i));
			if (l != null)
				break;
		}

		return l;
	}

	public static String getDateWithFormat(String strDate) {
		String strResult = "";

		// Null input, like any text that fails to parse, yields the empty string.
		if (strDate == null) {
			return strResult;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

		try {
			// Eight characters are MM/dd/yy, as the listing's sort reads them.
			Date date = (strDate.length() == 8 ? new SimpleDateFormat("MM/dd/yy") : dateFormat).parse(strDate);
			// Output always has a four-digit year: "03/07/21" parses with MM/dd/yy and is written
			// back as "03/07/2021".
			strResult = dateFormat.format(date);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return strResult;
	}

	public static ArrayList<String> getListRegions(List<Entry> entries) {
		ArrayList<String> regions = new ArrayList<String>();
		for (Entry e : entries) {
			// Trimming makes " North" and "North" one region; the list keeps the order of first
			// appearance.
			String region = e.getRegions().trim();
			if (!regions.contains(region)) {
				regions.add(region);
			}
		}
		return regions;
	}

	/**
	 * SQLite requires that all single-quotes within a string have to be
	 * escaped-by-doubling prior to being entered. That is, any single-quote ( ' )
	 * character in a string must be represented in the SQL statement as two
	 * single-quote characters ( '' ) :
	 */
	public static String normalizeSearchText(String strSearch) {
		// For example, O'Brien becomes O''Brien.
		return strSearch.replaceAll("'", "''");
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean is3g = false;
		if (networkInfo != null) {
			is3g = networkInfo.isConnectedOrConnecting();
		}
		networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWifi = false;
		if (networkInfo != null) {
			isWifi = networkInfo.isConnectedOrConnecting();
		}
		// Only the mobile and Wi-Fi network types are examined; either one connected or still
		// connecting counts as online.
		return is3g || isWifi;
	}

	public static String getDBPath(Context context) {
		// From API 17 the data directory comes from ApplicationInfo; older releases build it from
		// the package name. The result ends in a slash, so a file name can be appended.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return context.getApplicationInfo().dataDir + GlobalData.DATABASE_LOCAL_FOLDER;
		} else {
			return "/data/data/" + context.getPackageName() + GlobalData.DATABASE_LOCAL_FOLDER;
		}
	}

}
