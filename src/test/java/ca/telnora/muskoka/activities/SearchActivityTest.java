/*
 * Tests the search screen. Text in the search box is searched as it changes, and results appear in
 * the list some time later. A segmented control picks which field is matched. Each test must store
 * the opened screen in search before calling type or awaitRows, which both read it.
 */
package ca.telnora.muskoka.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import ca.telnora.muskoka.AppHost;
import ca.telnora.muskoka.R;
import ca.telnora.muskoka.model.Datacenter;

import java.util.concurrent.Callable;

import org.junit.Test;

public class SearchActivityTest extends AppHost {
	/**
	 * Set at the start of each test.
	 */
	private SearchActivity search;

	private void type(String text) {
		((EditText) search.findViewById(R.id.search_box)).setText(text);
	}

	/**
	 * Polls the rendered rows until they equal the expected text, then asserts them.
	 */
	private void awaitRows(final String expected) throws Exception {
		final ListView list = (ListView) search.findViewById(R.id.search_listview);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list).toString().equals(expected);
			}
		});
		assertEquals(expected, rows(list).toString());
	}

	@Test
	public void searchesFromThreeCharactersInTheCheckedSegment() throws Exception {
		locateAt(45.3269, -79.2163);
		search = click(launch(), R.id.search_button, SearchActivity.class);

		// Two characters start no search. The pause gives any search time to fill the list before
		// it is checked as empty.
		type("La");
		Thread.sleep(200);
		awaitRows("[]");
		type("Lake");
		// The default segment also matches Pine Cottage and the fireworks, whose titles lack the
		// text, so more than titles is searched. The address segment keeps only those two.
		awaitRows("[Lakeside Grill | Bracebridge | 32.6KM, Pine Cottage | Port Carling | N/A, "
				+ "Canada Day Fireworks | Gravenhurst | 07/01/2026 to 07/01/2026 | 47.2KM]");
		((RadioButton) search.findViewById(R.id.segmented_address)).setChecked(true);
		awaitRows("[Pine Cottage | Port Carling | N/A, "
				+ "Canada Day Fireworks | Gravenhurst | 07/01/2026 to 07/01/2026 | 47.2KM]");

		InputMethodManager keyboard = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(search.findViewById(R.id.search_box), 0);
		// Starting a touch scroll of the results must hide the soft keyboard.
		search.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		shadowOf((ListView) search.findViewById(R.id.search_listview)).performItemClick(0);
		follow(search, EntryActivity.class);
		assertEquals("Pine Cottage", Datacenter.getInstance().currentEntry.getTitle());
		search.findViewById(R.id.search_back_button).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void clearingTheTextWhileASearchRunsLeavesTheListEmpty() throws Exception {
		search = click(launch(), R.id.search_button, SearchActivity.class);

		type("Lake");
		// The box is cleared right after typing. The wait and idle let any search still running
		// finish, and its result must not refill the list.
		type("");
		Thread.sleep(500);
		idle();

		assertEquals("[]", rows((ListView) search.findViewById(R.id.search_listview)).toString());
	}

	@Test
	public void aSearchWithAnApostropheFindsTheEntry() throws Exception {
		search = click(launch(), R.id.search_button, SearchActivity.class);

		// The apostrophe must not break the query. With no location set, the distance reads N/A.
		type("Joe's");

		awaitRows("[Joe's Diner | Huntsville | N/A]");
	}
}
