package ca.telnora.muskoka.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import ca.telnora.muskoka.R;
import ca.telnora.muskoka.model.Category;
import ca.telnora.muskoka.model.CategoryDao;
import ca.telnora.muskoka.model.Datacenter;
import ca.telnora.muskoka.model.ShareFavoriteLoading;
import ca.telnora.muskoka.model.ShareFavoriteLoadingDao;
import ca.telnora.muskoka.util.Common;
import ca.telnora.muskoka.util.GlobalData;

import de.greenrobot.dao.query.WhereCondition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Launcher screen. Shows the loading ad while the listings database and the category backgrounds
 * are downloaded, then opens the main category screen on the root category.
 */
public class SplashActivity extends Activity {
	private ImageView loadingAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);

		// MuskokaApplication leaves Datacenter unset when offline with no local database.
		if (Datacenter.getInstance() == null) {
			Toast.makeText(this, GlobalData.CANNOT_INIT_APP, Toast.LENGTH_LONG).show();
			return;
		}
		loadingAd = (ImageView) findViewById(R.id.splash_loading_ad);
		loadImageView();
		new UpdateTask().execute();
	}

	/**
	 * Takes at most one row whose type name equals LOADING_COLUMN_NAME, as ShareActivity does.
	 */
	private void loadImageView() {
		List<ShareFavoriteLoading> rs = Datacenter.getInstance().shareFavoriteLoadingDao
				.queryBuilder()
				.where(ShareFavoriteLoadingDao.Properties.Type_name
						.eq(GlobalData.LOADING_COLUMN_NAME)).limit(1).build().list();
		if (rs.size() > 0) {
			Datacenter.getInstance().drawableManager.fetchDrawableOnThread(
					rs.get(0).getBottom_img_url(), loadingAd);
		}
	}

	/**
	 * Downloads into DATABASE_NAME_TMP and puts it in place of DATABASE_NAME only once it is
	 * whole, so a failed download keeps the database that was there.
	 */
	private boolean downloadDatabase() {
		File dbDir = new File(Common.getDBPath(this));
		File tmp = new File(dbDir, GlobalData.DATABASE_NAME_TMP);
		try {
			download(GlobalData.DATABASE_URL, tmp);
		} catch (IOException e) {
			Log.e("muskoka", "database download failed", e);
			tmp.delete();
			return false;
		}
		if (!tmp.renameTo(new File(dbDir, GlobalData.DATABASE_NAME))) {
			return false;
		}
		Datacenter.setSingleton(this);
		return true;
	}

	/**
	 * A background that fails is skipped.
	 */
	private void downloadBackgrounds() {
		Datacenter datacenter = Datacenter.getInstance();
		for (Category category : datacenter.categoryDao.loadAll()) {
			int id = category.getId().intValue();
			File file = new File(datacenter.getCategoryBackgroundPath(this, id));
			file.getParentFile().mkdirs();
			try {
				download(GlobalData.CATEGORY_BG_DIR_URL + datacenter.getBackgroundName(this, id), file);
			} catch (IOException e) {
				Log.e("muskoka", "background download failed: " + id, e);
				file.delete();
			}
		}
	}

	private static void download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(GlobalData.DOWNLOAD_TIME_OUT);
		connection.setReadTimeout(GlobalData.DOWNLOAD_TIME_OUT);
		InputStream in = connection.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
			connection.disconnect();
		}
	}

	/**
	 * Its result is null when offline: nothing was tried, so nothing is said.
	 */
	private class UpdateTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			if (!Common.isOnline(SplashActivity.this)) {
				return null;
			}
			boolean updated = downloadDatabase();
			downloadBackgrounds();
			return updated;
		}

		@Override
		protected void onPostExecute(Boolean updated) {
			if (updated != null) {
				Toast.makeText(SplashActivity.this,
						updated ? GlobalData.UPDATE_SUCCESS : GlobalData.CONNECTION_FAIL,
						Toast.LENGTH_LONG).show();
			}
			// The root is the category with no parent.
			Datacenter.getInstance().rootCategory = Datacenter.getInstance().categoryDao
					.queryBuilder()
					.where(new WhereCondition.StringCondition(
							"PID IS NULL OR PID NOT IN (SELECT ID FROM CATEGORY)"))
					.orderAsc(CategoryDao.Properties.Position).limit(1).unique();
			if (Datacenter.getInstance().rootCategory == null) {
				Toast.makeText(SplashActivity.this, GlobalData.CANNOT_INIT_APP, Toast.LENGTH_LONG).show();
				return;
			}
			startActivity(new Intent(SplashActivity.this, MainCategoryActivity.class));
			finish();
		}
	}
}
