/*
 * Checks the favourites screen. Ids added to the Datacenter are listed with their distances, and a
 * region picked in a dialog narrows the rows. The screen's buttons start the map, entry, search,
 * ad and home screens. One test deletes the stored favourite-type row from SHARE_FAVORITE_LOADING
 * to check that the bottom ad then starts nothing.
 */
package ca.telnora.muskoka.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import ca.telnora.muskoka.AppHost;
import ca.telnora.muskoka.R;
import ca.telnora.muskoka.model.Datacenter;
import ca.telnora.muskoka.util.GlobalData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FavouritesActivityTest extends AppHost {
	@Test
	public void listsTheFavouritesWithDistancesAndFiltersThem() throws Exception {
		locateAt(45.3269, -79.2163);
		MainCategoryActivity main = launch();
		Datacenter.getInstance().addFavorite(101);
		// Three ids are added but only two rows are expected, so id 999 yields no row.
		Datacenter.getInstance().addFavorite(999);
		Datacenter.getInstance().addFavorite(102);
		FavouritesActivity favourites = click(main, R.id.favorite_button, FavouritesActivity.class);
		ListView list = (ListView) favourites.findViewById(R.id.favourite_listview);

		// Each row renders as title, town and distance joined by bars.
		assertEquals("[Joe's Diner | Huntsville | 0.5KM, Lakeside Grill | Bracebridge | 32.6KM]", rows(list).toString());

		favourites.findViewById(R.id.favourite_regions_filter).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 picks the second region in the dialog, and the positive button applies it. Any
		// pending work is run before the rows are read.
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("[Lakeside Grill | Bracebridge | 32.6KM]", rows(list).toString());

		favourites.findViewById(R.id.favourite_map_button).performClick();
		assertEquals(GlobalData.MAP_TRANSITION_FROM_LISTING,
				started(favourites).getStringExtra(GlobalData.KEY_MAP_TRANSITION_EXTRA));
		// After the map button, currentListEntries holds only the filtered entry.
		assertEquals("Lakeside Grill", Datacenter.getInstance().currentListEntries.get(0).getTitle());
		shadowOf(list).performItemClick(0);
		follow(favourites, EntryActivity.class);
		assertEquals("Lakeside Grill", Datacenter.getInstance().currentEntry.getTitle());
		favourites.findViewById(R.id.favourite_bottom_ad).performClick();
		assertEquals("http://ads.example/favorite", started(favourites).getDataString());
		click(favourites, R.id.favourite_search_button, SearchActivity.class);
		favourites.findViewById(R.id.favourite_back_button).performClick();
		assertTrue(favourites.isFinishing());
	}

	@Test
	public void theBottomAdOpensNothingWithoutAFavoriteRow() throws Exception {
		MainCategoryActivity main = launch();
		// With the favourite-type row gone, the screen has no ad target, and a click on the bottom
		// ad must start no activity.
		Datacenter.getInstance().shareFavoriteLoadingDao.getDatabase().execSQL(
				"DELETE FROM SHARE_FAVORITE_LOADING WHERE TYPE_NAME = ?", new Object[] {GlobalData.FAVORITE_COLUMN_NAME});
		FavouritesActivity favourites = click(main, R.id.favorite_button, FavouritesActivity.class);

		favourites.findViewById(R.id.favourite_bottom_ad).performClick();

		assertNull(shadowOf(favourites).getNextStartedActivity());
	}

	@Test
	public void homeReturnsToTheMainScreen() throws Exception {
		FavouritesActivity favourites = click(launch(), R.id.favorite_button, FavouritesActivity.class);

		favourites.findViewById(R.id.favourite_home_button).performClick();

		Intent home = started(favourites);
		assertEquals(MainCategoryActivity.class.getName(), home.getComponent().getClassName());
		// Home must bring back the existing main screen and clear what is above it, rather than
		// push a new copy on top.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
