/*
 * Share screen with follow buttons that open fixed social-page URLs, navigation buttons to the
 * favourites, map, search and main category screens, and a bottom ad. On creation it asks the
 * shared DAO for the first ShareFavoriteLoading row whose type name equals the share column
 * constant. If a row is found, it is kept in share and its bottom image is fetched into the ad
 * view. Tapping the ad opens that row's bottom link, and does nothing when no row was found.
 */
package ca.telnora.muskoka.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import ca.telnora.muskoka.R;
import ca.telnora.muskoka.model.Datacenter;
import ca.telnora.muskoka.model.ShareFavoriteLoading;
import ca.telnora.muskoka.model.ShareFavoriteLoadingDao;
import ca.telnora.muskoka.util.Common;
import ca.telnora.muskoka.util.GlobalData;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class ShareActivity extends Activity implements OnClickListener {

	private ShareFavoriteLoading share;
	private ImageView bottomAd;
	/**
	 * These URLs are public, static and not final, so other code can replace them. Each one is
	 * parsed only when its button is clicked.
	 */
	public static String SHARE_LIKE_FACEBOOK_URL = "https://facebook.example/pages/sample-page";
	public static String SHARE_FOLLOW_TWITTER_URL = "http://twitter.example/sample-account";
	public static String SHARE_FOLLOW_INSTAGRAM_URL = "http://instagram.example/sample-account";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_share);

		findViewById(R.id.share_back_button).setOnClickListener(this);
		findViewById(R.id.share_favorite_button).setOnClickListener(this);
		findViewById(R.id.share_map_button).setOnClickListener(this);
		findViewById(R.id.share_search_button).setOnClickListener(this);
		findViewById(R.id.share_home_button).setOnClickListener(this);

		findViewById(R.id.share_btn_facebook).setOnClickListener(this);
		findViewById(R.id.share_btn_twitter).setOnClickListener(this);
		findViewById(R.id.share_btn_instagram).setOnClickListener(this);

		bottomAd = (ImageView) findViewById(R.id.share_bottom_ad);
		bottomAd.setOnClickListener(this);

		loadImageView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_back_button:
			finish();
			break;
		case R.id.share_favorite_button:
			Intent favoriteIntent = new Intent(this, FavouritesActivity.class);
			startActivity(favoriteIntent);
			break;
		case R.id.share_map_button:
			Intent mapIntent = new Intent(this, MapActivity.class);
			// The map shows what the main category screen's Map shows: the root's entries.
			Datacenter.getInstance().currentCategory = Datacenter.getInstance().rootCategory;
			mapIntent.putExtra(GlobalData.KEY_MAP_TRANSITION_EXTRA, GlobalData.MAP_TRANSITION_FROM_CATEGORY);
			// With CLEAR_TOP, an existing MapActivity in the task has the activities above it
			// closed instead of gaining a second copy on top.
			mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mapIntent);
			break;
		case R.id.share_search_button:
			Intent searchIntent = new Intent(this, SearchActivity.class);
			startActivity(searchIntent);
			break;
		case R.id.share_home_button:
			Intent intent = new Intent(this, MainCategoryActivity.class);
			// Returns to an existing main category screen by closing what lies above it in the
			// task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.share_btn_facebook:
			// ACTION_VIEW with a web URI lets the system pick an app, such as a browser, to show
			// the page.
			Intent fbIntent = new Intent(Intent.ACTION_VIEW);
			fbIntent.setData(Uri.parse(SHARE_LIKE_FACEBOOK_URL));
			startActivity(fbIntent);
			break;
		case R.id.share_btn_twitter:
			Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
			twitterIntent.setData(Uri.parse(SHARE_FOLLOW_TWITTER_URL));
			startActivity(twitterIntent);
			break;
		case R.id.share_btn_instagram:
			Intent instagramIntent = new Intent(Intent.ACTION_VIEW);
			instagramIntent.setData(Uri.parse(SHARE_FOLLOW_INSTAGRAM_URL));
			startActivity(instagramIntent);
			break;
		case R.id.share_bottom_ad:
			// no ad row may have been loaded
			if (share != null) {
				Common.openUrl(this, share.getBottom_link());
			}
			break;
		}
		
	}

	/**
	 * limit(1) fetches at most one row. With none, share stays null and the ad view keeps whatever
	 * the layout gives it.
	 */
	private void loadImageView() {
		ShareFavoriteLoadingDao shareFavoriteLoadingDao = Datacenter.getInstance().shareFavoriteLoadingDao;
		
		Query<ShareFavoriteLoading> query = shareFavoriteLoadingDao.queryBuilder().where(
				ShareFavoriteLoadingDao.Properties.Type_name
						.eq(GlobalData.SHARE_COLUMN_NAME)).limit(1).build();
		
		List<ShareFavoriteLoading> rs = query.list();
		
		if(rs.size() > 0) {
			share = rs.get(0);
			Datacenter.getInstance().drawableManager.fetchDrawableOnThread(share.getBottom_img_url(), bottomAd);
		}
	}
}
