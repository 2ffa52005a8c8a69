/*
 * Covers the category listing. Rows are ordered by distance from a fixed location, and a dialog
 * filters them by region. Events are ordered by start date instead. Two tests change rows of the
 * ENTRY table directly before a listing opens, to check blank start dates and missing locations.
 */
package ca.telnora.muskoka.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import ca.telnora.muskoka.AppHost;
import ca.telnora.muskoka.R;
import ca.telnora.muskoka.model.Datacenter;
import ca.telnora.muskoka.util.GlobalData;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ListingActivityTest extends AppHost {
	/**
	 * Every test here starts from the same device position, so the distances in the expected rows
	 * stay fixed.
	 */
	@Before
	public void inHuntsville() {
		locateAt(45.3269, -79.2163);
	}

	/**
	 * Also used by EntryActivityTest, which clicks rows of this list to reach an entry.
	 */
	static ListView list(ListingActivity listing) {
		return (ListView) listing.findViewById(R.id.listing_listview);
	}

	@Test
	public void listsTheCategoryNearestFirstAndFiltersByRegion() throws Exception {
		ListingActivity listing = click(launch(), R.id.category_button_1, ListingActivity.class);

		assertEquals("[Joe's Diner | Huntsville | 0.5KM, Lakeside Grill | Bracebridge | 32.6KM, "
				+ "Harbour Cruise Cafe | Gravenhurst | 47.1KM]", rows(list(listing)).toString());

		listing.findViewById(R.id.listing_region_button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("[Huntsville, Bracebridge, Gravenhurst]", Arrays.toString(shadowOf(dialog).getItems()));
		// Item 1 is the second town listed; confirming leaves only that town's entries.
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("[Lakeside Grill | Bracebridge | 32.6KM]", rows(list(listing)).toString());

		listing.findViewById(R.id.listing_map_button).performClick();
		assertEquals(GlobalData.MAP_TRANSITION_FROM_LISTING,
				started(listing).getStringExtra(GlobalData.KEY_MAP_TRANSITION_EXTRA));
		assertEquals("Lakeside Grill", Datacenter.getInstance().currentListEntries.get(0).getTitle());
		// The map button leaves exactly the filtered entries in currentListEntries, not the whole
		// category.
		assertEquals(1, Datacenter.getInstance().currentListEntries.size());

		shadowOf(list(listing)).performItemClick(0);
		follow(listing, EntryActivity.class);
		assertEquals("Lakeside Grill", Datacenter.getInstance().currentEntry.getTitle());

		listing.findViewById(R.id.listing_top_ad).performClick();
		assertEquals("http://ads.example/dining-top", started(listing).getDataString());
		listing.findViewById(R.id.listing_back_button).performClick();
		assertTrue(listing.isFinishing());
		// Going back resets currentCategory to the root category.
		assertEquals(Datacenter.getInstance().rootCategory, Datacenter.getInstance().currentCategory);
		click(listing, R.id.listing_favorite_button, FavouritesActivity.class);
		click(listing, R.id.listing_search_button, SearchActivity.class);
		click(listing, R.id.listing_home_button, MainCategoryActivity.class);
	}

	@Test
	public void eventsAreSortedByStartDateAndShowStartToEnd() throws Exception {
		ListingActivity events = click(launch(), R.id.category_button_4, ListingActivity.class);

		// The order is by parsed start date and not by distance or text. Compared as strings, the
		// two-digit-year date would sort first, yet it ends up last because it falls in the
		// following year.
		assertEquals("[Canada Day Fireworks | Gravenhurst | 07/01/2026 to 07/01/2026 | 47.2KM, "
				+ "Fall Fair | Bracebridge | 09/20/2026 to 09/21/2026 | 32.7KM, "
				+ "Winter Carnival | Huntsville | 02/06/27 to 02/06/27 | 0.0KM]", rows(list(events)).toString());
	}

	@Test
	public void eventsWithNoReadableStartDateKeepTheirOrderBeforeTheDatedOnes() throws Exception {
		MainCategoryActivity main = launch();
		Datacenter.getInstance().entryDao.getDatabase().execSQL(
				"UPDATE ENTRY SET START_DATE = ? WHERE ID IN (?, ?)", new Object[] {"", 411, 413});

		ListingActivity events = click(main, R.id.category_button_4, ListingActivity.class);

		// The blanked events come first, keeping the order they had, then the dated one. A row
		// with no start date shows its end date in the start's place, as the fair's row does.
		assertEquals("[Fall Fair | Bracebridge | 09/21/2026 to 09/21/2026 | 32.7KM, "
				+ "Canada Day Fireworks | Gravenhurst | 07/01/2026 to 07/01/2026 | 47.2KM, "
				+ "Winter Carnival | Huntsville | 02/06/27 to 02/06/27 | 0.0KM]", rows(list(events)).toString());
	}

	@Test
	public void anEntryWithNoLocationShowsNoDistance() throws Exception {
		MainCategoryActivity main = launch();
		// Id 111 loses its location; a row with no location reads N/A instead of a distance.
		Datacenter.getInstance().entryDao.getDatabase().execSQL(
				"UPDATE ENTRY SET LOCATION = NULL WHERE ID = ?", new Object[] {111});
		SubCategoryActivity accommodation = click(main, R.id.category_button_2, SubCategoryActivity.class);
		ListingActivity cottages = click(accommodation, R.id.category_button_1, ListingActivity.class);
		// The same sub-category screen is used again after it opened the first listing.
		ListingActivity hotels = click(accommodation, R.id.category_button_2, ListingActivity.class);

		assertEquals("[Pine Cottage | Port Carling | N/A]", rows(list(cottages)).toString());
		assertEquals("[Deerhurst Hotel | Huntsville | N/A]", rows(list(hotels)).toString());
	}
}
