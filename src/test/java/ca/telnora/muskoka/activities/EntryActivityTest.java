/*
 * Drives the detail screen for one listing entry. Each test launches the app, opens a category's
 * listing and taps a row. It then checks the entry's texts, which sections are shown, the intents
 * its buttons start and the favourite toggle. Persistence of a favourite is checked by dropping
 * the Datacenter singleton and running the application's onCreate again, so a favourite held only
 * in memory would not survive.
 */
package ca.telnora.muskoka.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ca.telnora.muskoka.AppHost;
import ca.telnora.muskoka.R;
import ca.telnora.muskoka.model.Datacenter;
import ca.telnora.muskoka.util.GlobalData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EntryActivityTest extends AppHost {
	/**
	 * Reaches the entry the way a user does: the category button opens a ListingActivity, and a
	 * click on the given zero-based row of its list starts EntryActivity, which is returned.
	 */
	private static EntryActivity open(int category, int row) throws Exception {
		ListingActivity listing = click(launch(), category, ListingActivity.class);
		shadowOf(ListingActivityTest.list(listing)).performItemClick(row);
		return follow(listing, EntryActivity.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the drawable resource the favourite image was created from, so the add and remove
	 * icons can be told apart.
	 */
	private static int favouriteIcon(EntryActivity entry) {
		return shadowOf(((ImageView) entry.findViewById(R.id.entry_favorite_button)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheEntryAndKeepsItsFavouriteAcrossARestart() throws Exception {
		// A fixed device location keeps the shown distance stable; it is printed with one decimal
		// and a KM suffix.
		locateAt(45.3269, -79.2163);
		EntryActivity entry = open(R.id.category_button_1, 0);

		assertEquals("Joe's Diner|0.5KM|Huntsville|12 Main St|Joe's website|joe@joesdiner.example|705-555-0101|"
				+ "Huntsville|Breakfast & lunch daily|Pie Tuesdays",
				text(entry, R.id.entry_title) + "|" + text(entry, R.id.entry_distance) + "|"
						+ text(entry, R.id.entry_town) + "|" + text(entry, R.id.entry_address) + "|"
						+ text(entry, R.id.entry_website) + "|" + text(entry, R.id.entry_email) + "|"
						+ text(entry, R.id.entry_phone) + "|" + text(entry, R.id.entry_regions) + "|"
						+ text(entry, R.id.entry_description) + "|" + text(entry, R.id.entry_special));
		// An entry with no dates hides both date rows.
		assertEquals(View.GONE, entry.findViewById(R.id.ll_start_date).getVisibility());
		assertEquals(View.GONE, entry.findViewById(R.id.ll_end_date).getVisibility());

		entry.findViewById(R.id.entry_website).performClick();
		assertEquals("http://www.joesdiner.example", started(entry).getDataString());
		entry.findViewById(R.id.entry_bottom_ad).performClick();
		assertEquals("http://ads.example/joe", started(entry).getDataString());
		entry.findViewById(R.id.map_button).performClick();
		assertEquals(GlobalData.MAP_TRANSITION_FROM_DETAILED,
				started(entry).getStringExtra(GlobalData.KEY_MAP_TRANSITION_EXTRA));
		click(entry, R.id.favorite_button, FavouritesActivity.class);
		click(entry, R.id.search_button, SearchActivity.class);
		click(entry, R.id.home_button, MainCategoryActivity.class);

		entry.findViewById(R.id.entry_favorite_button).performClick();
		assertEquals(R.drawable.button_remove_favourite, favouriteIcon(entry));

		// Rebuilding the data from scratch means the favourite set above must have been written to
		// storage for the icon to still read as remove.
		forgetDatacenter();
		RuntimeEnvironment.getApplication().onCreate();
		entry = open(R.id.category_button_1, 0);
		assertEquals(R.drawable.button_remove_favourite, favouriteIcon(entry));
		entry.findViewById(R.id.entry_favorite_button).performClick();
		assertEquals(R.drawable.button_add_favourite, favouriteIcon(entry));
		// The list empties, so the toggle acts on the stored favourites and not only on the icon.
		assertTrue(Datacenter.getInstance().getFavoriteList().isEmpty());

		entry.findViewById(R.id.back_button).performClick();
		assertTrue(entry.isFinishing());
	}

	@Test
	public void anEventShowsItsDatesAndEmptySpecialsAreHidden() throws Exception {
		// Row 1 of the events listing is the fair because events are listed by start date, as
		// ListingActivityTest checks.
		EntryActivity fair = open(R.id.category_button_4, 1);

		assertEquals("Fall Fair", text(fair, R.id.entry_title));
		assertEquals(View.VISIBLE, fair.findViewById(R.id.ll_start_date).getVisibility());
		assertEquals("09/20/2026 09/21/2026", text(fair, R.id.entry_start_date) + " " + text(fair, R.id.entry_end_date));
		// An entry whose specials text is empty hides both the specials area and its divider.
		assertEquals(View.GONE, fair.findViewById(R.id.special_scroll).getVisibility());
		assertEquals(View.GONE, fair.findViewById(R.id.special_divider).getVisibility());

		// The entry screen shows this event's dates with four-digit years, while the listing row
		// in ListingActivityTest shows two-digit years, so the two screens format dates
		// differently.
		EntryActivity carnival = open(R.id.category_button_4, 2);
		assertEquals("Winter Carnival 02/06/2027 02/06/2027", text(carnival, R.id.entry_title) + " "
				+ text(carnival, R.id.entry_start_date) + " " + text(carnival, R.id.entry_end_date));
	}
}
