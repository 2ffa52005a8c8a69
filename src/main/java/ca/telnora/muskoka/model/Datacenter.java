/*
 * Holds process-wide shared state: the open database and its DAOs, a drawable loader, the category
 * and entry being browsed, and the favourite ids. The favourite ids are read from a file at
 * construction and written back on each change. getInstance returns null until setSingleton has
 * run, and a later setSingleton reopens the database on the same instance. It also builds
 * per-density background file paths.
 */
package ca.telnora.muskoka.model;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import ca.telnora.muskoka.util.DrawableManager;
import ca.telnora.muskoka.util.GlobalData;
import ca.telnora.muskoka.util.LocalPersistence;

import java.util.ArrayList;
import java.util.List;

public class Datacenter {

	private static Datacenter singleton = null;
	private Context context;
	public Cursor cursor;
	// Database
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	public CategoryDao categoryDao;
	public EntryDao entryDao;
	public ShareFavoriteLoadingDao shareFavoriteLoadingDao;

	public DrawableManager drawableManager;
	public ArrayList<Entry> currentListEntries;
	public Entry currentEntry;
	public Category rootCategory;
	public Category currentCategory;
	public List<Integer> favoriteList;

	public Datacenter(Context context) {
		this.context = context;
		drawableManager = new DrawableManager();
		// The file may yield nothing and leave favoriteList null; getFavoriteList and addFavorite
		// create an empty list in that case.
		favoriteList = (List<Integer>) LocalPersistence.readObjectFromFile(
				context, GlobalData.FAVORITE_LIST_NAME);
	}

	public static void setSingleton(Context context) {
		// Only the first call's context is kept. Later calls close the old database and clear the
		// cached entities, then fall through to reopen.
		if (singleton == null) {
			singleton = new Datacenter(context);
		} else {
			try {
				singleton.db.close();
				singleton.daoSession.clear();
			} catch (Exception e) {
				Log.e("muskoka", e.getMessage());
			}
		}
		// Failures are only logged, so the DAO fields may stay unset after the first call.
		try {
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
					singleton.context, GlobalData.DATABASE_NAME, null);
			singleton.db = helper.getWritableDatabase();

			singleton.daoMaster = new DaoMaster(singleton.db);
			singleton.daoSession = singleton.daoMaster.newSession();
			singleton.categoryDao = singleton.daoSession.getCategoryDao();
			singleton.entryDao = singleton.daoSession.getEntryDao();
			singleton.shareFavoriteLoadingDao = singleton.daoSession
					.getShareFavoriteLoadingDao();
		} catch (Exception e) {
			Log.e("muskoka", e.getMessage());
		}
	}

	public static Datacenter getInstance() {
		return singleton;
	}

	public String getBackgroundName(Activity context, Integer categoryId) {
		// For example, category 7 on a high-density screen gives "category_7_large.png".
		return "category_" + categoryId.toString() + getDeviceSize(context)
				+ ".png";
	}

	public String getCategoryBackgroundPath(Activity context, Integer categoryId) {
		return context.getFilesDir().getPath() + "/"
				+ GlobalData.CATEGORY_BG_DIR + "/"
				+ getBackgroundName(context, categoryId);
	}

	private String getDeviceSize(Activity context) {
		String size = "_xlarge";
		DisplayMetrics metrics = new DisplayMetrics();
		Display mdisp = context.getWindowManager().getDefaultDisplay();
		mdisp.getMetrics(metrics);

		// Maps the screen density to a file suffix. Any density not listed, such as one between
		// the named buckets, falls back to "_xlarge".
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			size = "_small";
			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			size = "_medium";
			break;

		case DisplayMetrics.DENSITY_HIGH:
			size = "_large";
			break;

		case DisplayMetrics.DENSITY_XHIGH:
			size = "_xlarge";
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			size = "_xxlarge";
			break;
		default:
			size = "_xlarge";
		}
		return size;
	}

	public List<Integer> getFavoriteList() {
		if (favoriteList == null) {
			favoriteList = new ArrayList<Integer>();
		}
		return favoriteList;
	}

	public Boolean addFavorite(Integer id) {
		if (favoriteList == null) {
			favoriteList = new ArrayList<Integer>();
		}

		Boolean result = true;
		// Returns false and writes nothing for an id already present; otherwise it appends the id
		// and saves the whole list.
		if (favoriteList.contains(id)) {
			result = false;
		} else {
			favoriteList.add(id);
			LocalPersistence.writeObjectToFile(context, favoriteList,
					GlobalData.FAVORITE_LIST_NAME);
		}

		return result;
	}

	public Boolean removeFavorite(Integer id) {
		Boolean result = false;
		if (favoriteList.contains(id)) {
			// id is an Integer, so this removes by value rather than by index, and the file is
			// rewritten only when something was removed.
			if (result = favoriteList.remove(id)) {
				LocalPersistence.writeObjectToFile(context, favoriteList,
						GlobalData.FAVORITE_LIST_NAME);
			}
		}

		return result;
	}

}
