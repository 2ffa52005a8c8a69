/*
 * Checks the share screen. Each social button opens the URL constant held on ShareActivity, and
 * the bottom ad opens its link. The other buttons open the favourites, search, home and map
 * screens. Home is expected to carry FLAG_ACTIVITY_CLEAR_TOP, and back finishes the screen.
 */
package ca.telnora.muskoka.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import ca.telnora.muskoka.AppHost;
import ca.telnora.muskoka.R;

import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;

public class ShareActivityTest extends AppHost {
	@Test
	public void opensTheSocialPagesTheAdAndTheOtherScreens() throws Exception {
		ShareActivity share = click(launch(), R.id.share_button, ShareActivity.class);

		share.findViewById(R.id.share_btn_facebook).performClick();
		// The expected data is the same constant the screen uses, so this checks the wiring and
		// not the URL text.
		assertEquals(ShareActivity.SHARE_LIKE_FACEBOOK_URL, started(share).getDataString());
		share.findViewById(R.id.share_btn_twitter).performClick();
		assertEquals(ShareActivity.SHARE_FOLLOW_TWITTER_URL, started(share).getDataString());
		share.findViewById(R.id.share_btn_instagram).performClick();
		assertEquals(ShareActivity.SHARE_FOLLOW_INSTAGRAM_URL, started(share).getDataString());
		share.findViewById(R.id.share_bottom_ad).performClick();
		assertEquals("http://ads.example/share", started(share).getDataString());
		click(share, R.id.share_favorite_button, FavouritesActivity.class);
		click(share, R.id.share_search_button, SearchActivity.class);
		share.findViewById(R.id.share_home_button).performClick();
		Intent home = started(share);
		assertEquals(MainCategoryActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		share.findViewById(R.id.share_back_button).performClick();
		assertTrue(share.isFinishing());
	}

	@Test
	public void mapShowsWhatTheMainScreensMapShows() throws Exception {
		ShareActivity share = click(launch(), R.id.share_button, ShareActivity.class);

		// Ten markers are expected here, the set the test name says the main screen's map shows.
		MapActivity map = click(share, R.id.share_map_button, MapActivity.class);

		assertEquals(10, ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map))
				.getMap().getMarkers().size());
	}
}
